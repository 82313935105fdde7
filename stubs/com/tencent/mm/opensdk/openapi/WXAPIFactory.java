/*
 * Stand-in for the WeChat open SDK's factory: the API it gives sends nothing (payment answers
 * unpaid).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> false;
    }
}
