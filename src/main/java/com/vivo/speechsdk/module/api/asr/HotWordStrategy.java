/*
 * Prepares hot-word lists from a request Bundle for speech engines: it drops empty, "null" and
 * over-long words and caps how many words are kept for each engine. Words come either from the
 * "key_hotword_content" string array or from the "key_hotword_json" object, whose "0", "nicheng"
 * and "beizhu" arrays are filtered as the name, nick and mark kinds. A hash of the sorted filtered
 * lists is stored in SpUtil under "HOT_WORD_HASH" alongside a flag for each engine. If the list is
 * unchanged and already uploaded, the caller gets an empty string and onSuccess instead of a
 * payload. Callers later report the result through updateUploadFlag, which stores the flag and
 * sends the filter statistics kept in static counters to the session collector.
 */
package com.vivo.speechsdk.module.api.asr;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.SpUtil;
import com.vivo.speechsdk.filestore.TextLogWriter;
import com.vivo.speechsdk.performance.PerformanceTimer;
import com.vivo.speechsdk.module.api.session.HotwordInfo;
import com.vivo.speechsdk.module.api.session.ISessionCollect;
import com.vivo.speechsdk.module.api.session.ISessionCollectFactory;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotWordStrategy {
    private static final String TAG = "HotWordStrategy";
    /**
     * Writer for contact.txt, created lazily by getContactFile and dropped by releaseContactCache;
     * both paths that reach it run only when logging is enabled.
     */
    private TextLogWriter contactCache;
    /**
     * These six counters are static, so every instance shares them. getHotWords and getHotWords2
     * clear them, the filter methods fill them through recordFilterStats, and reportSessionInfo
     * reads them when the upload result comes back. An over-limit count is the number of examined
     * words longer than MAX_WORD_LENGTH; a max length is the longest word examined before the cap
     * stopped the scan.
     */
    private static int nameOverLimitCount;
    private static int nickOverLimitCount;
    private static int markOverLimitCount;
    private static int nameMaxLength;
    private static int nickMaxLength;
    private static int markMaxLength;

    /**
     * Byte limit on the comma-joined UTF-8 string that joinHotWords returns for the TC engine.
     */
    private static final int MAX_BYTES = 10000;
    /**
     * Word limit for the TC path: the joined array is cut to this many entries, and the JSON path
     * passes it to filterJsonWords as the cap.
     */
    private static final int MAX_WORD_COUNT = 3000;
    /**
     * Words with more characters than this are dropped and counted in the over-limit statistics.
     */
    private static final int MAX_WORD_LENGTH = 15;

    /**
     * Source-only lint constraint: String parameters marked EngineType should be one of the five
     * ASR_ENGINE_* constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ASR_ENGINE_YM, ASR_ENGINE_OFFLINE, ASR_ENGINE_IPC, ASR_ENGINE_TC, ASR_ENGINE_ONLINE})
    public @interface EngineType {
    }

    /**
     * Each engine name is also the SpUtil key of that engine's uploaded flag, which isUploaded,
     * isHashChanged and updateUploadFlag all use.
     */
    public static final String ASR_ENGINE_YM = "ENGINE_YM";
    public static final String ASR_ENGINE_OFFLINE = "ENGINE_OFFLINE";
    public static final String ASR_ENGINE_IPC = "ENGINE_IPC";
    public static final String ASR_ENGINE_TC = "ENGINE_TC";
    public static final String ASR_ENGINE_ONLINE = "ENGINE_ONLINE";

    /**
     * Starts the upload timer and clears the counters, then branches. The TC engine gets a plain
     * comma-joined string from joinHotWords, and every other engine gets a JSON string from
     * parseHotWords. An empty result means there is nothing to send.
     */
    @NonNull
    public String getHotWords(Bundle paramsBundle, @EngineType String engineName, boolean isOneShot, UpdateHotwordListener updateHotwordListener) {
        reportUploadEvent(true);
        resetCounters();
        if (engineName.equals(ASR_ENGINE_TC)) {
            return joinHotWords(paramsBundle);
        } else {
            return parseHotWords(paramsBundle, engineName, isOneShot, updateHotwordListener);
        }
    }

    /**
     * Returns only the filtered name list. Nicknames and marks are ignored, and there is no hash
     * or uploaded-flag check, so valid input always yields the list. The counters are cleared
     * before the empty check, but the timer starts only after the check passes.
     */
    @NonNull
    public List<String> getHotWords2(Bundle paramsBundle, @EngineType String engineName, UpdateHotwordListener hotwordListener) {
        resetCounters();
        if (checkEmptyHotWords(paramsBundle, hotwordListener)) return Collections.emptyList();
        LogUtil.d(TAG, "sdk start parse hot word, engineType name::" + engineName);
        reportUploadEvent(true);
        try {
            String[] strings = paramsBundle.getStringArray("key_hotword_content");
            String hotWordJson = paramsBundle.getString("key_hotword_json");
            List<String> nameList;
            // The string array takes precedence; when it has entries, the JSON string is not read
            // at all.
            if (strings != null && strings.length > 0) {
                nameList = filterWords(getEngineTimeout(engineName), strings, "name");
            } else {
                // checkEmptyHotWords has ensured that the JSON string is non-empty here. Malformed
                // text or a missing "0" array throws JSONException, which sends error 30301 to the
                // listener.
                JSONObject jsonObject = new JSONObject(hotWordJson);
                JSONArray nameJsonArray = jsonObject.getJSONArray("0");
                nameList = filterJsonWords(getEngineTimeout(engineName), nameJsonArray, "name");
            }
            LogUtil.d(TAG, "sdk has filter and start upload");
            return nameList;
        } catch (JSONException exception) {
            LogUtil.e(TAG, "client hot word is illegal");
            if (hotwordListener != null)
                hotwordListener.onError(30301, null);
        }
        return Collections.emptyList();
    }

    /**
     * 返回热词解析的json
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    private String parseHotWords(final Bundle paramsBundle, final @EngineType String engineName, final boolean isOneShot, final UpdateHotwordListener updateHotwordListener) {
        // Any JSONException thrown while parsing or building the output is caught below; the
        // listener gets 30301 and the method returns "".
        try {
            if (checkEmptyHotWords(paramsBundle, updateHotwordListener)) {
                return "";
            }
            LogUtil.d(TAG, "sdk start parse hot word, engineType name::" + engineName);
            String[] strings = paramsBundle.getStringArray("key_hotword_content");
            String asrHotWords = paramsBundle.getString("key_hotword_json");
            // Array path: only names are filtered, so the hash covers one list. An array input and
            // a JSON input with the same names but extra nicknames give different hashes.
            if (strings != null && strings.length > 0) {
                List<String> nameList = filterWords(getEngineTimeout(engineName), strings, "name");
                LogUtil.d(TAG, "client upload contact name count is ::" + strings.length + " , after filter count is :: " + nameList.size());
                List<List<String>> pat = new ArrayList<>(1);
                pat.add(nameList);
                // The upload is skipped only when the request is not one-shot, the hash is
                // unchanged and this engine's flag is set. Because && short-circuits, a one-shot
                // request never calls isHashChanged here, so the stored hash and flags stay
                // untouched.
                if (!isOneShot && !isHashChanged(pat) && isUploaded(engineName)) {
                    if (updateHotwordListener != null) {
                        updateHotwordListener.onSuccess();
                    }
                    return "";
                }
                // Payload shape for the array path: {"0":[filtered names]}.
                JSONObject nameJSON = new JSONObject();
                JSONArray nameJSONArray = new JSONArray(nameList);
                nameJSON.put("0", nameJSONArray);
                return nameJSON.toString();
            }
            // pat receives the name list, then nicknames and marks only if their keys are present,
            // in that fixed order, so the hash depends on which kinds were supplied.
            List<List<String>> pat = new ArrayList<>(3);
            JSONObject jsonObject = new JSONObject(asrHotWords);
            JSONArray userName = jsonObject.getJSONArray("0");
            logJsonArray("客户端上传用户名字", userName);
            List<String> names = filterJsonWords(getEngineTimeout(engineName), userName, "name");
            pat.add(names);
            logWordList("SDK过滤之后的名字", names);
            LogUtil.d(TAG, "client upload contact name count is ::" + userName.length() + " , after filter count is :: " + names.size());
            List<String> nickNames = new ArrayList<>();
            // isNull is true both for a missing key and for JSON null; either way nickNames stays
            // empty and is still written as an empty "nicheng" array.
            if (!jsonObject.isNull("nicheng")) {
                JSONArray userNicheng = jsonObject.getJSONArray("nicheng");
                logJsonArray("客户端上传用户昵称", userNicheng);
                nickNames = filterJsonWords(getEngineTimeout(engineName), userNicheng, "nick");
                pat.add(nickNames);
                logWordList("SDK过滤后的昵称", nickNames);
                LogUtil.d(TAG, "client upload contact nick count is ::" + userNicheng.length() + " , after filter count is :: " + nickNames.size());
            }
            List<String> marks = new ArrayList<>();
            if (!jsonObject.isNull("beizhu")) {
                JSONArray userBeizhu = jsonObject.getJSONArray("beizhu");
                logJsonArray("客户端上传用户备注", userBeizhu);
                marks = filterJsonWords(getEngineTimeout(engineName), userBeizhu, "mark");
                pat.add(marks);
                logWordList("SDK过滤的用户备注", marks);
                LogUtil.d(TAG, "client upload contact mark count is ::" + userBeizhu.length() + " , after filter count is :: " + marks.size());
            }
            LogUtil.d(TAG, "client upload data format is right");
            //释放文件
            releaseContactCache();
            // Unlike the array path, isHashChanged is evaluated first even for one-shot requests,
            // so the stored hash is refreshed every time. When the hash changes it also clears
            // every engine flag, and the payload is built.
            if (isHashChanged(pat) || !isUploaded(engineName) || isOneShot) {
                // Payload shape: {"0":[...],"nicheng":[...],"beizhu":[...]}, with an empty array
                // for any kind that was absent.
                JSONObject jsonObject1 = new JSONObject();
                JSONArray nameJSONArray = new JSONArray(names);
                jsonObject1.put("0", nameJSONArray);
                jsonObject1.put("nicheng", new JSONArray(nickNames));
                jsonObject1.put("beizhu", new JSONArray(marks));
                return jsonObject1.toString();
            } else if (updateHotwordListener != null) {
                updateHotwordListener.onSuccess();
            }
        } catch (JSONException exception) {
            LogUtil.e(TAG, "client hot word is illegal::" + exception.getMessage());
            if (updateHotwordListener != null) {
                updateHotwordListener.onError(30301, null);
            }
        }
        return "";
    }

    private void releaseContactCache() {
        if (ModuleManager.getInstance().getSpeechContext().isLogEnabled()) {
            getContactFile().close(false);
            contactCache = null;
        }
    }

    /**
     * Returns true when the array is null or empty and the JSON string is null or empty; the
     * listener, if any, then gets 30301. The JSON is not parsed here, so text such as "{}" passes
     * and fails later on the missing "0" key.
     */
    private static boolean checkEmptyHotWords(Bundle paramsBundle, UpdateHotwordListener updateHotwordListener) {
        String[] strings = paramsBundle.getStringArray("key_hotword_content");
        String asrHotWords = paramsBundle.getString("key_hotword_json");
        if ((strings == null || strings.length == 0) && (asrHotWords == null || TextUtils.isEmpty(asrHotWords))) {
            if (updateHotwordListener != null) {
                updateHotwordListener.onError(30301, null);
            }
            LogUtil.e(TAG, "client hot word is null");
            return true;
        }
        return false;
    }

    /**
     * Reads the flag that updateUploadFlag saves and isHashChanged clears; it is false when
     * nothing has been saved for this engine.
     */
    private boolean isUploaded(@EngineType String engineName) {
        return SpUtil.getInstance().get(engineName, false);
    }

    private static void resetCounters() {
        nameOverLimitCount = 0;
        nickOverLimitCount = 0;
        markOverLimitCount = 0;
        nameMaxLength = 0;
        nickMaxLength = 0;
        markMaxLength = 0;
    }

    /**
     * The returned value is used as the maximum number of words a filter keeps, not as a time.
     * ONLINE gives 10000, YM 2000, OFFLINE and IPC 5000, TC 3000, and any other name 5000.
     */
    private int getEngineTimeout(@EngineType String engineName) {
        if (engineName.equals(ASR_ENGINE_ONLINE)) { // 云端
            return 10000;
        } else if (engineName.equals(ASR_ENGINE_YM)) {
            return 2000;
        } else if (engineName.equals(ASR_ENGINE_OFFLINE) || engineName.equals(ASR_ENGINE_IPC)) {// 本地
            return 5000;
        } else if (engineName.equals(ASR_ENGINE_TC)) {
            return 3000;
        }
        return 5000;
    }

    /**
     * Copies each list, sorts the copy by length, appends its toString form and hashes the joined
     * text. For example, [["ab","c"]] becomes "[c, ab]". Collections.sort is stable, so reordering
     * words of the same length changes the hash, while reordering words of different lengths does
     * not. If the hash differs from the stored one, the new hash is saved and all five engine
     * flags are reset to false.
     */
    private boolean isHashChanged(List<List<String>> contentList) {
        StringBuilder builder = new StringBuilder();
        for (List<String> words : contentList) {
            List<String> tmp = new ArrayList<>(words.size());
            tmp.addAll(words);
            sortWords(tmp);
            builder.append(tmp);
        }
        String hashStr = String.valueOf(builder.toString().hashCode());
        String oldHashStr = SpUtil.getInstance().get("HOT_WORD_HASH", "");
        if (!Objects.equals(oldHashStr, hashStr)) {
            SpUtil.getInstance().save("HOT_WORD_HASH", hashStr);
            // Resetting all five flags makes every engine upload again once the list changes, not
            // only the engine that asked.
            for (String engine : new String[]{ASR_ENGINE_YM, ASR_ENGINE_OFFLINE, ASR_ENGINE_IPC, ASR_ENGINE_TC, ASR_ENGINE_ONLINE}) {
                SpUtil.getInstance().save(engine, false);
            }
        }
        boolean notSame = !Objects.equals(oldHashStr, hashStr);
        if (notSame) {
            LogUtil.d(TAG, "hash not same ::" + oldHashStr + " ,new hash is::" + hashStr);
        } else {
            LogUtil.d(TAG, "already upload ::" + hashStr);
        }
        return notSame;
    }

    /**
     * Shorter words come first; words of equal length keep their input order.
     */
    private static void sortWords(List<String> itemList) {
        Collections.sort(itemList, (o1, o2) -> compareLength(o1, o2));
    }

    /**
     * Builds the TC engine string. Array input is joined as given, without the validity filter, so
     * the name statistics stay at zero. JSON input goes through filterJsonWords with
     * MAX_WORD_COUNT as the cap. For example, 3000 four-byte words plus 2999 commas make 14999
     * bytes; the bytes are cut to 10000 and the text after the last comma in that cut is dropped.
     */
    private String joinHotWords(@NonNull Bundle hotWordBundle) {
        if (checkEmptyHotWords(hotWordBundle, null)) return "";
        String[] strings = hotWordBundle.getStringArray("key_hotword_content");
        if (strings == null || strings.length == 0) {
            try {
                JSONArray nameJsonArray = new JSONObject(hotWordBundle.getString("key_hotword_json")).getJSONArray("0");
                strings = filterJsonWords(MAX_WORD_COUNT, nameJsonArray, "name").toArray(new String[0]);
            } catch (JSONException e) {
                LogUtil.e(TAG, "client hot word is illegal::" + e.getMessage());
                return "";
            }
        }
        if (strings.length > MAX_WORD_COUNT) {
            strings = Arrays.copyOfRange(strings, 0, MAX_WORD_COUNT);
        }
        String joinValue = String.join(",", strings);
        byte[] bytes = joinValue.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        if (length > MAX_BYTES) {
            bytes = Arrays.copyOfRange(bytes, 0, MAX_BYTES);
            joinValue = new String(bytes);
            joinValue = joinValue.substring(0, joinValue.lastIndexOf(","));
            LogUtil.w(TAG, "your hotword size : " + length + " max size : " + MAX_BYTES + " byte");
        }
        return joinValue;
    }

    @NonNull
    private List<String> filterWords(int timeout, String[] nameStrings, String kindName) {
        if (nameStrings == null) {
            return new ArrayList<>();
        }
        // maxCount only sets the initial capacity; the break below enforces the cap.
        int maxCount = Math.min(nameStrings.length, timeout);
        List<String> names = new ArrayList<>(maxCount);
        int maxNameLength = 0;
        int overLimitCount = 0;
        for (String nameString : nameStrings) {
            int l = nameString != null ? nameString.length() : 0;
            maxNameLength = Math.max(l, maxNameLength);
            if (isInvalidWord(MAX_WORD_LENGTH, nameString)) {
                if (l > MAX_WORD_LENGTH) {
                    overLimitCount++;
                }
                continue;
            }
            names.add(nameString);
            if (names.size() == timeout) {
                break;
            }
        }
        recordFilterStats(overLimitCount, maxNameLength, kindName);
        return names;
    }

    @NonNull
    private List<String> filterJsonWords(int timeout, JSONArray nameJsonArray, String kindName) {
        if (nameJsonArray == null) {
            return new ArrayList<>();
        }
        int maxCount = Math.min(nameJsonArray.length(), timeout);
        List<String> names = new ArrayList<>(maxCount);
        int maxNameLength = 0;
        int overLimitCount = 0;
        try {
            for (int i = 0; i < nameJsonArray.length(); ++i) {
                String nameString = nameJsonArray.getString(i);
                if (nameString == null) {
                    continue;
                }
                maxNameLength = Math.max(nameString.length(), maxNameLength);
                if (isInvalidWord(MAX_WORD_LENGTH, nameString)) {
                    if (nameString.length() > MAX_WORD_LENGTH) {
                        overLimitCount++;
                    }
                } else {
                    names.add(nameString);
                    if (names.size() == timeout) {
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "client hot word is illegal::" + e.getMessage());
        }
        recordFilterStats(overLimitCount, maxNameLength, kindName);
        return names;
    }

    /**
     * Writes into the shared static counters for the given kind; the latest call for a kind
     * replaces earlier values, and an unknown kind changes nothing.
     */
    private void recordFilterStats(int overLimitCount, int maxNameLength, String hotWordKind) {
        switch (hotWordKind) {
            case "name":
                nameOverLimitCount = overLimitCount;
                nameMaxLength = maxNameLength;
                break;
            case "nick":
                nickOverLimitCount = overLimitCount;
                nickMaxLength = maxNameLength;
                break;
            case "mark":
                markOverLimitCount = overLimitCount;
                markMaxLength = maxNameLength;
                break;
            default:
                break;
        }
    }

    /**
     * "null".equals comes first and handles a null argument; the null check comes before length(),
     * so no dereference happens on null.
     */
    private static boolean isInvalidWord(int maxLength, String nameString) {
        return "null".equals(nameString) || nameString == null || TextUtils.isEmpty(nameString)
                || nameString.length() > maxLength;
    }

    private static int compareLength(String str1, String str2) {
        return str1.length() - str2.length();
    }

    /**
     * The timer is started from getHotWords or getHotWords2 and stopped from updateUploadFlag, and
     * only while logging is enabled.
     */
    private static void reportUploadEvent(boolean isStart) {
        if (ModuleManager.getInstance().getSpeechContext().isLogEnabled()) {
            if (isStart)
                PerformanceTimer.startTimer("sdk upload hot word");
            else
                PerformanceTimer.stopDefaultTimer("sdk upload hot word");
        }
    }

    /**
     * Sends event 18 with a HotwordInfo to the ASR session collector chosen by i; the session id
     * goes into mMessage. When errCode > 0 the statistics fields are blank. Otherwise they hold
     * the static counters as "name,nick,mark", for example "1,0,2" and "16,8,0".
     */
    private static void reportSessionInfo(int errCode, String sessionId, int engineCode, int i) {
        ISessionCollectFactory sessionCollectFactory = (ISessionCollectFactory) ModuleManager.getInstance().getFactory("Session");
        if (sessionCollectFactory != null) {
            ISessionCollect iTtsSessionCollect = sessionCollectFactory.getAsrSessionCollect(i);
            if (iTtsSessionCollect != null) {
                HotwordInfo hotwordInfo = new HotwordInfo();
                hotwordInfo.mError = errCode;
                hotwordInfo.mMessage = sessionId;
                hotwordInfo.engineName = String.valueOf(engineCode);
                if (errCode > 0) {
                    hotwordInfo.mStrMaxLength = "";
                    hotwordInfo.mOutstripLimitedNum = "";
                } else {
                    hotwordInfo.mOutstripLimitedNum = String.format("%s,%s,%s",
                            nameOverLimitCount, nickOverLimitCount, markOverLimitCount);
                    hotwordInfo.mStrMaxLength = String.format("%s,%s,%s",
                            nameMaxLength, nickMaxLength, markMaxLength);
                }
                iTtsSessionCollect.event(18, 0, 0, hotwordInfo);
            } else {
                LogUtil.e(TAG, "asr session module not found ");
            }
        } else {
            LogUtil.e(TAG, "session module not found ");
        }
    }

    /**
     * Numeric engine code for the session report; TC and any unlisted name both map to 0.
     */
    private static int getEngineCode(@EngineType String engineType) {
        switch (engineType) {
            case ASR_ENGINE_ONLINE: // 纯云端
                return 1;
            case ASR_ENGINE_OFFLINE: // 离线
                return 2;
            case ASR_ENGINE_IPC: // ipc
                return 6;
            case ASR_ENGINE_YM:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Marks the engine uploaded only when errCode is 0, so after a failure the next request
     * resends the payload even if the hash is unchanged. The statistics reported are those left by
     * the most recent filtering call, from any instance.
     */
    public static void updateUploadFlag(@EngineType String engineType, int errCode, String sessionId, int i) {
        SpUtil.getInstance().save(engineType, errCode == 0);
        reportUploadEvent(false);
        reportSessionInfo(errCode, sessionId, getEngineCode(engineType), i);
    }

    /**
     * On first use after a release, deletes any existing contact.txt in the external cache
     * directory before opening a new writer, so each parse logs into a fresh file.
     */
    @SuppressWarnings("ConstantConditions")
    private TextLogWriter getContactFile() {
        if (contactCache == null) {
            String path = ModuleManager.getInstance().getSpeechContext().getContext().getExternalCacheDir()
                    + File.separator + "contact.txt";
            LogUtil.d(TAG, "contact file path ::" + path);
            File file = new File(path);
            if (file.exists()) {
                LogUtil.d(TAG, "delete contact file success::" + file.delete());
            }
            contactCache = new TextLogWriter(path, true);
        }
        return contactCache;
    }

    /**
     * Writes the title, then each item followed by a comma, starting a new line before items 0,
     * 10, 20 and so on. For 12 items there are two lines, of 10 items and 2 items. Errors are only
     * logged.
     */
    private void logJsonArray(String title, JSONArray userNicheng) {
        if (ModuleManager.getInstance().getSpeechContext().isLogEnabled()) {
            try {
                writeContactLog(title + "::\n");
                for (int i = 0; i < userNicheng.length(); ++i) {
                    String nicheng = userNicheng.getString(i);
                    if (i % 10 == 0) {
                        writeContactLog("\n" + nicheng);
                    } else {
                        writeContactLog(nicheng);
                    }
                    writeContactLog(",");
                }
                writeContactLog("\n\n");
            } catch (Exception e) {
                LogUtil.e(TAG, "jsonArray 解析异常::" + e.getMessage());
            }
        }
    }

    /**
     * Same layout as logJsonArray, for a filtered Java list.
     */
    private void logWordList(String title, List<String> userNicheng) {
        if (ModuleManager.getInstance().getSpeechContext().isLogEnabled()) {
            try {
                writeContactLog(title + "::\n");
                for (int i = 0; i < userNicheng.size(); ++i) {
                    String nicheng = userNicheng.get(i);
                    if (i % 10 == 0) {
                        writeContactLog("\n" + nicheng);
                    } else {
                        writeContactLog(nicheng);
                    }
                    writeContactLog(",");
                }
                writeContactLog("\n\n");
            } catch (Exception e) {
                LogUtil.e(TAG, "jsonArray 解析异常::" + e.getMessage());
            }
        }
    }

    /**
     * Goes through getContactFile, so the first write after a release recreates the file.
     */
    private void writeContactLog(String msg) {
        TextLogWriter contactFile = getContactFile();
        contactFile.write(msg, "utf-8");
    }
}
