package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

public abstract class PrefsUtils {

    public static boolean getBoolean2(Context context, int resId, boolean defaultValue) {
        return getDefaultPrefs(context).getBoolean(context.getString(resId), defaultValue);
    }

    public static SharedPreferences getDefaultPrefs(Context context) {
        Context context1 = ContextCompat.createDeviceProtectedStorageContext(context);
        return context1 != null ? PreferenceManager.getDefaultSharedPreferences(context1)
                : PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPrefs(Context context, String str) {
        Context context1 = ContextCompat.createDeviceProtectedStorageContext(context);
        if (context1 != null) {
            return context1.getSharedPreferences(str, 0);
        }
        return context.getSharedPreferences(str, 0);
    }
}
