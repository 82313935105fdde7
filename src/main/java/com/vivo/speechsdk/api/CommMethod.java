/*
 * Builds signed HTTP POST requests for the speech service and sends one that uploads a user-data
 * consent flag. creatReq picks a timestamp and has url() assemble the host, the path and a query
 * of device and app fields read from the options Bundle via queryString. Under the new
 * authentication scheme, which is the default, creatReq then signs that final query into gateway
 * headers with generateAuthHeaders. Under the older scheme the signature travels in the query as
 * nonce_str and sign instead. Both schemes get nonces and signatures from the "Security" service
 * through ModuleManager, and req hands the built request to an IHttp client and maps its response
 * onto a ResultListener.
 */
package com.vivo.speechsdk.api;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.module.api.lasr.bean.LasrSqlEntity;
import com.vivo.speechsdk.module.api.net.Callback;
import com.vivo.speechsdk.module.api.net.IHttp;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.ReqBody;
import com.vivo.speechsdk.module.api.net.Resp;
import com.vivo.speechsdk.module.api.net.RespBody;
import com.vivo.speechsdk.module.api.security.ISignTool;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CommMethod {

    private static final String TAG = "CommMethod";

    /**
     * Every space is removed before encoding, so "Android 13" becomes "Android13". Null, empty or
     * all-space input gives "", and if encoding throws, the original string is logged and returned
     * unencoded.
     */
    public static String URLEncode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            String stripped = str.replaceAll(" ", "");
            if (TextUtils.isEmpty(stripped)) {
                return "";
            }
            return URLEncoder.encode(stripped, "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, "UnsupportedEncoding  | " + (str == null ? "null" : str));
            return str;
        }
    }

    /**
     * The timestamp is in seconds when key_new_authentication_enable is true or missing, and in
     * milliseconds when it is false. One string serves the query and, under the new scheme, the
     * signed headers, so both carry the same value. The device and app headers below are added
     * only when their option is non-empty.
     */
    public static Req creatReq(Bundle options, String path, ReqBody body, LasrSqlEntity sessionInfo) {
        boolean enable = options.getBoolean("key_new_authentication_enable", true);
        String systemTime = enable ? String.valueOf(System.currentTimeMillis() / 1000) : String.valueOf(System.currentTimeMillis());
        String url = url(options, path, systemTime, sessionInfo);
        Req.Builder builder = new Req.Builder()
                .url(url)
                .post(body);

        if (enable) {
            // The query is read back from the finished URL rather than taken from queryString, so
            // the signature covers the query exactly as url() produced it after its final
            // StringUtils passes.
            LinkedHashMap<String, String> headset = generateAuthHeaders(path, options, StringUtils.getUrlQuery(url), systemTime);
            for (String key : headset.keySet()) {
                builder.header(key, headset.get(key));
            }
        }
        String mImei = options.getString("key_did");
        String mVaid = options.getString("key_vaid");
        String mAppId = options.getString("key_appid");
        String mToken = options.getString("key_token");
        String mOpenid = options.getString("key_openid");

        if (!TextUtils.isEmpty(mImei)) {
            builder.header("imei", mImei);
        }
        if (!TextUtils.isEmpty(mVaid)) {
            builder.header("vaid", mVaid);
        }
        if (!TextUtils.isEmpty(mAppId)) {
            builder.header("appid", mAppId);
        }
        if (!TextUtils.isEmpty(mToken)) {
            builder.header("token", mToken);
        }
        if (!TextUtils.isEmpty(mOpenid)) {
            builder.header("openid", mOpenid);
        }

        return builder.build();
    }

    /**
     * Returns an empty map when appId, appKey or queryStr is empty, and creatReq then sends no
     * gateway headers. Otherwise the string to sign is six parts joined by newlines. For appId A,
     * timestamp T and nonce N it ends
     * "\nA\nT\nx-ai-gateway-app-id:A\nx-ai-gateway-timestamp:T\nx-ai-gateway-nonce:N". The map's
     * insertion order sets the order in which the headers are added.
     */
    public static LinkedHashMap<String, String> generateAuthHeaders(String apiPath, Bundle options, String queryStr,
            String systemTime) {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        String appId = options.getString("key_appid");
        String appKey = options.getString("key_appkey");
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(queryStr)) {
            StringBuilder builder;
            String nonce;

            String[] sss = new String[6];
            sss[0] = "POST";
            sss[1] = apiPath;
            sss[2] = queryStr;
            sss[3] = appId;
            sss[4] = systemTime;

            // The nonce drawn here is both signed and sent as a header, so it is taken once and
            // reused for both.
            ISignTool signTool = (ISignTool) ModuleManager.getInstance().getService("Security", options);
            nonce = signTool.nonce(8);

            builder = new StringBuilder(96);
            sss[5] = String.format("%s:%s\n%s:%s\n%s:%s",
                    "x-ai-gateway-app-id", appId,
                    "x-ai-gateway-timestamp", systemTime,
                    "x-ai-gateway-nonce", nonce);

            // A null part still gets its newline separator, so the parts that follow keep their
            // positions.
            for (int i = 0; i < sss.length; ++i) {
                if (i > 0) {
                    builder.append("\n");
                }
                String item = sss[i];
                if (item != null) {
                    builder.append(item);
                }
            }

            headers.put("X-AI-GATEWAY-APP-ID", appId);
            headers.put("X-AI-GATEWAY-TIMESTAMP", systemTime);
            headers.put("X-AI-GATEWAY-NONCE", nonce);
            // Names the three headers covered by sss[5], lowercase and in the same order as that
            // block.
            headers.put("X-AI-GATEWAY-SIGNED-HEADERS", "x-ai-gateway-app-id;x-ai-gateway-timestamp;x-ai-gateway-nonce");
            // NO_WRAP keeps the Base64 text on one line, as a header value needs.
            headers.put("X-AI-GATEWAY-SIGNATURE", Base64.encodeToString(signTool.generateSignature(appKey, builder.toString()), Base64.NO_WRAP));

            SpeechContext context = ModuleManager.getInstance().getSpeechContext();
            if (context != null && context.isDebugMode()) {
                LogUtil.i(TAG, "generateAuthHeaders = " + headers + "\nbuf = " + builder.toString());
            }
        }
        return headers;
    }

    /**
     * Without a SpeechContext the id is a fresh random UUID with its dashes removed (32 hex
     * characters), so two calls give different ids. url() reads it once and uses that single value
     * for both user_id and the legacy signature. With a context, a missing key_user_id gives "".
     */
    public static String getUserId() {
        SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
        if (speechContext != null) {
            return speechContext.getString("key_user_id", "");
        }
        String result = UUID.randomUUID().toString().replace("-", "");
        LogUtil.e(TAG, "userId is ramdom !!!! " + result);
        return result;
    }

    /**
     * Gives {"flag":1} when the switch is on and {"flag":0} when it is off, and null only if JSON
     * building throws.
     */
    public static String makeRequestJson(boolean userDataSwitch) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", userDataSwitch ? 1 : 0);
            return jsonObject.toString();
        } catch (JSONException e) {
            LogUtil.d(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Builds a query starting with "?", with the main parameters appended in alphabetical order of
     * name. Session fields appear only when sessionInfo is present. The imei argument feeds
     * user_id, and feeds imei only when key_url_did_remove is false (it defaults to true). Any
     * exception yields null, and url() then appends no query.
     */
    public static StringBuilder queryString(Bundle options, String imei, String systemTime, boolean enable, LasrSqlEntity sessionInfo) {

        String model = options.getString("key_model");
        String rom = options.getString("key_rom");
        String systemVersion = options.getString("key_system_version");
        String clientVersion = options.getString("key_client_version");
        String product = options.getString("key_product");
        String packageName = options.getString("key_package");
        String sdkVersion = options.getString("key_sdk_version");
        String androidVersion = options.getString("key_android_version");
        String appId = options.getString("key_appid");
        String engineType = options.getString("key_engine_type");
        StringBuilder url = new StringBuilder();

        try {
            INetFactory netFactory = (INetFactory) ModuleManager.getInstance().getFactory("Net");
            // Stays "1" (Wi-Fi) when no Net factory is registered; otherwise "0" means Wi-Fi is
            // not connected.
            String netType = "1";
            if (netFactory != null) {
                netType = netFactory.createNetworkState().isWifiConnected() ? "1" : "0";
            }

            url.append("?android_version=");
            url.append(URLEncode(androidVersion));
            if (sessionInfo != null) {
                url.append("&audio_id=");
                url.append(URLEncode(sessionInfo.getAudioId()));
            }
            url.append("&client_version=");
            url.append(URLEncode(clientVersion));
            url.append("&engineid=");
            url.append(URLEncode(engineType));
            if (!options.getBoolean("key_url_did_remove", true)) {
                url.append("&imei=");
                url.append(URLEncode(imei));
            }
            url.append("&model=");
            url.append(URLEncode(model));
            url.append("&net_type=");
            url.append(URLEncode(netType));
            url.append("&package=");
            url.append(URLEncode(packageName));
            url.append("&product=");
            url.append(URLEncode(product));
            url.append("&rom=");
            url.append(URLEncode(rom));
            url.append("&sdk_version=");
            url.append(URLEncode(sdkVersion));
            if (sessionInfo != null) {
                url.append("&slice_index=");
                // Sent one-based and unencoded, so a slice index of 0 goes out as slice_index=1.
                url.append(sessionInfo.getSliceIndex() + 1);
            }
            url.append("&system_time=");
            url.append(URLEncode(systemTime));
            url.append("&system_version=");
            url.append(URLEncode(systemVersion));
            url.append("&user_id=");
            url.append(URLEncode(imei));
            if (sessionInfo != null) {
                url.append("&x-sessionId=");
                url.append(URLEncode(sessionInfo.getUuid()));
            }

            // Only the older scheme puts identity in the query: appid when set, otherwise
            // business_name, which is not URL-encoded. The fixed asr=1&tts=0&nlu=0 follows.
            if (!enable) {
                if (TextUtils.isEmpty(appId)) {
                    String businessName = options.getString("key_business_name");
                    url.append("&business_name=").append(businessName);
                } else {
                    url.append("&appid=").append(URLEncode(appId));
                }
                url.append("&asr=1&tts=0&nlu=0");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "encode url error", e);
            url = null;
        }
        return url;
    }

    /**
     * Posts the consent flag to /lasr/collect_userinfo without session fields, and each callback
     * below calls exactly one listener method. onSuccess runs only on HTTP success with a JSON
     * code of 0, where a missing code counts as -1. onFailed gets the JSON code and desc
     * otherwise, 60007 when the body cannot be parsed, the HTTP status and body text for an
     * unsuccessful response, or 60008 with the message on a transport failure.
     */
    public static void req(Bundle options, final ResultListener mResultListener, IHttp http, boolean userDataSwitch) {
        String json = makeRequestJson(userDataSwitch);
        Req request = creatReq(options, "/lasr/collect_userinfo", new ReqBody("application/json; charset=utf-8", json), null);
        http.request(request, new Callback() {
            @Override
            public void onResponse(Req request, Resp response) {
                LogUtil.d(TAG, "onResponse code " + response.code());
                RespBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    String dataStr = body.string();
                    try {
                        JSONObject jsonObj = new JSONObject(dataStr);
                        int code = jsonObj.optInt("code", -1);
                        String desc = jsonObj.optString("desc");
                        if (code == 0) {
                            mResultListener.onSuccess();
                        } else {
                            mResultListener.onFailed(new SpeechError(code, desc));
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "UserDataListener onResponse", e);
                        mResultListener.onFailed(new SpeechError(60007));
                    }
                } else {
                    String errorMsg = null;
                    if (body != null) {
                        errorMsg = body.string();
                    }
                    mResultListener.onFailed(new SpeechError(response.code(), errorMsg));
                }
            }

            @Override
            public void onFailure(Req request, int errorCode, String strErrorCode) {
                LogUtil.d(TAG, "UserDataListener onFailure errorCode=" + errorCode + " message=" + strErrorCode);
                mResultListener.onFailed(new SpeechError(60008, strErrorCode));
            }
        });
    }

    public static String url(Bundle options, String apiPath, String systemTime, LasrSqlEntity sessionInfo) {
        String userId = getUserId();
        String appId = options.getString("key_appid");
        String appKey = options.getString("key_appkey");
        boolean enable = options.getBoolean("key_new_authentication_enable", true);

        String host = options.getString("key_server_url");
        if (TextUtils.isEmpty(host)) {
            INetFactory netFactory = (INetFactory) ModuleManager.getInstance().getFactory("Net");
            host = "https://" + netFactory.getDomain(1);
        }
        StringBuilder url = new StringBuilder();
        url.append(host);
        url.append(apiPath);

        StringBuilder query = queryString(options, userId, systemTime, enable, sessionInfo);

        if (query != null && !enable) {
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                ISignTool signTool = (ISignTool) ModuleManager.getInstance().getService("Security", options);
                int length = 16;
                String packge = options.getString("key_package");
                String nonce = signTool.nonce(length);
                String signString = signTool.sign(new String[]{
                        "appid=" + appId,
                        "nonce_str=" + nonce,
                        "package=" + packge,
                        "system_time=" + systemTime,
                        "user_id=" + userId
                }, appKey);
                query.append(String.format("&nonce_str=%s&sign=%s", URLEncode(nonce), signString));
            }
        }
        url.append(query != null ? query.toString() : "");
        return StringUtils.filterSpecialCharacters(StringUtils.asciiSort(url.toString()));
    }

}
