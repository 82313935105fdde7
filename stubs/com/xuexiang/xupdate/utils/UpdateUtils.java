/*
 * Stand-in for XUpdate's UpdateUtils (JitPack library, not in the registry): only the member the app
 * calls, doing what the library does (is the active network Wi-Fi).
 */
package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class UpdateUtils {
    private UpdateUtils() {
    }

    public static boolean checkWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
