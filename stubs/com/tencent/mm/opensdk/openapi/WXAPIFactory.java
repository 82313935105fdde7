/*
 * Stand-in for the WeChat OpenSDK's factory (payment, outside code with no registry): its API sends
 * nothing to WeChat, so no payment is made and no pay result ever comes back.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> false;
    }
}
