/*
 * An OkHttp interceptor that logs each request, the response's elapsed time and headers, and the
 * full response body. Reading the body consumes it, so the bytes are buffered and a new body with
 * the same content type is put on the response that is returned.
 */
package com.vivo.speechsdk.module.net.utils;

import com.vivo.speechsdk.common.utils.LogUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogInterceptor implements Interceptor {

    public static String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.d(TAG, "request:" + request.toString());
        long t1 = System.nanoTime();
        Response response = chain.proceed(chain.request());
        // Elapsed time covers the rest of the chain and is converted to milliseconds, so
        // 12,500,000 ns prints as 12.5ms.
        long t2 = System.nanoTime();
        LogUtil.d(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));
        MediaType mediaType = response.body().contentType();
        // bytes() reads the whole body into memory and closes it, which is why a fresh body is
        // built below for later readers.
        byte[] bytes = response.body().bytes();
        String content = new String(bytes);
        LogUtil.d(TAG, "response body:" + content);
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, bytes))
                .build();
    }
}
