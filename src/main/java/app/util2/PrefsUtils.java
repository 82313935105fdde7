/*
 * Opens SharedPreferences in device-protected storage where ContextCompat provides it and in the
 * normal context otherwise, so each device reads and writes one location.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

public abstract class PrefsUtils {

    /**
     * The key is the string that resource resId resolves to, not the id itself.
     */
    public static boolean getBoolean2(Context context, int resId, boolean defaultValue) {
        return getDefaultPrefs(context).getBoolean(context.getString(resId), defaultValue);
    }

    public static SharedPreferences getDefaultPrefs(Context context) {
        // ContextCompat returns null on platforms without device-protected storage, which selects
        // the fallback.
        Context storageContext = ContextCompat.createDeviceProtectedStorageContext(context);
        return storageContext != null ? PreferenceManager.getDefaultSharedPreferences(storageContext)
                : PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        Context storageContext = ContextCompat.createDeviceProtectedStorageContext(context);
        if (storageContext != null) {
            // Mode 0 is MODE_PRIVATE.
            return storageContext.getSharedPreferences(name, 0);
        }
        return context.getSharedPreferences(name, 0);
    }
}
