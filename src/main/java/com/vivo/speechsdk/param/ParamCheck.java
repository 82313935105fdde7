/*
 * Validates and normalises the Bundle of speech-synthesis parameters used at engine init and at
 * start, returning 0 on success or a numeric error code. The entry checks run their sub-checks in
 * a fixed order and return the first non-zero code, so later checks are skipped. Many sub-checks
 * write defaults or normalised values back into the caller's bundle, and those writes stay even
 * when a later check fails. Resource checks look for front.data and the speaker entry in an assets
 * folder or a filesystem directory, but only when engine mode is 2.
 */
package com.vivo.speechsdk.param;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.speechsdk.common.utils.BundleUtils;
import com.vivo.speechsdk.common.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ParamCheck {
    private static final String LOG_TAG = "ParamCheck";

    public static final String ASSETS_PATH_TYPE = "assets";
    public static final String PATH_PATH_TYPE = "path";

    /**
     * Resource that must appear exactly once in the resource directory for engine mode 2.
     */
    public static final String FRONT_DATA_FILE = "front.data";

    public static final int PITCH_DEFAULT = 50;
    public static final int PITCH_MAX = 100;
    public static final int PITCH_MIN = 0;

    public static final int VOLUME_DEFAULT = 50;

    public static final int SPEED_MAX = 800;
    public static final int SPEED_MIN = 0;
    public static final float PLAY_SPEED_DEFAULT = 1.0f;
    public static final float PLAY_SPEED_MAX = 2.0f;
    public static final float PLAY_SPEED_MIN = 0.0f;

    public static final int SPEED_DEFAULT = 50;

    public static final int VOLUME_MAX = 100;

    public static final int VOLUME_MIN = 0;

    public static final int TIME_OUT_DEFAULT = 5000;
    public static final int TIME_OUT_MAX = 60000;
    public static final int TIME_OUT_MIN = 500;

    public static final String UTF8_ENCODING = "utf8";
    public static final String UTF16_ENCODING = "utf16";
    public static final String GBK_ENCODING = "gbk";
    /**
     * Limit in bytes, measured in the chosen text encoding, applied separately to the text and to
     * the next text.
     */
    public static final int TEXT_MAX_BYTES = 10240;

    /**
     * Runs mode, resource path, then speaker checks; the speaker check is skipped when key_speaker
     * is empty, in which case ret still holds the 0 from checkResPath.
     */
    public static int checkEngineInit(Bundle bundle, Context context) {
        LogUtil.i(LOG_TAG, "tts engine init bundle | " + BundleUtils.toString(bundle));

        int ret;

        ret = checkEngineMode(bundle);
        if (ret != 0) {
            return ret;
        }

        ret = checkResPath(bundle, context);
        if (ret != 0) {
            return ret;
        }

        if (!TextUtils.isEmpty(bundle.getString("key_speaker"))) {
            ret = checkSpeakerRes(bundle, context);
        }
        if (ret != 0) {
            return ret;
        }

        return 0;
    }

    public static int checkResPath(Bundle bundle, Context context) {
        // Modes other than 2 return 0 without reading or changing any path keys.
        if (bundle.getInt("key_engine_mode") == 2) {
            String key = bundle.getString("key_res_path_type", "");
            // A missing type defaults to assets and is written back, so later reads such as
            // checkSpeakerRes see it.
            if (TextUtils.isEmpty(key)) {
                key = ASSETS_PATH_TYPE;
                bundle.putString("key_res_path_type", key);
            } else if (!ASSETS_PATH_TYPE.equals(key) && !PATH_PATH_TYPE.equals(key)) {
                return 40031;
            }

            String path = bundle.getString("key_tts_res_path", "");
            // Only the path type needs a path; an empty assets path lists the assets root.
            if (PATH_PATH_TYPE.equals(key) && TextUtils.isEmpty(path)) {
                return 40031;
            }

            if (ASSETS_PATH_TYPE.equals(key)) {
                // Drops one trailing separator, e.g. "tts/res/" becomes "tts/res"; index > 0 keeps
                // a lone "/" unchanged, and "a//" only becomes "a/".
                if (endsWithSeparator(path)) {
                    int index = path.lastIndexOf(File.separator);
                    if (index > 0) {
                        path = path.substring(0, index);
                        bundle.putString("key_tts_res_path", path);
                    }
                }

                LogUtil.d(LOG_TAG, "assets path | " + path);
                try {
                    // Only direct entries are listed, and front.data must match exactly once;
                    // otherwise 40034.
                    String[] fileList = context.getAssets().list(path);
                    int num = 0;
                    for (int i = 0; i < fileList.length; i++) {
                        if (FRONT_DATA_FILE.equals(fileList[i])) {
                            num++;
                        }
                    }
                    if (num != 1) {
                        LogUtil.w(LOG_TAG, "resource " + FRONT_DATA_FILE + " not found");
                        return 40034;
                    }
                } catch (IOException e) {
                    LogUtil.w(LOG_TAG, "assets path illegal | " + path);
                    return 40031;
                }
            } else {
                // The path type checks existence on disk, then stores the path with a trailing
                // separator, e.g. "/sdcard/tts" becomes "/sdcard/tts/", whereas assets paths are
                // stored without one.
                File file = new File(path, FRONT_DATA_FILE);
                if (!file.exists()) {
                    LogUtil.w(LOG_TAG, "resource " + FRONT_DATA_FILE + " not found");
                    return 40034;
                } else {
                    LogUtil.d(LOG_TAG, "frontData path | " + file.getAbsoluteFile());
                    if (!endsWithSeparator(path)) {
                        bundle.putString("key_tts_res_path", path + File.separator);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * The speaker name is an entry inside the resource directory; an empty name fails with 30126
     * even outside mode 2.
     */
    public static int checkSpeakerRes(Bundle bundle, Context context) {
        String speaker = bundle.getString("key_speaker");
        if (TextUtils.isEmpty(speaker)) {
            return 30126;
        }

        if (bundle.getInt("key_engine_mode") == 2) {
            // 音色资源路径类型
            // 若不存在，则使用通用资源路径类型
            String key = bundle.getString("key_speaker_res_path_type",
                    bundle.getString("key_res_path_type", ""));
            if (TextUtils.isEmpty(key)) {
                key = ASSETS_PATH_TYPE;
                // The default is written under the general key, which the speaker lookups fall
                // back to.
                bundle.putString("key_res_path_type", key);
            } else if (!ASSETS_PATH_TYPE.equals(key) && !PATH_PATH_TYPE.equals(key)) {
                return 40031;
            }
            // 音色资源路径
            // 若不存在，则使用通用资源路径
            String path = bundle.getString("key_tts_speaker_res_path",
                    bundle.getString("key_tts_res_path", ""));
            if (PATH_PATH_TYPE.equals(key) && TextUtils.isEmpty(path)) {
                return 40031;
            }

            if (ASSETS_PATH_TYPE.equals(key)) {
                if (endsWithSeparator(path)) {
                    int index = path.lastIndexOf(File.separator);
                    if (index > 0) {
                        path = path.substring(0, index);
                        // The trimmed path goes back under whichever key supplied it: the speaker
                        // key if present, otherwise the general one.
                        bundle.putString(bundle.containsKey("key_tts_speaker_res_path")
                                ? "key_tts_speaker_res_path" : "key_tts_res_path", path);
                    }
                }

                LogUtil.d(LOG_TAG, "assets path | " + path);
                try {
                    String[] fileList = context.getAssets().list(path);
                    int num = 0;
                    for (int i = 0; i < fileList.length; i++) {
                        if (fileList[i].equals(speaker)) {
                            num++;
                        }
                    }
                    if (num != 1) {
                        LogUtil.w(LOG_TAG, "speaker " + speaker + " not found");
                        return 30126;
                    }
                } catch (IOException e) {
                    LogUtil.w(LOG_TAG, "assets path illegal | " + path);
                    return 40031;
                }
            } else {
                // Unlike checkResPath, no trailing separator is added to the stored path here.
                File file = new File(path, speaker);
                if (!file.exists()) {
                    LogUtil.w(LOG_TAG, "speaker " + speaker + " not found");
                    return 30126;
                }
            }
        }
        return 0;
    }

    /**
     * Order is text, sample rate, play sound, speed, play speed, volume, pitch, timeout, speaker,
     * then the encode default; defaults written before a failure stay in the bundle.
     */
    public static int checkStart(Bundle bundle, int encodeAudioType, Context context) {
        LogUtil.i(LOG_TAG, "tts start bundle | " + BundleUtils.toString(bundle));
        int ret;

        ret = checkText(bundle, encodeAudioType);
        if (ret != 0) {
            return ret;
        }

        ret = checkSampleRate(bundle);
        if (ret != 0) {
            return ret;
        }

        // Runs before applyAudioEncodeDefault, so it only sees an encode the caller set; if that
        // key is absent, getInt yields 0 and play sound becomes true.
        ret = checkPlaySound(bundle);
        if (ret != 0) {
            return ret;
        }

        ret = checkSpeed(bundle);
        if (ret != 0) {
            return ret;
        }

        ret = checkPlaySpeed(bundle);
        if (ret != 0) {
            return ret;
        }

        ret = checkVolume(bundle);
        if (ret != 0) {
            return ret;
        }

        ret = checkPitch(bundle);
        if (ret != 0) {
            return ret;
        }

        ret = checkTimeOut(bundle);
        if (ret != 0) {
            return ret;
        }
        // 一次性合成也需要检查发音人是否符合要求
        ret = checkSpeakerRes(bundle, context);
        if (ret != 0) {
            return ret;
        }

        applyAudioEncodeDefault(bundle, encodeAudioType);

        // Every earlier non-zero result has already returned, so this is always 0.
        return ret;
    }

    public static int checkEngineMode(Bundle bundle) {
        // The accepted values cover every integer from 1 to 8; a missing key, 0 or 9 all give
        // 30113.
        if (!bundle.containsKey("key_engine_mode")) {
            return 30113;
        }
        int ret = bundle.getInt("key_engine_mode");
        if (ret != 1
                && ret != 2
                && ret != 4
                && ret != 3
                && ret != 5
                && ret != 6
                && ret != 8
                && ret != 7) {
            return 30113;
        }

        return 0;
    }

    // Without an explicit audio encode, types 1, 3 and 5 fall back to encode 1
    public static void applyAudioEncodeDefault(Bundle bundle, int encodeAudioType) {
        // A caller-supplied encode is kept without validation; for other types, such as 2 or 4,
        // the key stays absent.
        if (!bundle.containsKey("key_audio_encode")) {
            if (encodeAudioType == 1 || encodeAudioType == 3 || encodeAudioType == 5) {
                bundle.putInt("key_audio_encode", 1);
            }
        }
    }

    private static boolean endsWithSeparator(String path) {
        // Null or empty paths count as not ending in a separator.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.charAt(path.length() - 1) == File.separatorChar ? true : false;
    }

    public static int checkText(Bundle bundle, int encodeAudioType) {
        // Missing or empty text fails with 40035 before any encoding work.
        String text = bundle.getString("key_text", "");
        if (TextUtils.isEmpty(text)) {
            return 40035;
        }

        String textEncode = bundle.getString("key_text_encode", "");
        if (TextUtils.isEmpty(textEncode)) {
            // With no encoding given, gbk is used and recorded so later readers see it.
            textEncode = GBK_ENCODING;
            bundle.putString("key_text_encode", GBK_ENCODING);
        } else {
            // Normalises spellings, e.g. "UTF-8" becomes "utf8" and " GBK " becomes "gbk"; only
            // utf8, utf16 and gbk survive, and the normalised name is written back.
            textEncode = textEncode.toLowerCase();
            textEncode = textEncode.replace("-", "");
            textEncode = textEncode.trim();
            switch (textEncode) {
                case UTF8_ENCODING:
                    textEncode = UTF8_ENCODING;
                    bundle.putString("key_text_encode", textEncode);
                    break;
                case UTF16_ENCODING:
                    textEncode = UTF16_ENCODING;
                    bundle.putString("key_text_encode", textEncode);
                    break;
                case GBK_ENCODING:
                    textEncode = GBK_ENCODING;
                    bundle.putString("key_text_encode", textEncode);
                    break;
                default:
                    return 40036;
            }
        }
        int num = 0;
        try {
            // The limit depends on encoding: 4000 Chinese characters take 12000 bytes in utf8,
            // which fails with 40045, but 8000 in gbk, which passes; Java's UTF-16 encoder also
            // adds a 2-byte byte-order mark.
            num = text.getBytes(textEncode).length;
        } catch (UnsupportedEncodingException e) {
            return 40036;
        }
        if (num > TEXT_MAX_BYTES) {
            return 40045;
        }
        // The optional next text is measured on its own against the same limit, not added to the
        // text's size.
        String nextText = bundle.getString("key_next_text");
        if(!TextUtils.isEmpty(nextText)) {
            int nextTextSize = 0;
            try {
                nextTextSize = nextText.getBytes(textEncode).length;
            } catch (UnsupportedEncodingException e) {
                return 40036;
            }
            if (nextTextSize > TEXT_MAX_BYTES) {
                return 40045;
            }
        }
        return 0;
    }

    public static int checkPlaySound(Bundle bundle) {
        if (!bundle.containsKey("key_is_play_sound")) {
            // Defaults to playing sound unless the audio encode is 3; an explicit value is kept,
            // and the check never fails.
            bundle.putBoolean("key_is_play_sound", bundle.getInt("key_audio_encode") != 3);
        }
        return 0;
    }

    public static int checkPitch(Bundle bundle) {
        if (!bundle.containsKey("key_pitch")) {
            // A missing pitch becomes 50; a given pitch must lie within 0 to 100 inclusive, or
            // 40046.
            bundle.putInt("key_pitch", PITCH_DEFAULT);
            return 0;
        }
        int pitch = bundle.getInt("key_pitch");
        if ((pitch < PITCH_MIN) || (pitch > PITCH_MAX)) {
            return 40046;
        }
        return 0;
    }

    public static int checkPlaySpeed(Bundle bundle) {
        // A missing value reads as 1.0 and is not written back; the range 0.0 to 2.0 is inclusive,
        // and failure reuses 40038 from checkSpeed.
        float pitch = bundle.getFloat("key_play_speed", PLAY_SPEED_DEFAULT);
        if ((pitch < PLAY_SPEED_MIN) || (pitch > PLAY_SPEED_MAX)) {
            return 40038;
        }
        return 0;
    }

    public static int checkSampleRate(Bundle bundle) {
        if (!bundle.containsKey("key_sample_rate")) {
            // A missing rate becomes 24000; a given rate must be 8000, 16000, 24000 or 48000, or
            // 30103.
            bundle.putInt("key_sample_rate", 24000);
            return 0;
        }
        int ret = bundle.getInt("key_sample_rate");
        if (ret != 16000
                && ret != 8000
                && ret != 24000
                && ret != 48000) {
            return 30103;
        }
        return 0;
    }

    public static int checkSpeed(Bundle bundle) {
        if (!bundle.containsKey("key_speed")) {
            // A missing speed becomes 50; a given speed must lie within 0 to 800 inclusive, or
            // 40038.
            bundle.putInt("key_speed", SPEED_DEFAULT);
            return 0;
        }
        int speed = bundle.getInt("key_speed");
        if ((speed < SPEED_MIN) || (speed > SPEED_MAX)) {
            return 40038;
        }
        return 0;
    }

    public static int checkTimeOut(Bundle bundle) {
        if (!bundle.containsKey("key_tts_time_out")) {
            // A missing timeout becomes 5000; a given one must lie within 500 to 60000 inclusive,
            // or 30106.
            bundle.putInt("key_tts_time_out", TIME_OUT_DEFAULT);
            return 0;
        }
        int timeOut = bundle.getInt("key_tts_time_out");
        if ((timeOut < TIME_OUT_MIN) || (timeOut > TIME_OUT_MAX)) {
            return 30106;
        }
        return 0;
    }

    public static int checkVolume(Bundle bundle) {
        if (!bundle.containsKey("key_volume")) {
            // A missing volume becomes 50; a given volume must lie within 0 to 100 inclusive, or
            // 40037.
            bundle.putInt("key_volume", VOLUME_DEFAULT);
            return 0;
        }
        int volume = bundle.getInt("key_volume");
        if (volume < VOLUME_MIN || volume > VOLUME_MAX) {
            return 40037;
        }
        return 0;
    }
}
