/*
 * Builds the client side of the speech gateway protocol from a settings Bundle. buildSignedUrl
 * makes the websocket URL: it gets the query string from encodeQueryParams, optionally appends a
 * nonce and signature from the "Security" ISignTool, then passes the result through StringUtils
 * sorting and filtering. generateAuthHeaders signs a newline-joined request description to produce
 * X-AI-GATEWAY headers. getStartAsrParams and getHotwordParams produce the JSON text messages sent
 * over the socket. All methods are static and read shared services only through the ModuleManager
 * singleton.
 */
package com.vivo.speechsdk.module.asronline.websocket;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.asr.HotWordStrategy;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.security.ISignTool;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AsrProtocol {

    private static final String PROTOCOL_TAG = "Protocol";

    //=====================================================================
    // websocket对外协议
    //=====================================================================
    public static final String STARTED = "started";
    public static final String RESULT = "result";
    public static final String ERROR = "error";
    public static final String HOTWORD = "hotword";

    public static final String TYPE = "type";
    public static final String ASR = "asr";
    public static final String NLU= "nlu";
    public static final String TTS = "tts";
    public static final String AST = "ast";
    public static final String REQUEST_ID = "request_id";
    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final String NLU_INFO = "nlu_info";

    public static final String DESC = "desc";

    public static final String SID = "sid";
    public static final String TEXT = "text";
    public static final String VAD_CODE = "vad_code";
    public static final String IS_LAST = "is_last";
    public static final String IS_FINISH = "is_finish";
    public static final String SPACE = " ";

    public static final String TC = "tc";

    public static final String SELF_TTS = "selftts";
    public static final String SPEED = "speed";
    public static final String SPEAKER = "speaker";
    public static final String SELF_TTS_ID = "selftts_id";
    public static final String AUDIO_CODE = "audio_code";
    public static final String KEEPALIVE = "keepalive";
    public static final String START_MARKER = "--start--";
    public static final String END_MARKER = "--end--";
    public static final String CLOSE_MARKER = "--close--";


    /**
     * Sent as end_vad_time by getAsrInfo when key_vad_enable is false, in place of the configured
     * end time.
     */
    public static final int VAD_OFF_TIME = 36000000;

    public  static final String ASR_INFO = "asr_info";
    public  static final String HOTWORD_INFO = "hotword_info";
    public  static final String BUSINESS = "business";
    public  static final String TTS_INFO = "tts_info";
    public  static final String BUSINESS_INFO = "business_info";
    public  static final String TYPE_NAME = "type";
    public  static final String REQUEST_ID_PARAM = "request_id";
    public  static final String MODE = "mode";
    public  static final String AUDIO_TYPE = "audio_type";
    public  static final String FRONT_VAD_TIME = "front_vad_time";
    public  static final String END_VAD_TIME = "end_vad_time";
    public  static final String CHINESE_TO_DIGITAL = "chinese2digital";
    public  static final String PUNCTUATION = "punctuation";
    public  static final String ENG_PGSNUM = "eng_pgsnum";
    public  static final String PINYIN = "pinyin";
    public  static final String LANG = "lang";
    public  static final String TARGET_LANG = "target_lang";
    public  static final String CHINESE_TYPE = "chinese_type";
    public  static final String AUDIO_SOURCE = "audio_source";
    public  static final String NLU_INFO_PARAM = "nlu_info";
    public  static final String CANDIDATE = "candidate";
    public  static final String NBEST = "nbest";
    public  static final String SCENE = "scene";
    public  static final String ROLE_TYPE = "roletype";
    public  static final String ACTION = "action";

    public static String resolveHost(String currentHost, String defaultHost) {
        String url = TextUtils.isEmpty(currentHost) ? defaultHost : currentHost;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return TextUtils.isEmpty(host) ? Uri.parse(defaultHost).getHost() : host;
    }

    public static String buildSignedUrl(Bundle bundle, String systemTime, boolean removeSign, String defaultWsHost) {
        // The user id is read once and reused for both the query string and the signed parameters.
        // When there is no SpeechContext, getUserId returns a new random value on every call, so
        // fetching it twice would make the signature disagree with the URL.
        String userId = getUserId();
        String appId = bundle.getString("key_appid");
        String appKey = bundle.getString("key_appkey");

        StringBuilder sb = encodeQueryParams(bundle, userId, systemTime, removeSign);
        // A signature is appended only when signing is wanted, the query string was built, and
        // both appid and appkey are non-empty; otherwise the URL goes out unsigned.
        if (sb != null && !removeSign && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            ISignTool signTool = (ISignTool) ModuleManager.getInstance().getService("Security", bundle);
            String packageName = bundle.getString("key_package");

            String cenStringRandom = signTool.nonce(16);
            // The signed fields are listed in alphabetical key order, and each repeats a value
            // already present in the query, so the server can rebuild the same list from the URL.
            String[] params = new String[]{
                    "appid=" + appId,
                    "nonce_str=" + cenStringRandom,
                    "package=" + packageName,
                    "system_time=" + systemTime,
                    "user_id=" + userId,
            };
            String sign = signTool.sign(params, appKey);
            // The nonce is URL-encoded here, while the sign value is appended exactly as ISignTool
            // returned it.
            sb.append(String.format("&nonce_str=%s&sign=%s",urlEncode(cenStringRandom), sign));
        }
        // encodeQueryParams returns null when encoding fails; the URL is then just the host with
        // no query.
        String urlParams = sb != null ? sb.toString() : "";
        // The query string starts with "?", so key_ws_host (or the fallback defaultWsHost) must be
        // a base URL with no query of its own.
        String url = bundle.getString("key_ws_host", defaultWsHost) + urlParams;
        url = StringUtils.asciiSort(url);
        // The URL is logged before filterSpecialCharacters runs, so the log can differ from the
        // returned string.
        LogUtil.v(PROTOCOL_TAG, url);

        url = StringUtils.filterSpecialCharacters(url);
        return url;
    }

    /**
     * Returns an empty map unless appid, appkey and requestParams are all non-empty. Insertion
     * order is kept, with the signature header added last.
     */
    public static LinkedHashMap<String, String> generateAuthHeaders(Bundle bundle, String requestParams, String systemTime) {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        String appId = bundle.getString("key_appid");
        String appKey = bundle.getString("key_appkey");

        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(requestParams)) {
            ISignTool signTool = (ISignTool) ModuleManager.getInstance().getService("Security", bundle);
            String nonce = signTool.nonce(8);
            // The text to sign has six lines: method, path, request params, appid, timestamp, and
            // a three-line header block. The header block uses the same appid, timestamp and nonce
            // that are sent as headers, so all of them must match.
            String[] signParams = new String[]{
                    "GET",
                    "/asr/v2",
                    requestParams,
                    appId,
                    systemTime,
                    String.format("x-ai-gateway-app-id:%s\nx-ai-gateway-timestamp:%s\nx-ai-gateway-nonce:%s", appId, systemTime, nonce)
            };
            StringBuilder buf = new StringBuilder(96);
            for (int i = 0; i < signParams.length; i++) {
                // A newline goes in before every element after the first, even when that element
                // is null and skipped. Line positions stay fixed; for example, a null appid leaves
                // an empty fourth line.
                if (i > 0) {
                    buf.append("\n");
                }
                String param = signParams[i];
                if (param != null) {
                    buf.append(param);
                }
            }

            headers.put("X-AI-GATEWAY-APP-ID", appId);
            headers.put("X-AI-GATEWAY-TIMESTAMP", systemTime);
            headers.put("X-AI-GATEWAY-NONCE", nonce);
            headers.put("X-AI-GATEWAY-SIGNED-HEADERS", "x-ai-gateway-app-id;x-ai-gateway-timestamp;x-ai-gateway-nonce");
            byte[] key = signTool.generateSignature(appKey, buf.toString());
            // NO_WRAP keeps the Base64 signature on one line, as an HTTP header value requires.
            String encodeSign = Base64.encodeToString(key, Base64.NO_WRAP);
            headers.put("X-AI-GATEWAY-SIGNATURE", encodeSign);
            SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
            // Headers and the signed text are logged only in debug mode.
            if (speechContext != null && speechContext.isDebug()) {
                LogUtil.i(PROTOCOL_TAG, "generateAuthHeaders = " + headers + "\nbuf = " + buf.toString());
            }
        }
        return headers;
    }

    /**
     * Parameters are appended mostly in alphabetical order, with every value run through
     * urlEncode. Any exception aborts the build and returns null, which buildSignedUrl replaces
     * with an empty query.
     */
    private static StringBuilder encodeQueryParams(Bundle bundle, String userId, String systemTime, boolean removeSign) {
        StringBuilder sb = new StringBuilder();
        String appid = bundle.getString("key_appid");
        String model = bundle.getString("key_model");
        String rom = bundle.getString("key_rom");
        String systemVer = bundle.getString("key_system_version");
        String product = bundle.getString("key_product");
        String clientVer = bundle.getString("key_client_version");
        String packageName = bundle.getString("key_package");
        String sdkVer = bundle.getString("key_sdk_version");
        String androidVer = bundle.getString("key_android_version");
        String engineId = bundle.getString("key_engine_type");
        // key_keep_user_data_enable defaults to true, which gives user_info=1. AsrConnectionPolicy
        // compares this value when deciding whether a connection can be reused.
        String userInfo = bundle.getBoolean("key_keep_user_data_enable", true) ? "1" : "0";

        INetFactory netFactory = (INetFactory) ModuleManager.getInstance().getFactory("Net");
        // Reports "0" only when a Net factory exists and Wi-Fi is not connected. If the factory is
        // missing, the result is "1".
        String netStatus = netFactory != null && !netFactory.createNetworkState().isWifiConnected() ? "0" : "1";
        try {
            sb.append("?");
            sb.append("android_version=" + urlEncode(androidVer));
            sb.append("&client_version=" + urlEncode(clientVer));
            sb.append("&engineid=" + urlEncode(engineId));
            // key_url_did_remove defaults to true, so imei is added only when the Bundle sets it
            // to false and signing is not being removed.
            boolean done = bundle.getBoolean("key_url_did_remove", true);
            if (!removeSign && !done) {
                sb.append("&imei=" + urlEncode(userId));
            }
            sb.append("&model=" + urlEncode(model));
            sb.append("&net_type=" + urlEncode(netStatus));
            sb.append("&package=" + urlEncode(packageName));
            sb.append("&product=" + urlEncode(product));
            sb.append("&rom=" + urlEncode(rom));
            sb.append("&sdk_version=" + urlEncode(sdkVer));
            sb.append("&system_time=" + urlEncode(systemTime));
            sb.append("&system_version=" + urlEncode(systemVer));
            sb.append("&user_id=" + urlEncode(userId));
            sb.append("&user_info=" + urlEncode(userInfo));

            if (!removeSign) {
                // Without an appid, business_name identifies the caller instead, and it is
                // appended unencoded.
                if (TextUtils.isEmpty(appid)) {
                    String businessName = bundle.getString("key_business_name");
                    sb.append("&business_name=");
                    sb.append(businessName);
                } else {
                    sb.append("&appid=");
                    sb.append(urlEncode(appid));
                }
                // The ability flags are fixed to ASR only. With removeSign set, neither the
                // identity nor the flags are appended.
                sb.append("&asr=1&tts=0&nlu=0");
            }
            return sb;
        } catch (Exception e) {
            LogUtil.e(PROTOCOL_TAG, "encode url error", e);
            return null;
        }
    }

    /**
     * Builds the "started" message. Mode defaults to 1. A RuntimeException from getTtsInfo is not
     * caught here and reaches the caller. A JSONException yields an empty string.
     */
    public static String getStartAsrParams(Bundle parameter) {
        try {
            String requestId = parameter.getString("key_request_id");
            int mode = parameter.getInt("key_request_mode", 1);
            String businessInfo = parameter.getString("key_business_info");
            String nluInfo = parameter.getString("key_nlu_info");
            JSONObject startParams = new JSONObject();
            startParams.put(TYPE_NAME, STARTED);
            startParams.put(MODE, mode);
            startParams.put(REQUEST_ID_PARAM, requestId);
            // asr_info is left out only when getAsrInfo hit a JSONException. tts_info is added
            // only when key_asr_tc_enable is true.
            JSONObject asrInfo = getAsrInfo(parameter);
            if(asrInfo!=null){
                startParams.put(ASR_INFO, asrInfo);
            }
            JSONObject ttsInfo = getTtsInfo(parameter);
            if(ttsInfo != null){
                startParams.put(TTS_INFO, ttsInfo);
            }
            // With org.json, putting a null value removes the key, so a missing nlu_info or
            // business_info simply does not appear in the message.
            startParams.put(NLU_INFO_PARAM, nluInfo);
            startParams.put(BUSINESS_INFO, businessInfo);
            LogUtil.i(PROTOCOL_TAG, "startAsrParams = " + startParams.toString());
            return startParams.toString();
        } catch (JSONException e) {
            LogUtil.e(PROTOCOL_TAG, "getStartAsrParams error e =" + e.toString());
        }
        return "";
    }

    /**
     * Reads key_user_id, defaulting to "", from the SpeechContext. With no context, it returns a
     * new 32-character hex string made from a dashless random UUID and logs it as an error.
     */
    private static String getUserId() {
        SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
        if (speechContext != null) {
            return speechContext.getString("key_user_id", "");
        } else {
            String infoTag = UUID.randomUUID().toString().replace("-", "");
            LogUtil.e(PROTOCOL_TAG, "userId is ramdom !!!! " + infoTag);
            return infoTag;
        }
    }

    /**
     * A null or empty input, or one made only of spaces, gives "". Otherwise every space is
     * removed before UTF-8 encoding; for example, "a b&c" becomes "ab%26c". If encoding throws,
     * the raw input is returned.
     */
    private static String urlEncode(String param) {
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        try {
            String space = param.replaceAll(SPACE, "");
            if (TextUtils.isEmpty(space)) {
                return "";
            }
            return URLEncoder.encode(space, "UTF-8");
        } catch (Exception e) {
            LogUtil.e(PROTOCOL_TAG, "UnsupportedEncoding  | " + (param == null ? "null" : param));
        }
        return param;
    }

    /**
     * Integer settings that are absent read as 0 through Bundle.getInt. Boolean switches are sent
     * as 1 or 0.
     */
    private static JSONObject getAsrInfo(Bundle bundle) {
        try {
            JSONObject asrInfo = new JSONObject();
            boolean vadEnable = bundle.getBoolean("key_vad_enable", true);
            asrInfo.put(FRONT_VAD_TIME, bundle.getInt("key_vad_front_time"));
            // Unless VAD is turned off, the configured end time is sent. When it is off,
            // VAD_OFF_TIME is sent in its place.
            asrInfo.put(END_VAD_TIME, vadEnable ? bundle.getInt("key_vad_end_time") : VAD_OFF_TIME);
            asrInfo.put(AUDIO_TYPE, bundle.getString("key_audio_stream_type", "opus"));
            asrInfo.put(CHINESE_TO_DIGITAL, bundle.getBoolean("key_chinese_to_digital", true) ? 1 : 0);
            asrInfo.put(PUNCTUATION, bundle.getInt("key_punctuation"));
            // eng_pgsnum, nbest, scene and audio_source are sent only when set to a usable value:
            // a positive count, at least one nbest, a non-empty scene, or a non-zero source.
            // Otherwise the server default applies.
            if (bundle.containsKey("key_eng_pgsnum")) {
                int pgsnum = bundle.getInt("key_eng_pgsnum");
                if (pgsnum > 0) {
                    asrInfo.put(ENG_PGSNUM, pgsnum);
                }
            }
            asrInfo.put(PINYIN, bundle.getBoolean("key_pinyin") ? 1 : 0);
            asrInfo.put(LANG, bundle.getString("key_language", "cn"));
            asrInfo.put(TARGET_LANG, bundle.getString("key_target_language", ""));
            asrInfo.put(CHINESE_TYPE, bundle.getBoolean("key_traditional_cn", false) ? 1 : 0);
            int nbestNum = bundle.getInt("key_nbest_num", 0);
            if (nbestNum >= 1) {
                asrInfo.put(NBEST, nbestNum);
            }
            String scene = bundle.getString("key_scene");
            if (!TextUtils.isEmpty(scene)) {
                asrInfo.put(SCENE, scene);
            }
            int audioSource = bundle.getInt("key_audio_from", 0);
            if(audioSource!=0){
                asrInfo.put(AUDIO_SOURCE, audioSource);
            }
            asrInfo.put(CANDIDATE, bundle.getInt("key_candidate", 0));
            asrInfo.put(TC, bundle.getBoolean("key_asr_tc_enable", false) ? 1 : 0);
            // Role separation defaults to on (1) when the Bundle does not set
            // key_separation_roles_enable.
            asrInfo.put(ROLE_TYPE, bundle.getBoolean("key_separation_roles_enable", true) ? 1 : 0);
            return asrInfo;
        }catch (JSONException e){
            LogUtil.e(PROTOCOL_TAG, "getAsrInfo error e =" + e.toString());
        }
        return null;
    }

    /**
     * Returns null when key_asr_tc_enable is false, so the start message then has no tts_info.
     */
    private static JSONObject getTtsInfo(Bundle bundle) {
        JSONObject ttsInfo = new JSONObject();
        try {
            if (bundle.getBoolean("key_asr_tc_enable", false) == false) {
                return null;
            }

            // Speed defaults to 50 and audio code to "opus-wb". self tts is sent as 1 or 0.
            int speed = bundle.getInt("key_speed", 50);

            boolean selfTts = bundle.getBoolean("key_selftts_enable", false);

            String audioCode = bundle.getString("key_tts_audio_code", "opus-wb");
            String selfTtsId = bundle.getString("key_selftts_id");
            String speaker = bundle.getString("key_speaker");

            ttsInfo.put(SELF_TTS, selfTts ? 1 : 0);
            ttsInfo.put(SPEED, speed);
            // A speaker is required whenever TTS info is built. A missing speaker throws an
            // unchecked exception that getStartAsrParams does not catch.
            if(TextUtils.isEmpty(speaker)){
                throw new RuntimeException("you must set speaker");
            }
            ttsInfo.put(SPEAKER, speaker);
            // selftts_id is included only when non-empty.
            if (!TextUtils.isEmpty(selfTtsId)) {
                ttsInfo.put(SELF_TTS_ID, selfTtsId);
            }
            ttsInfo.put(AUDIO_CODE, audioCode);
        } catch (JSONException e) {
            LogUtil.e(PROTOCOL_TAG, "getTtsInfo error e =" + e.toString());
            return null;
        }
        return ttsInfo;
    }

    /**
     * Produces {"type":"hotword","hotword_info":{"business":{"hotWord":...}}} from the hot words
     * that HotWordStrategy collects for "ENGINE_TC". When there are no hot words, or JSON building
     * fails, it returns an empty string instead, which callers can treat as nothing to send.
     */
    public static String getHotwordParams(Bundle bundle) {
        String hotWord = "";
        try {
            HotWordStrategy hotWordProcess = new HotWordStrategy();
            hotWord = hotWordProcess.getHotWords(bundle, "ENGINE_TC", false, null);
            if (TextUtils.isEmpty(hotWord)) {
                return "";
            }
            JSONObject hotWordInfo = new JSONObject();
            hotWordInfo.put(TYPE_NAME, HOTWORD);
            JSONObject hotWordParams = new JSONObject();
            JSONObject businessParams = new JSONObject();
            businessParams.put("hotWord", hotWord);
            hotWordParams.put(BUSINESS, businessParams);
            hotWordInfo.put(HOTWORD_INFO, hotWordParams);
            return hotWordInfo.toString();
        } catch (JSONException e) {
            LogUtil.e(PROTOCOL_TAG, "hotwordProtocol error e =" + e.toString());
        }
        return "";
    }
}
