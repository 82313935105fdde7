/*
 * Stand-in for the Tencent location SDK (outside code with no registry): only the members the app
 * calls. There is no location service behind it: a request answers on the given looper with no
 * location and an error, as the SDK does when it gets no fix.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    /** The SDK's code for a failed fix. */
    public static final int ERROR_UNKNOWN = 404;
    private static TencentLocationManager instance;

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager();
        return instance;
    }

    public int requestSingleFreshLocation(Object request, TencentLocationListener listener, Looper looper) {
        new Handler(looper).post(() -> listener.onLocationChanged(null, ERROR_UNKNOWN, "no location service"));
        return 0;
    }
}
