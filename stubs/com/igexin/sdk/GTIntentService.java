/*
 * Stand-in for the Getui push SDK's GTIntentService (outside code with no registry): the service the SDK
 * calls back with the client id and command results. Nothing calls it here, as no push server is reached.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;

public abstract class GTIntentService extends Service {
    public static final String TAG = "GTIntentService";

    public void onReceiveClientId(Context context, String clientId) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
