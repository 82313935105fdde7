/*
 * Makes two signed HTTP calls: getSupportSpeakers fetches the speaker configuration and blocks
 * until it arrives or times out, while uploadText posts the full text for a request id and returns
 * at once. Both take the host from key_ws_host when that key exists, else from the Net factory.
 * Both sign the request with Protocol.generateAuthHeaders over the path and query of the final URL
 * and add optional identity headers from the same Bundle. A successful speaker reply is cached and
 * returned on later calls.
 */
package com.vivo.speechsdk.module.ttsonline.net;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.performance.PerformanceTimer;
import com.vivo.speechsdk.module.api.net.Callback;
import com.vivo.speechsdk.module.api.net.IHttp;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.ReqBody;
import com.vivo.speechsdk.module.api.net.Resp;

import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsExtraServer {

    /**
     * Base64 output contains no quotes or backslashes, so filling %s with getBase64Text yields a
     * valid JSON string without escaping.
     */
    private static final String UPLOAD_TEMPLATE = "{\"text\":\"%s\"}";

    private static final int DEF_CONNECT_TIME = 5000;
    private static final String SUCCESS_MESSAGE = "OK";

    private INetFactory mFactory;
    private static final String HEAD_VAID = "vaid";
    private static final String HEAD_IMEI = "imei";
    private static final String HEAD_APPID = "appid";

    /**
     * Raw JSON body of a speaker reply whose code was 0; written from the HTTP callback and null
     * until one succeeds.
     */
    private String mSpeakers;
    private int mWaitTimeOut;
    private static final String TAG = "TtsExtraServer";

    public TtsExtraServer() {
        mFactory = (INetFactory) ModuleManager.getInstance().getFactory("Net");
        // getSpeechContext must return a SpeechContext at construction; the timeout is read once
        // here, so later changes are not picked up.
        mWaitTimeOut = ModuleManager.getInstance().getSpeechContext().getInt("key_connect_time_out", DEF_CONNECT_TIME);
    }


    public String getSupportSpeakers(Bundle info) {

        // Only a successful reply is cached, so after a failure or timeout the next call sends a
        // new request.
        if (!TextUtils.isEmpty(mSpeakers)) {
            return mSpeakers;
        }

        // Released by whichever callback runs, letting the calling thread block until the reply is
        // handled or mWaitTimeOut passes.
        CountDownLatch waitRequest = new CountDownLatch(1);

        IHttp http = mFactory.createHttpClient();

        String did = info.getString("key_did");
        String vaid = info.getString("key_vaid");
        String appid = info.getString("key_appid");
        String token = info.getString("key_token");
        String openid = info.getString("key_openid");

        String systemTime;

        // This request always uses new authentication, so the timestamp is in seconds either way.
        // This value feeds both the URL and the signature.
        boolean newAuthentication = info.getBoolean("key_new_authentication_enable", true);
        if (newAuthentication) {
            systemTime = String.valueOf(System.currentTimeMillis() / 1000);
        } else {
            systemTime = String.valueOf(System.currentTimeMillis() / 1000);
        }

        String domain = Protocol.SPEAKER_URL;
        if (info.containsKey("key_ws_host")) {
            domain = String.format(Protocol.SPEAKER_URL_TEMPLATE, Uri.parse(info.getString("key_ws_host")).getHost());
        } else {
            domain = String.format(Protocol.SPEAKER_URL_TEMPLATE, mFactory.getDomain(2));
        }

        // Both flags are true, so the query carries no appid, imei, nonce or sign and the prefix
        // stays the speaker URL; authentication comes only from the gateway headers.
        String url = Protocol.url(info, domain, systemTime, true, true);

        Req.Builder builder = new Req.Builder()
                .addHeader("Connection", "close")
                .url(url)
                .get();

        // The path and query must be those of the URL actually sent, since both are part of the
        // signed string.
        LinkedHashMap<String, String> headers = Protocol.generateAuthHeaders(info, "/vcns_config", StringUtils.getUrlQuery(url), systemTime);
        for (String s : headers.keySet()) {
            builder.header(s, headers.get(s));
        }

        if (!TextUtils.isEmpty(did)) {
            builder.header(HEAD_IMEI, did);
        }

        if (!TextUtils.isEmpty(vaid)) {
            builder.header(HEAD_VAID, vaid);
        }

        if (!TextUtils.isEmpty(appid)) {
            builder.header(HEAD_APPID, appid);
        }

        if(!TextUtils.isEmpty(token)){
            builder.header("token",token);
        }

        if(!TextUtils.isEmpty(openid)){
            builder.header("openid",openid);
        }

        Req req = builder.build();

        PerformanceTimer.startTimer("request cost");
        http.request(req, new Callback() {
            @Override
            public void onFailure(Req req, int code, String msg) {
                LogUtil.e(TAG, "request failed !!! code:" + code + " msg:" + msg);

                waitRequest.countDown();
                PerformanceTimer.stopDefaultTimer("request cost");
            }

            @Override
            public void onResponse(Req req, Resp resp) {
                String message = resp.message();
                if (SUCCESS_MESSAGE.equals(message)) {
                    String body = resp.body().string();
                    try {
                        JSONObject object = new JSONObject(body);
                        // The body is cached only when its code field is 0; a missing code throws
                        // JSONException, which is logged.
                        if (object.getInt("code") != 0) {
                            LogUtil.e(TAG, "get speaker failed !!! " + object.getString("msg"));
                        } else {
                            mSpeakers = body;
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "" + body, e);
                    }
                } else {
                    LogUtil.w(TAG, "message:" + message + " body:" + resp.body().string());
                }
                // Counting down after mSpeakers is set means the waiting caller sees the new value
                // when await returns.
                waitRequest.countDown();

                LogUtil.d(TAG, "speaker " + mSpeakers);

                PerformanceTimer.stopDefaultTimer("request cost");

            }
        });
        try {
            // On timeout the current mSpeakers is returned, null on a first call; a reply arriving
            // later can still fill the cache for the next call.
            waitRequest.await(mWaitTimeOut, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return mSpeakers;
    }

    public void uploadText(Bundle info, String text, long sid) {

        IHttp http = mFactory.createHttpClient();

        String did = info.getString("key_did");
        String vaid = info.getString("key_vaid");
        String appid = info.getString("key_appid");
        String token = info.getString("key_token");
        String openid = info.getString("key_openid");

        String systemTime = String.valueOf(System.currentTimeMillis() / 1000);

        String url;

        if (info.containsKey("key_ws_host")) {
            String domain = String.format(Protocol.UPLOAD_TEXT_URL_TEMPLATE, Uri.parse(info.getString("key_ws_host")).getHost());
            // sid is appended after the trailing "request_id=", so sid 42 gives a URL ending in
            // "upload_full_text?request_id=42", and "request_id=42" becomes the signed query.
            url = domain + sid;
        } else {
            String domain = String.format(Protocol.UPLOAD_TEXT_URL_TEMPLATE, mFactory.getDomain(2));
            url = domain + sid;
        }

        ReqBody reqBody = new ReqBody("application/json");
        reqBody.mContent = String.format(UPLOAD_TEMPLATE, Protocol.getBase64Text(text));
        Req.Builder builder = new Req.Builder()
                .addHeader("Connection", "close")
                .url(url)
                .post(reqBody);

        // The signed path must match the /upload_full_text path of the template.
        LinkedHashMap<String, String> headers = Protocol.generateAuthHeaders(info, "/upload_full_text", StringUtils.getUrlQuery(url), systemTime);
        for (String s : headers.keySet()) {
            builder.header(s, headers.get(s));
        }

        if (!TextUtils.isEmpty(did)) {
            builder.header(HEAD_IMEI, did);
        }

        if (!TextUtils.isEmpty(vaid)) {
            builder.header(HEAD_VAID, vaid);
        }

        if (!TextUtils.isEmpty(appid)) {
            builder.header(HEAD_APPID, appid);
        }

        if(!TextUtils.isEmpty(token)){
            builder.header("token",token);
        }

        if(!TextUtils.isEmpty(openid)){
            builder.header("openid",openid);
        }
        Req req = builder.build();

        PerformanceTimer.startTimer("upload cost");
        http.request(req, new Callback() {
            @Override
            public void onFailure(Req req, int code, String msg) {
                LogUtil.e(TAG, "request failed !!! code:" + code + " msg:" + msg);
                PerformanceTimer.stopDefaultTimer("upload cost");
            }

            @Override
            public void onResponse(Req req, Resp resp) {
                LogUtil.i(TAG, "upload text response message:" + resp.message());
                PerformanceTimer.stopDefaultTimer("upload cost");
            }
        });
    }
}
