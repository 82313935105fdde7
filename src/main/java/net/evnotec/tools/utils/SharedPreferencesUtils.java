/*
 * Opens the app's default SharedPreferences in device-protected storage when that is available, so
 * values can be read before the first unlock. It also reads boolean preferences whose keys are
 * string resources.
 */
package net.evnotec.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

public class SharedPreferencesUtils {

    /**
     * 获取SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        // ContextCompat returns null below API 24, and that leads to the fallback below.
        // Device-protected and normal storage hold separate files, so values do not carry over
        // between them.
        Context deviceContext = ContextCompat.createDeviceProtectedStorageContext(context);
        if (deviceContext != null) {
            return PreferenceManager.getDefaultSharedPreferences(deviceContext);
        }
        // Fall back to user-encrypted storage. In this case, app data will be unavailable before the
        // first unlock after boot, meaning that any app components involved in handling boot
        // completion will not be able to read this data.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 获取SharedPreferences Boolean型数据
     */
    public static boolean getPrefBoolean(Context context, int prefKey, boolean defValue) {
        // prefKey is a string resource id, and its text is the real key.
        return getSharedPreferences(context).getBoolean(context.getString(prefKey), defValue);
    }

}
