/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;

public class DeviceInfoProviderDefault {
    private final Context context;

    public DeviceInfoProviderDefault(Context context) { this.context = context; }

    public Context getContext() { return context; }

    public String oaid() { return ""; }
}
