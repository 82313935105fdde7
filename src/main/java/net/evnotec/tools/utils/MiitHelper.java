/*
 * Gets the device OAID through MdidSdkHelper, hands it to StatService, and caches it in shared
 * preferences. bindOAIDForStat uses a stored value when one exists. Otherwise it builds a
 * MiitHelper whose callback saves and reports the id, and getDeviceIds starts the SDK with this
 * object as listener. The SDK then delivers the result through OnSupport.
 */
package net.evnotec.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import net.evnotec.tools.R;

public class MiitHelper implements IIdentifierListener {

    /**
     * The callback that receives the OAID. OnSupport calls it, and the constructor sets it.
     */
    public AppIdsUpdater _listener;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    public static void bindOAIDForStat(Context context) {
        final Context appContext = context.getApplicationContext();
        final SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
        final String oaidKey = context.getString(R.string.pref_device_id_key);
        String oaid = sharedPreferences.getString(oaidKey, "");
        // An empty stored value, which is also the default, starts a new lookup. The callback
        // stores whatever it gets, including "" on unsupported devices, so those devices are asked
        // again on every call.
        if (TextUtils.isEmpty(oaid)) {
            MiitHelper miitHelper = new MiitHelper(appIdsUpdater -> {
                sharedPreferences.edit().putString(oaidKey, appIdsUpdater).apply();
                StatService.setOaid(appContext, appIdsUpdater);
            });
            miitHelper.getDeviceIds(appContext);
        } else {
            try {
                StatService.setOaid(appContext, oaid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MiitHelper(AppIdsUpdater cb) {
        _listener = cb;
    }

    public void getDeviceIds(Context cxt) {
        long timeStart = System.currentTimeMillis();
        // Only InitSdk's return code is logged. The id itself arrives later through OnSupport.
        int errCode = CallFromReflect(cxt);
        long timeGetOAID = System.currentTimeMillis();
        Log.d(MiitHelper.class.getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    public final int CallFromReflect(Context cxt) {
        try {
            // Only Error is caught and mapped to -1. An Exception from InitSdk reaches the caller.
            return MdidSdkHelper.InitSdk(cxt, true, this);
        } catch (Error e) {
            return -1;
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Dashes are stripped before the OAID is passed on. With no supplier or no support, the
        // listener gets "". If getOAID throws an Error, the listener is not called at all.
        if (_supplier != null && isSupport) {
            try {
                _listener.OnIdsAvalid(_supplier.getOAID().replaceAll("-", ""));
            } catch (Error error) {
                error.printStackTrace();
            }
            return;
        }
        _listener.OnIdsAvalid("");
    }
}
