/*
 * Uploads a hot-word list to a server as an encrypted form POST and reports the outcome to an
 * UpdateHotwordListener. updateHotWords hands the work off as a Runnable. That task asks
 * HotWordStrategy for the words as JSON, stores the listener and config in fields, and calls
 * postParams. postParams builds the body through buildUploadParams and sends a blocking HTTP
 * request. Success needs an HTTP success status, a non-empty JSON body and a "code" of 0; the
 * other outcomes end in an error code and a failure flag.
 */
package com.vivo.speechsdk.module.asronline;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.SpUtil;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.common.utils.security.RandomAesKeyCryptoResult;
import com.vivo.speechsdk.common.utils.security.RandomAesKeyCryptoUtil;
import com.vivo.speechsdk.common.utils.security.RsaUtils;
import com.vivo.speechsdk.module.api.asr.HotWordStrategy;
import com.vivo.speechsdk.module.api.asr.UpdateHotwordListener;
import com.vivo.speechsdk.module.api.net.Callback;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.ReqBody;
import com.vivo.speechsdk.module.api.net.Resp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotwordUploader {
    private static final String TAG = "HotwordService";
    /**
     * Listener of the current upload; when null, outcomes are only logged and flagged through
     * HotWordStrategy.
     */
    private UpdateHotwordListener listener;
    /**
     * Ten %s placeholders, filled in this order by buildUploadParams; type=2 is fixed in the
     * template itself.
     */
    private static final String UPLOAD_PARAMS_FORMAT = "imei=%s&vaid=%s&sysVer=%s&model=%s&product=%s&appVer=%s&type=2&dataInfo=%s&encAesKey=%s&userId=%s&flag=%s";
    private static final String HOT_WORD_KEY = "hot_word";
    private static final String HOT_WORD_RESULT_KEY = "hot_word_result";
    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";
    /**
     * Config of the current upload; reportFailure and buildUploadParams call getInt and getString
     * on it, so it must be assigned before either runs.
     */
    private Bundle config;
    private static final String DEFAULT_UPLOAD_URL = "https://upload.example/datacollect/upload";
    /**
     * Count and length limits applied only by uploadHotWords: at most 2000 distinct words, each at
     * most 15 characters.
     */
    private static final int MAX_HOT_WORD_COUNT = 2000;
    private static final int MAX_HOT_WORD_LENGTH = 15;

    private static final String CODE_KEY = "code";

    public HotwordUploader() {
    }

    /**
     * Returns at once; a null config means no work and no callback, and everything else happens
     * inside the Runnable.
     */
    public void updateHotWords(final Bundle config, final UpdateHotwordListener listener) {
        if (config == null) {
            return;
        }
        com.vivo.speechsdk.common.thread.c.a().execute(new Runnable() {
            @Override
            public void run() {
                // The force flag defaults to false and goes to HotWordStrategy with the listener;
                // an empty JSON result ends the task with no upload.
                boolean forceUpdate = config.getBoolean("key_force_update", false);
                String jsonWords = new HotWordStrategy().getHotWords(config, "ENGINE_ONLINE", forceUpdate, listener);
                if (TextUtils.isEmpty(jsonWords)) {
                    return;
                }
                String uploadUrl = DEFAULT_UPLOAD_URL;
                // The configured URL replaces the default only when the key is present; a present
                // but null value is used as it stands.
                if (config.containsKey("key_server_url")) {
                    uploadUrl = config.getString("key_server_url");
                }
                // The fields are set inside the task, right before postParams, so postParams,
                // reportFailure and buildUploadParams read this run's listener and config.
                HotwordUploader.this.listener = listener;
                HotwordUploader.this.config = config;
                postParams(jsonWords, uploadUrl);
            }
        });

    }

    /**
     * Error mapping: 30302 when the form body cannot be built; 30300, through reportFailure, for a
     * null response, a non-success status, an empty or unparseable body, or a non-zero code.
     */
    private void postParams(String jsonWord, String uploadUrl) {
        String params = buildUploadParams(jsonWord);
        if (TextUtils.isEmpty(params)) {
            LogUtil.w(TAG, "params is null");
            if (listener != null) {
                listener.onError(30302, null);
            }
            return;
        }

        ReqBody body = new ReqBody(FORM_CONTENT_TYPE, params);
        Req req = new Req.Builder().url(uploadUrl).post(body).build();
        INetFactory factory = (INetFactory) ModuleManager.getInstance().getFactory("Net");
        // Synchronous request on the current thread, which is why callers run this from the
        // background task.
        Resp response = factory.createHttpClient().request(req);
        if (response == null) {
            LogUtil.w(TAG, "response is null ");
            reportFailure();
            return;
        }
        if (response.isSuccessful()) {
            if (response.body() != null) {
                String bodyResult = response.body().string();

                if (TextUtils.isEmpty(bodyResult)) {
                    LogUtil.w(TAG, "body is null 0");
                    reportFailure();
                    return;
                }
                LogUtil.v(TAG, "response body | " + bodyResult);
                JSONObject result = null;
                try {
                    result = new JSONObject(bodyResult);
                } catch (JSONException e) {
                    LogUtil.e(TAG, "json error msg::" + e.getMessage(), e);
                }
                if (result == null) {
                    LogUtil.e(TAG, "res is null");
                    reportFailure();
                    return;
                }
                // optInt gives 0 when "code" is absent or not numeric, so a body such as
                // {"msg":"ok"} is taken as success.
                int code = result.optInt(CODE_KEY);
                if (code == 0) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    // Records status 0 for the online engine, keyed by the config's engine hash
                    // code; getInt yields 0 when that key is missing.
                    HotWordStrategy.updateUploadFlag("ENGINE_ONLINE", 0, "", config.getInt("key_engine_hash_code"));
                } else {
                    reportFailure();
                }
            } else {
                LogUtil.w(TAG, "body is null");
                reportFailure();
            }
        } else {
            LogUtil.w(TAG, "response code | " + response.code() + " msg::" + response.message());
            reportFailure();
        }
    }



    /**
     * Older asynchronous path: dedupes through a HashSet, drops empty or over-long words, caps the
     * count, sorts and JSON-encodes. For example, ["b","a","b",""] becomes ["a","b"]. It then
     * skips the upload when the cached list matches and the last upload succeeded.
     */
    @Deprecated
    private void uploadHotWords(final String[] words, final String url, final boolean forceUpdate) {
        List<String> wordList = new ArrayList<String>(Arrays.asList(words));
        HashSet<String> towWorld = new HashSet<String>(wordList);
        List<String> temp = new ArrayList<String>(towWorld);

        Iterator<String> iterator = temp.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (TextUtils.isEmpty(item) || item.length() > MAX_HOT_WORD_LENGTH) {
                iterator.remove();
            }
        }
        // Trimming runs before sorting, so which words survive past 2000 depends on the HashSet's
        // iteration order, not on alphabetical order.
        if (temp.size() > MAX_HOT_WORD_COUNT) {
            temp.subList(MAX_HOT_WORD_COUNT, temp.size()).clear();
        }

        String[] sortWordList = temp.toArray(new String[0]);
        Arrays.sort(sortWordList);

        JSONArray jsonArray;
        String jsonWord = "";
        try {
            jsonArray = new JSONArray(sortWordList);
            jsonWord = jsonArray.toString();
        } catch (JSONException e) {
            LogUtil.e(TAG, "JSONException");
        }
        // jsonWord stays empty only if building the JSONArray threw, and that case is reported as
        // 30301.
        if (TextUtils.isEmpty(jsonWord)) {
            if (listener != null) {
                listener.onError(30301, null);
            }
            return;
        }

        LogUtil.d(TAG, "old upload hot word is::" + jsonWord);
        // When the list is unchanged, success is reported without a request unless a forced update
        // is asked for or the previous upload did not succeed; when the list is new, it is cached.
        if (jsonWord.equals(SpUtil.getInstance().get(HOT_WORD_KEY))) {
            boolean lastUpdateResult = SpUtil.getInstance().get(HOT_WORD_RESULT_KEY, false);
            LogUtil.i(TAG, StringUtils.concat(new Object[]{"forceUpdate = ", forceUpdate, " lastUpdateResult = ", lastUpdateResult}));
            if (!forceUpdate && lastUpdateResult) {
                if (listener != null) {
                    listener.onSuccess();
                }
                return;
            }
        } else {
            SpUtil.getInstance().save(HOT_WORD_KEY, jsonWord);
        }

        // The result flag is cleared before sending, so an upload that fails or never finishes
        // makes the next identical call send again.
        SpUtil.getInstance().save(HOT_WORD_RESULT_KEY, false);

        String params = buildUploadParams(jsonWord);
        if (TextUtils.isEmpty(params)) {
            LogUtil.w(TAG, "params is null");
            if (listener != null) {
                listener.onError(30302, null);
            }
            return;
        }
        ReqBody reqBody = new ReqBody(FORM_CONTENT_TYPE, params);
        Req req = new Req.Builder().url(url).post(reqBody).build();
        INetFactory factory = (INetFactory) ModuleManager.getInstance().getFactory("Net");
        // Asynchronous variant: the result flag becomes true only on code 0, and then onSuccess
        // fires.
        factory.createHttpClient().request(req, new Callback() {
            @Override
            public void onFailure(Req req, int code, String msg) {
                LogUtil.e(TAG, "onFailure code : " + code + " msg " + msg);
                reportFailure();
            }

            @Override
            public void onResponse(Req req, Resp response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String bodyResult = response.body().string();
                        if (TextUtils.isEmpty(bodyResult)) {
                            LogUtil.w(TAG, "body is null 0");
                            reportFailure();
                            return;
                        }
                        LogUtil.v(TAG, "body | " + bodyResult);
                        JSONObject result = null;
                        try {
                            result = new JSONObject(bodyResult);
                        } catch (JSONException e) {
                            LogUtil.e(TAG, "json error msg::" + e.getMessage(), e);
                        }
                        if (result == null) {
                            return;
                        }
                        int code = result.optInt(CODE_KEY);
                        if (code == 0) {
                            SpUtil.getInstance().save(HOT_WORD_RESULT_KEY, true);
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            LogUtil.d(TAG, "upload hot word success online");
                        } else {
                            reportFailure();
                        }
                    } else {
                        LogUtil.w(TAG, "body is null");
                        reportFailure();
                    }
                } else {
                    LogUtil.w(TAG, "response code | " + response.code());
                    reportFailure();
                }
            }
        });

    }

    /**
     * Sends the generic error 30300 to the listener and records the same status against the engine
     * hash code; config must already be set.
     */
    private void reportFailure() {
        if (listener != null) {
            listener.onError(30300, null);
        }
        HotWordStrategy.updateUploadFlag("ENGINE_ONLINE", 30300, "", config.getInt("key_engine_hash_code"));
    }

    // Encrypts the words with a random AES key wrapped by the RSA public key and builds the form body.
    private String buildUploadParams(String jsonWord) {
        // A null result makes callers report 30302.
        if (jsonWord == null) {
            return null;
        }

        // The RSA public key is rebuilt from an embedded Base64 constant on every call; NO_WRAP
        // matches a constant with no line breaks.
        PublicKey publicKey = RsaUtils.readRSAPublicKey(Base64.decode(
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDczHSImsT7UywQemtIMOxX56Cq1gL3ubM43xDywXt0/DCPXbh8hVEA47fKNQDQpfgBw+wMq/SJFgy6vGcDZPW3bR7TW1qg8rwVAEn1YMY5U63tS/5ObOfQ68L7kpRTAOL+ooFtM6835r90uEPFkXPxbYpTprWjz35GxrHRf48x4wIDAQAB", Base64.NO_WRAP));
        RandomAesKeyCryptoResult encryptResult = RandomAesKeyCryptoUtil.encrypt(jsonWord.getBytes(), publicKey);
        // If any of the encrypted data, the wrapped AES key or the flag is missing, the result is
        // null, which callers map to 30302.
        if (encryptResult.getEncryptedData() == null || encryptResult.getEncryptedKey() == null || encryptResult.getFlag() == null) {
            return null;
        }
        // Base64.DEFAULT inserts line breaks and may output +, / and =; urlEncode escapes all of
        // these so they survive inside the form body.
        String dataInfo = Base64.encodeToString(encryptResult.getEncryptedData(), Base64.DEFAULT);
        String encryptKey = Base64.encodeToString(encryptResult.getEncryptedKey(), Base64.DEFAULT);
        String flag = Base64.encodeToString(encryptResult.getFlag(), Base64.DEFAULT);
        // Missing config entries come back null, and urlEncode turns them into empty strings,
        // giving pairs such as "vaid=&".
        String userId = config.getString("key_user_id");
        String did = config.getString("key_did");
        String vaid = config.getString("key_vaid");
        String model = config.getString("key_model");
        String systemVer = config.getString("key_system_version");
        String appVer = config.getString("key_client_version");
        String product = config.getString("key_product");
        // The argument order must match the template: did fills the imei slot and flag fills the
        // final slot.
        return String.format(UPLOAD_PARAMS_FORMAT, urlEncode(did), urlEncode(vaid), urlEncode(systemVer),
                urlEncode(model), urlEncode(product), urlEncode(appVer), urlEncode(dataInfo), urlEncode(encryptKey),
                urlEncode(userId), urlEncode(flag));
    }


    /**
     * Null or empty input gives "", and URLEncoder writes spaces as "+"; the raw key is returned
     * only if UTF-8 were unsupported.
     */
    private static String urlEncode(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            return URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "UnsupportedEncoding  | " + (key == null ? "null" : key));
        }
        return key;
    }


}
