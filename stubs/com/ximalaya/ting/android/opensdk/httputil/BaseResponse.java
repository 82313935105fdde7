/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 * Requests go to the replacement server (setting evnotec.ximalaya, default the SDK host).
 */
package com.ximalaya.ting.android.opensdk.httputil;

import com.google.gson.Gson;
import java.lang.reflect.Type;

public class BaseResponse {
    private static final Gson GSON = new Gson();

    public static Object getResponseBodyStringToObject(Type type, String body) {
        return GSON.fromJson(body, type);
    }
}
