/*
 * Adapts the shared OkHttpClient to the IHttp interface, converting each Req to an OkHttp request
 * and the response back through RequestConverter. Calls run either blocking or queued; each new
 * call is recorded both as the latest call and under its Req, so cancel() stops the most recent
 * request and cancel(Req) a specific one.
 */
package com.vivo.speechsdk.module.net.http;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.net.Callback;
import com.vivo.speechsdk.module.api.net.IHttp;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.Resp;
import com.vivo.speechsdk.module.net.utils.RequestConverter;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClient implements IHttp {

    private static final String TAG = "HttpClient";

    private OkHttpClient httpClient;

    /**
     * Overwritten by every request, so cancel() reaches only the most recently started call.
     */
    private Call currentCall = null;

    /**
     * Keyed by Req, so Req equality decides which call cancel(Req) finds; reusing a Req replaces
     * its earlier entry.
     */
    private Map<Req, Call> activeCalls = new ConcurrentHashMap<>();

    public HttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }


    @Override
    public void cancel() {
        cancelCall(currentCall);
        currentCall = null;
    }

    @Override
    public Resp request(Req req) {
        try {
            currentCall = httpClient.newCall(RequestConverter.toRequest(req));
            activeCalls.put(req, currentCall);
            return RequestConverter.toResp(req, currentCall.execute());
        } catch (Exception e) {
            LogUtil.e(TAG, "request failed | " + e.getMessage());
        }
        return null;
    }

    private void cancelCall(Call call) {
        // Skips null and already-cancelled calls, so cancelling twice does nothing the second
        // time.
        if (call != null && !call.isCanceled()) {
            LogUtil.d(TAG, "cancel");
            call.cancel();
        }
    }

    @Override
    public void cancel(Req req) {
        cancelCall(activeCalls.get(req));
    }

    @Override
    public void request(final Req req, final Callback listener) {
        // With no client nothing is sent and the listener is never called.
        if (httpClient != null) {
            currentCall = httpClient.newCall(RequestConverter.toRequest(req));
            activeCalls.put(req, currentCall);
            currentCall.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The entry is removed before notifying, so cancel(req) from inside the
                    // listener finds nothing; failures report code 0 with the exception message.
                    activeCalls.remove(req);
                    if (listener != null)
                        listener.onFailure(req, 0, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    activeCalls.remove(req);
                    if (listener != null)
                        listener.onResponse(req, RequestConverter.toResp(req, response));
                }
            });
        }
    }
}
