/*
 * Stand-in for the WeChat OpenSDK's factory (payment, outside code with no registry): its API pays
 * nothing. A pay request that is handed to it is answered, as WeChat's pay result reaches the app,
 * by the broadcast net.evnotec.soundback.action_WECHAT_PAY_RESULT with code -2 (the user left the
 * payment), so nothing is paid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        Context app = context.getApplicationContext();
        return req -> {
            Intent result = new Intent("net.evnotec.soundback.action_WECHAT_PAY_RESULT").setPackage(app.getPackageName());
            result.putExtra("code", -2);
            // the result comes later, as WeChat's does, after the app has started listening
            new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(result));
            return true;
        };
    }
}
