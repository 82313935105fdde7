/*
 * Builds the request bodies, query strings and gateway authentication headers that the online
 * text-to-speech client sends, reading every setting from a Bundle of "key_*" entries.
 * getHttpParams and getStartTtsParams produce JSON bodies whose text is Base64 of the UTF-8 bytes.
 * url joins queryString with an optional nonce and query signature. generateAuthHeaders instead
 * signs method, path, query and timestamp into headers. Nonces, signatures and network state come
 * from services looked up in ModuleManager at call time, and no state is kept between calls.
 */
package com.vivo.speechsdk.module.ttsonline.net;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.security.ISignTool;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONObject;

public class Protocol {
    private static final String TAG = "Protocol";
    public static final String HTTP_URL = "https://translate.example/fy/tts";
    public static final String WS_HOST = "api-ai.speech.example";
    public static final String NEW_AUTH_WS_HOST = "api-ai.speech.example";
    public static final String WS_URL = "wss://" + WS_HOST + "/tts";

    public static final String NEW_AUTH_WS_URL = "wss://" + WS_HOST + "/tts";

    public static final String SPEAKER_URL = "https://api-ai.speech.example/vcns_config";
    /**
     * %s receives only a host name; the /vcns_config path it produces must match the path
     * TtsExtraServer passes to generateAuthHeaders, because that path is part of the signed
     * string.
     */
    public static final String SPEAKER_URL_TEMPLATE = "https://%s/vcns_config";

    public static final String UPLOAD_TEXT_URL = "https://api-ai.speech.example/upload_full_text?request_id=";

    /**
     * Ends with an empty request_id value, so callers append the id directly, and the resulting
     * query is what gets signed.
     */
    public static final String UPLOAD_TEXT_URL_TEMPLATE = "https://%s/upload_full_text?request_id=";

    public static final String LANG_CHINA = "zh-CHS";
    public static final String LANG_ENGINE = "en-USA";
    public static final String LANG_FRENCH = "fr";

    public static final String VCN_WOMEN = "women";
    public static final String VCN_MAN = "man";
    public static final String VCN_VIVOHELPER = "vivoHelper";

    /**
     * Numeric audio encoding codes sent as "aue"; getHttpParams defaults to AUE_MP3 and
     * getStartTtsParams to 1 (AUE_OPUS) when key_audio_encode is absent.
     */
    public static final int AUE_PCM = 0;
    public static final int AUE_OPUS = 1;
    public static final int AUE_WAV = 2;
    public static final int AUE_MP3 = 3;

    public static final String RATE_8K = "audio/L16;rate=8000";
    public static final String RATE_16K = "audio/L16;rate=16000";
    public static final String RATE_24K = "audio/L16;rate=24000";
    public static final String RATE_32K = "audio/L16;rate=32000";
    public static final String RATE_48K = "audio/L16;rate=48000";

    public static final String CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * Field names of the getHttpParams JSON body; several also form the "name=value" strings
     * handed to the signer, so renaming one changes the signature input.
     */
    public static final String PROTOCOL_APPID = "appId";
    public static final String PROTOCOL_SIGN = "sign";
    public static final String PROTOCOL_TEXT = "text";
    public static final String PROTOCOL_ENCODING = "encoding";
    public static final String PROTOCOL_TASK_ID = "taskid";
    public static final String PROTOCOL_DEVICE_ID = "deviceid";
    public static final String PROTOCOL_NONCE_STR = "nonce_str";
    public static final String PROTOCOL_SYS_VER = "sysVer";
    public static final String PROTOCOL_MODEL = "model";
    public static final String PROTOCOL_PRODUCT = "product";
    public static final String PROTOCOL_APP_VER = "appVer";
    public static final String PROTOCOL_PACKAGE = "app";
    public static final String PROTOCOL_AUE = "aue";
    public static final String PROTOCOL_AUF = "auf";
    public static final String PROTOCOL_VCN = "vcn";
    public static final String PROTOCOL_SPEED = "speed";
    public static final String PROTOCOL_VOLUME = "volume";
    public static final String PROTOCOL_PITCH = "pitch";
    public static final String PROTOCOL_LANGTYPE = "langType";
    public static final String PARAM_APPID = "app_id";
    public static final String PARAM_APPKEY = "app_key";
    public static final String TASK_ID = "app";

    //请求参数
    public static final String PRO_REQ_TYPE = "type";
    public static final String PRO_REQ_ID = "request_id";
    public static final String PRO_REQ_MODE = "mode";

    //音频数据
    public static final String PRO_RESP_ID = "req_id";
    public static final String PRO_RESP_SLICE = "slice";
    public static final String PRO_RESP_AUDIO = "audio";
    public static final String PRO_RESP_TOTAL = "pcm_bytes";

    //播放状态
    public static final String PRO_RESP_PROGRESS = "progress";
    public static final String PRO_RESP_STATUS = "status";

    //错误码
    public static final String PRO_RESP_CODE = "error_code";
    public static final String PRO_RESP_MSG = "error_msg";

    public static final String PRO_RESP_SID = "sid";
    public static final String PRO_RESP_VER = "ver";
    public static final String PRO_RESP_DATA = "data";
    public static final String PRO_RESP_HIT = "hit";
    public static final String PRO_RESP_ISMS = "is_ms";

    //指令
    public static final String PRO_CMD_END= "{\"ctl\":{\"stop\":1}}"; //流式的时候用来通知服务端流式传输已经结束
    public static final String PRO_CMD_CLOSE = "--close--";

    public static final int SAMPLE_RATE_16K = 16000;
    public static final int SAMPLE_RATE_24K = 24000;
    public static final int SAMPLE_RATE_32K = 32000;
    public static final int SAMPLE_RATE_48K = 48000;

    /**
     * Used as a regular expression by URLEncode; it matches only the ASCII space, so tabs and
     * newlines survive into the encoded value.
     */
    public static final String REGEX = " ";

    /**
     * getStartTtsParams uses the same 50 literals as its defaults, while getHttpParams falls back
     * to 0 for missing speed, volume and pitch.
     */
    public static final int DEF_PITCH = 50;
    public static final int DEF_SPEED = 50;
    public static final int DEF_VOLUME = 50;

    /**
     * Strips every space before encoding, so "a b" becomes "ab". Null, empty or all-space input
     * gives "", which makes queryString emit "name=" for missing Bundle entries instead of "null".
     * If encoding throws, the original untrimmed text is returned unencoded.
     */
    private static String URLEncode(String text) {
        if (text == null) {
            return "";
        }

        String trimmed = text.replaceAll(REGEX, "");
        if (TextUtils.isEmpty(trimmed)) {
            return "";
        }

        try {
            return URLEncoder.encode(trimmed, "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, "UnsupportedEncoding  | " + text);
            return text;
        }

    }

    /**
     * Unrecognised rates fall back to the 16 kHz descriptor: 24000 gives "audio/L16;rate=24000",
     * while 8000, 44100 or a missing key read as 0 all give "audio/L16;rate=16000".
     */
    public static String getAuf(int auf) {
        String rate = RATE_16K;
        switch (auf) {
            case SAMPLE_RATE_16K:
                rate = RATE_16K;
                break;
            case SAMPLE_RATE_24K:
                rate = RATE_24K;
                break;
            case SAMPLE_RATE_32K:
                rate = RATE_32K;
                break;
            case SAMPLE_RATE_48K:
                rate = RATE_48K;
                break;
            default:
                break;
        }
        return rate;

    }

    /**
     * NO_WRAP keeps the output on one line with no trailing newline, since the same string is both
     * signed and embedded in JSON; a null text throws NullPointerException.
     */
    public static String getBase64Text(String text) {
        String t = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return t;
    }

    /**
     * Builds the signed JSON body for the plain HTTP request. The signature covers text,
     * nonce_str, deviceid, appId and taskid in that order, using the same base64Text and nonce
     * placed in the body; the other fields are unsigned. Any exception, including a null key_text,
     * is logged and yields null rather than a partial body.
     */
    public static String getHttpParams(Bundle streamInfo) {
        try {
            String text = streamInfo.getString("key_text");
            String appid = streamInfo.getString("key_appid");
            String appkey = streamInfo.getString("key_appkey");
            // Missing numeric keys differ in default: aue becomes AUE_MP3, but speed, volume,
            // pitch and sample rate become 0 through Bundle.getInt, and rate 0 maps to 16 kHz in
            // getAuf.
            int aue = streamInfo.getInt("key_audio_encode", AUE_MP3);
            int sampleRate = streamInfo.getInt("key_sample_rate");
            String auf = Protocol.getAuf(sampleRate);
            String vcn = streamInfo.getString("key_speaker", Protocol.VCN_WOMEN);
            int speed = streamInfo.getInt("key_speed");
            int volume = streamInfo.getInt("key_volume");
            int pitch = streamInfo.getInt("key_pitch");
            String language = streamInfo.getString("key_language", Protocol.LANG_CHINA);
            // An explicit "taskid" entry wins; otherwise a new 32-character hex id is generated,
            // so the signed input differs on every call without one.
            String taskid = streamInfo.getString(Protocol.PROTOCOL_TASK_ID, Protocol.getTaskId());
            String deviceid = streamInfo.getString("key_vaid");
            String imei = streamInfo.getString("key_user_id");
            deviceid = TextUtils.isEmpty(deviceid) ? imei : deviceid;

            String nonce_str = "";
            String model = streamInfo.getString("key_model");
            String sysVer = streamInfo.getString("key_system_version");
            String product = streamInfo.getString("key_product");
            String appVer = streamInfo.getString("key_sdk_version");
            String pkg = streamInfo.getString("key_package");

            INetFactory netFactory = (INetFactory) ModuleManager.getInstance().getFactory("Net");
            if (netFactory != null) {
                netFactory.createNetworkState().isWifiConnected();
            }

            ISignTool securityFactory = (ISignTool) ModuleManager.getInstance().getService("Security", streamInfo);
            // One nonce is generated and reused in both the signed strings and the body; drawing a
            // second one would make them disagree.
            nonce_str = securityFactory.nonce(16);
            String base64Text = getBase64Text(text);
            String[] sourceData = {Protocol.PROTOCOL_TEXT + "=" + base64Text,
                    Protocol.PROTOCOL_NONCE_STR + "=" + nonce_str,
                    Protocol.PROTOCOL_DEVICE_ID + "=" + deviceid,
                    Protocol.PROTOCOL_APPID + "=" + appid,
                    Protocol.PROTOCOL_TASK_ID + "=" + taskid};

            String sign = securityFactory.sign(sourceData, appkey, 1);

            JSONObject object = new JSONObject();
            object.put(Protocol.PROTOCOL_APPID, appid);
            object.put(Protocol.PROTOCOL_DEVICE_ID, deviceid);
            object.put(Protocol.PROTOCOL_TASK_ID, taskid);
            object.put(Protocol.PROTOCOL_NONCE_STR, nonce_str);
            object.put(Protocol.PROTOCOL_AUE, aue);
            object.put(Protocol.PROTOCOL_AUF, auf);
            object.put(Protocol.PROTOCOL_VCN, vcn);
            object.put(Protocol.PROTOCOL_SPEED, speed);
            object.put(Protocol.PROTOCOL_VOLUME, volume);
            object.put(Protocol.PROTOCOL_PITCH, pitch);
            object.put(Protocol.PROTOCOL_LANGTYPE, language);
            object.put(Protocol.PROTOCOL_TEXT, base64Text);
            // Fixed to "utf-8" because getBase64Text always encodes the text from UTF-8 bytes.
            object.put(Protocol.PROTOCOL_ENCODING, "utf-8");
            object.put(Protocol.PROTOCOL_SIGN, sign);
            object.put(Protocol.PROTOCOL_SYS_VER, sysVer);
            object.put(Protocol.PROTOCOL_PRODUCT, product);
            object.put(Protocol.PROTOCOL_MODEL, model);
            object.put(Protocol.PROTOCOL_APP_VER, appVer);
            object.put(Protocol.PROTOCOL_PACKAGE, pkg);

            return object.toString();


        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
            return null;
        }

    }


    /**
     * Builds the unsigned JSON start message for a synthesis session, defaulting speed, volume and
     * pitch to 50, reg to 2, aue to 1 and the speaker to VCN_VIVOHELPER. On failure it returns ""
     * rather than null, unlike getHttpParams.
     */
    public static String getStartTtsParams(Bundle streamInfo, String text) {
        try {
            JSONObject jsonObject = new JSONObject();
            int rdn = streamInfo.getInt("key_rdn", 0);
            String engineType = streamInfo.getString("key_engine_type");
            jsonObject.put("rdn", rdn);
            if (!TextUtils.isEmpty(engineType)) {
                jsonObject.put("ent", engineType);
            }
            jsonObject.put("text", Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            jsonObject.put("encoding", streamInfo.getString("key_text_encoding", "utf8"));
            jsonObject.put("vcn", streamInfo.getString("key_speaker", VCN_VIVOHELPER));
            jsonObject.put("reg", streamInfo.getInt("key_reg", 2));
            jsonObject.put("speed", streamInfo.getInt("key_speed", 50));
            jsonObject.put("aue", streamInfo.getInt("key_audio_encode", 1));
            jsonObject.put("volume", streamInfo.getInt("key_volume", 50));
            jsonObject.put("auf", Protocol.getAuf(streamInfo.getInt("key_sample_rate")));
            jsonObject.put("pitch", streamInfo.getInt("key_pitch", 50));

            // containsKey is checked rather than a sentinel, so sfl is sent whenever the key
            // exists, even with value 0, and is omitted entirely otherwise.
            if (streamInfo.containsKey("key_sfl")) {
                int sfl = streamInfo.getInt("key_sfl");
                jsonObject.put("sfl", sfl);
            }

            if (streamInfo.containsKey("key_business_info")) {
                String businessInfo = streamInfo.getString("key_business_info");
                jsonObject.put("business_info", businessInfo);
            }

            String emotion = streamInfo.getString("key_emotion");

            if (!TextUtils.isEmpty(emotion)) {
                jsonObject.put("emotion", emotion);
            }
            jsonObject.put("reqId", streamInfo.getString("key_request_id", ""));

            String result = jsonObject.toString();
            LogUtil.d(TAG, "getStartTtsParams = " + result);

            return result;

        } catch (Exception e) {
            LogUtil.e(TAG, "getStartTtsParams error e =" + e.toString());
        }
        return "";
    }


    /**
     * UUID.toString gives 36 characters with four dashes; removing them leaves 32 hex characters.
     */
    private static String getTaskId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Returns key_user_id from the shared SpeechContext, or "" when that key is absent. Without a
     * SpeechContext it generates a random id on each call, so two calls differ; url therefore
     * calls it once and reuses the value.
     */
    private static String getUserId() {

        SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
        if (speechContext != null) {
            return speechContext.getString("key_user_id", "");

        } else {
            String userId = UUID.randomUUID().toString().replace("-", "");
            LogUtil.e(TAG, "userId is ramdom !!!! " + userId);
            return userId;

        }
    }

    /**
     * Appends parameters in alphabetical order, each value passed through URLEncode so missing
     * entries become empty values. Under new authentication appid and imei are left out; imei also
     * requires key_url_did_remove to be explicitly false, since its default is true. Returns null
     * if building fails, which url turns into an empty query.
     */
    public static StringBuilder queryString(Bundle info, String userId, String systemTime, boolean newAuthentication) {

        String appId = info.getString("key_appid");
        String model = info.getString("key_model");
        String rom = info.getString("key_rom");
        String systemVersion = info.getString("key_system_version");
        String product = info.getString("key_product");
        String clientVersion = info.getString("key_client_version");
        String packageId = info.getString("key_package");
        String sdkVersion = info.getString("key_sdk_version");
        String androidVersion = info.getString("key_android_version");
        String mfr = info.getString("key_mfr", "v");
        String engineid = info.getString("key_engine_type");
        // net_type is "0" only when a Net factory exists and reports no Wi-Fi connection; with no
        // Net factory it stays "1".
        String netType = "1";

        INetFactory netFactory = (INetFactory) ModuleManager.getInstance().getFactory("Net");
        if (netFactory != null) {
            if (!netFactory.createNetworkState().isWifiConnected()) {
                netType = "0";
            }
        }

        StringBuilder url = new StringBuilder();
        url.append("?");

        try {
            url.append("android_version")
                    .append("=")
                    .append(URLEncode(androidVersion));

            if (!newAuthentication) {
                url.append("&appid")
                        .append("=")
                        .append(URLEncode(appId));
            }

            url.append("&client_version")
                    .append("=")
                    .append(URLEncode(clientVersion));

            url.append("&engineid")
                    .append("=")
                    .append(URLEncode(engineid));

            boolean de_id_removed = info.getBoolean("key_url_did_remove", true);
            if (!newAuthentication && !de_id_removed) {
                url.append("&imei")
                        .append("=")
                        .append(URLEncode(userId));
            }

            url.append("&mfr")
                    .append("=")
                    .append(URLEncode(mfr));
            url.append("&model")
                    .append("=")
                    .append(URLEncode(model));

            url.append("&net_type")
                    .append("=")
                    .append(URLEncode(netType));
            url.append("&package")
                    .append("=")
                    .append(URLEncode(packageId));
            url.append("&product")
                    .append("=")
                    .append(URLEncode(product));
            url.append("&rom")
                    .append("=")
                    .append(URLEncode(rom));
            url.append("&sdk_version")
                    .append("=")
                    .append(URLEncode(sdkVersion));
            // systemTime comes from the caller so the same value appears here and in the signed
            // strings or gateway headers.
            url.append("&system_time")
                    .append("=")
                    .append(URLEncode(systemTime));
            url.append("&system_version")
                    .append("=")
                    .append(URLEncode(systemVersion));
            url.append("&user_id")
                    .append("=")
                    .append(URLEncode(userId));

        } catch (Exception e) {
            LogUtil.e(TAG, "encode url error", e);
            url = null;
        }

        return url;
    }

    /**
     * 获得连接url
     *
     * @param newAuthentication 是否采用新鉴权
     * @param forceRestful      为true时 不携带ws地址
     */
    public static String url(Bundle info, String domain, String systemTime, boolean newAuthentication,
                             boolean forceRestful) {

        // Fetched once so the user_id in the query and in the signed strings are identical, even
        // when getUserId falls back to a random id.
        String userId = Protocol.getUserId();

        String appId = info.getString("key_appid");
        String appKey = info.getString("key_appkey");

        StringBuilder baseUrl = queryString(info, userId, systemTime, newAuthentication);
        if (baseUrl != null) {
            // A nonce and sign are appended only for old authentication with both appId and appKey
            // set; otherwise the URL carries neither.
            if (!newAuthentication && (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey))) {
                String[] sourceData = new String[5];
                ISignTool securityFactory = (ISignTool) ModuleManager.getInstance().getService("Security", info);

                String packageId = info.getString("key_package");
                String nonce_str = securityFactory.nonce(16);

                // The signed strings use raw values in alphabetical order of name, while the query
                // carries their URL-encoded forms.
                sourceData[0] = "appid=" + appId;
                sourceData[1] = "nonce_str=" + nonce_str;
                sourceData[2] = "package=" + packageId;
                sourceData[3] = "system_time=" + systemTime;
                sourceData[4] = "user_id=" + userId;
                String sign = securityFactory.sign(sourceData, appKey);
                baseUrl.append("&nonce_str")
                        .append("=")
                        .append(URLEncode(nonce_str));
                // The sign value is appended as returned, without URLEncode, unlike the other
                // parameters.
                baseUrl.append("&sign")
                        .append("=")
                        .append(sign);
            }
        }


        String query = baseUrl != null ? baseUrl.toString() : "";
        String urlPrefix = domain;
        // With forceRestful the caller's domain is kept; otherwise key_ws_host overrides it when
        // present.
        if(!forceRestful){
            urlPrefix = info.getString("key_ws_host", domain);
        }
        String url = urlPrefix + query;
        url = StringUtils.asciiSort(url);
        LogUtil.v(TAG, "url= " + url);
        return StringUtils.filterSpecialCharacters(url);
    }


    /**
     * Returns an empty map when appId or appKey is empty, so callers then add no gateway headers.
     * Otherwise it signs a newline-joined string with appKey and returns five headers in insertion
     * order. Each call draws a new nonce, so signatures differ even for identical inputs.
     */
    public static LinkedHashMap<String, String> generateAuthHeaders(Bundle data, String path, String query, String timestamp) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        String appId = data.getString("key_appid");
        String appKey = data.getString("key_appkey");

        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {

            String method = "GET";

            // Joined with ";" into X-AI-GATEWAY-SIGNED-HEADERS; this list must stay in step with
            // the lines of auto_header, which are what actually gets signed.
            String[] signedHeaders = {
                    "x-ai-gateway-app-id",
                    "x-ai-gateway-timestamp",
                    "x-ai-gateway-nonce",
            };

            ISignTool securityFactory = (ISignTool) ModuleManager.getInstance().getService("Security", data);

            String nonce = securityFactory.nonce(8);

            String auto_header =
                    "x-ai-gateway-app-id:%s"
                            + "\nx-ai-gateway-timestamp:%s"
                            + "\nx-ai-gateway-nonce:%s";


            String signedHeaderStr = String.format(auto_header, appId, timestamp, nonce);

            // lines joined with '\n' form the string to sign
            String[] headers = new String[]{method, path, query, appId, timestamp, signedHeaderStr};
            StringBuilder buf = new StringBuilder(96);
            // A null entry still gets its separating newline, so a null query leaves an empty line
            // instead of shifting later fields. For example, path "/vcns_config" and query "a=1"
            // give GET, /vcns_config, a=1, the appId, the timestamp and the three header lines,
            // each on its own line.
            for (int i = 0; i < headers.length; ++i) {
                if (i > 0) {
                    buf.append("\n");
                }
                if (headers[i] != null) {
                    buf.append(headers[i]);
                    continue;
                }
            }

            map.put("X-AI-GATEWAY-APP-ID", appId);
            map.put("X-AI-GATEWAY-TIMESTAMP", timestamp);
            map.put("X-AI-GATEWAY-NONCE", nonce);
            map.put("X-AI-GATEWAY-SIGNED-HEADERS", TextUtils.join(";", signedHeaders));
            // The raw signature bytes are Base64-encoded without line breaks so they fit in one
            // header value.
            byte[] signed = securityFactory.generateSignature(appKey, buf.toString());

            String signature = Base64.encodeToString(signed, android.util.Base64.NO_WRAP);

            map.put("X-AI-GATEWAY-SIGNATURE", signature);

            // The debug log prints the full signed string and headers; it is skipped when no
            // SpeechContext is registered.
            SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
            if (speechContext != null && speechContext.isDebug()) {
                LogUtil.i(TAG, "generateAuthHeaders = " + map + "\nbuf = " + buf.toString());
            }
        }

        return map;

    }

}
