/*
 * Validates and fills in the Bundle passed to engine init and to session start, stopping at the
 * first check that yields a non-zero code. Each check either writes a default for an absent key or
 * range-checks a present one. It does this in the caller's Bundle, so later checks read values
 * that earlier ones wrote. checkStartParams depends on that order: request mode comes first
 * because the VAD defaults and ASR timeout read it, the Bluetooth check comes before the channel
 * check because it may rewrite the channel, and a request id is added only at the very end.
 */
package com.vivo.speechsdk.engine;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.BundleUtils;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.PermissionUtils;
import com.vivo.speechsdk.common.utils.SessionUtils;
import com.vivo.speechsdk.core.SpeechContext;

import java.io.File;

/**
 * 校验并补全引擎初始化及开始会话的参数, 返回 0 或错误码
 */
public class ParamChecker {
    private static final String TAG = "ParamCheck";

    /**
     * Success value; every check returns either this or a specific five-digit error code.
     */
    private static final int ERR_NONE = 0;
    private static final int DEFAULT_TIMEOUT_MS = 5000;
    private static final int DEFAULT_VAD_END_MS = 1000;
    /**
     * Works out to a 5000 ms front wait, five times the 1000 ms end wait.
     */
    private static final int DEFAULT_VAD_FRONT_MS = 5 * DEFAULT_VAD_END_MS;
    private static final int DEFAULT_NLU_TIMEOUT_MS = DEFAULT_TIMEOUT_MS;
    private static final int DEFAULT_TTS_TIMEOUT_MS = DEFAULT_TIMEOUT_MS;

    /**
     * Used only to give request mode 0 an effectively unbounded ASR timeout.
     */
    private static final int MAX_TIMEOUT_MS = Integer.MAX_VALUE;
    /**
     * Every timeout range-checked here must lie in 500..60000 ms inclusive; each check returns its
     * own error code outside that range.
     */
    private static final int MAX_TIMEOUT_LIMIT_MS = 60000;
    private static final int MIN_TIMEOUT_MS = 500;
    /**
     * Compared with Build.VERSION.SDK_INT to decide whether BLUETOOTH_CONNECT must be held before
     * the SCO state is read.
     */
    private static final int BLUETOOTH_CONNECT_SDK_LEVEL = 31;

    /**
     * Checks sample rate, then engine mode, then authentication only when key_preload_enable is
     * true; an absent preload flag reads as false, so authentication is skipped.
     */
    public static int checkEngineInit(Bundle bundle) {
        LogUtil.i(TAG, "engine init bundle | " + BundleUtils.toString(bundle));
        int ret = ERR_NONE;

        ret = checkSampleRate(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        ret = checkEngineMode(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        if (bundle.getBoolean("key_preload_enable")) {
            ret = checkNewAuthentication(bundle);
        }

        return ret;
    }

    /**
     * Returns at the first failing check, so keys handled by later checks stay unfilled on a
     * non-zero result; for example, key_request_mode 7 returns 30111 before any timeout default is
     * written.
     */
    public static int checkStartParams(Bundle bundle) {
        LogUtil.i(TAG, "start bundle | " + BundleUtils.toString(bundle));
        // Read before any check runs; an absent key counts as inner recording, which turns on the
        // audio source check below.
        boolean isInnerRecord = bundle.getBoolean("key_inner_record", true);
        int ret = ERR_NONE;

        ret = checkRequestMode(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        ret = checkNewAuthentication(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        // Runs after request mode has its default but before checkBluetoothDenoise, so it sees the
        // caller's key_denoise, not the value the headset check may clear.
        applyVadDefaults(bundle);

        ret = checkSampleRate(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        ret = checkAsrTimeout(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        ret = checkNluTimeout(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        ret = checkTtsTimeout(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        ret = checkAudioFormat(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        if (isInnerRecord) {
            ret = checkAudioSource(bundle);
            if (ret != ERR_NONE) {
                return ret;
            }
        }

        // Must precede checkChannelConfig: it may turn denoise off and rewrite key_channel_config,
        // and checkChannelConfig then validates that result.
        ret = checkBluetoothDenoise(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        ret = checkChannelConfig(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        ret = checkVadTimeouts(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }
        ret = checkPunctuation(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        ret = checkChineseToDigital(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        ret = checkAudioStreamType(bundle);
        if (ret != ERR_NONE) {
            return ret;
        }

        // Reached only when every check passed, so each accepted start gets a fresh request id
        // stored as a string.
        bundle.putString("key_request_id", String.valueOf(SessionUtils.generateReqId()));
        return ERR_NONE;
    }

    /**
     * Request mode 0 without denoise forces VAD off even over a caller value of true; in other
     * cases a caller value is kept. For example, mode 1 with no key_vad_enable ends with true.
     */
    public static void applyVadDefaults(Bundle bundle) {
        int reqType = bundle.getInt("key_request_mode");
        boolean isDenoise = bundle.getBoolean("key_denoise");

        // 请求模式为 0 且未开启降噪时, 关闭端点检测
        if (reqType == 0 && !isDenoise) {
            bundle.putBoolean("key_vad_enable", false);
        } else if (!bundle.containsKey("key_vad_enable")) {
            // 未指定时默认开启端点检测
            bundle.putBoolean("key_vad_enable", true);
        }
    }

    // 未指定时默认使用 normal 模式
    public static int checkVadMode(Bundle bundle) {
        if (!bundle.containsKey("key_vad_mode")) {
            bundle.putString("key_vad_mode", "normal");
        }
        return ERR_NONE;
    }


    /**
     * Only request mode 1 gets the 5000 ms default and the 500..60000 range check. Mode 0 is then
     * overwritten with Integer.MAX_VALUE whatever the caller set, and modes 2 and 3 pass with
     * nothing written. Example: mode 1 with 70000 returns 30108, while mode 0 with 70000 ends as
     * MAX_TIMEOUT_MS.
     */
    public static int checkAsrTimeout(Bundle bundle) {
        int requestMode = bundle.getInt("key_request_mode");
        if (!bundle.containsKey("key_asr_time_out") && requestMode == 1) {
            bundle.putInt("key_asr_time_out", DEFAULT_TIMEOUT_MS);
        }

        // For modes other than 1 an absent key reads as 0 here; the range test below applies only
        // to mode 1.
        int timeout = bundle.getInt("key_asr_time_out");
        if (requestMode == 1 && (timeout < MIN_TIMEOUT_MS || timeout > MAX_TIMEOUT_LIMIT_MS)) {
            return 30108;
        }

        if (requestMode == 0) {
            bundle.putInt("key_asr_time_out", MAX_TIMEOUT_MS);
        }

        return ERR_NONE;
    }

    public static int checkAudioFormat(Bundle bundle) {
        //2:AUDIO_FORMAT_PCM_16BIT
        if (!bundle.containsKey("key_audio_format")) {
            bundle.putInt("key_audio_format", 2);
        }
        return ERR_NONE;
    }

    /**
     * With source type 0 the source is an int, defaulting to MediaRecorder.AudioSource.MIC. Any
     * other type needs key_audio_source as a non-empty string that is not a directory, else 30102.
     * A path that does not exist passes, since isDirectory returns false for it.
     */
    public static int checkAudioSource(Bundle bundle) {
        if (!bundle.containsKey("key_audio_source_type")) {
            bundle.putInt("key_audio_source_type", 0);
        }

        if (bundle.getInt("key_audio_source_type") == 0) {
            if (!bundle.containsKey("key_audio_source")) {
                bundle.putInt("key_audio_source", MediaRecorder.AudioSource.MIC);
            }
        } else {
            String audioSource = bundle.getString("key_audio_source");
            if (TextUtils.isEmpty(audioSource)) {
                return 30102;
            }

            if (new File(audioSource).isDirectory()) {
                return 30102;
            }
        }
        return ERR_NONE;
    }

    /**
     * A caller-supplied stream type wins and forces key_encode_enable to false. Without one, the
     * type follows key_encode_enable, which defaults to true: true gives opus and false gives pcm.
     */
    public static int checkAudioStreamType(Bundle bundle) {
        if (!bundle.containsKey("key_audio_stream_type")) {
            if (bundle.getBoolean("key_encode_enable", true)) {
                bundle.putString("key_audio_stream_type", "opus");
            } else {
                bundle.putString("key_audio_stream_type", "pcm");
            }
        } else {
            bundle.putBoolean("key_encode_enable", false);
        }
        return ERR_NONE;
    }

    /**
     * The expected channel is mono when key_session_id is positive, stereo when denoise is on with
     * no positive session id, and mono otherwise. An absent channel is filled with that value; a
     * present one must match it, else 30104. Example: session 0, denoise true and CHANNEL_IN_MONO
     * returns 30104.
     */
    public static int checkChannelConfig(Bundle bundle) {
        if (!bundle.containsKey("key_session_id")) {
            bundle.putInt("key_session_id", 0);
        }
        int sessionType = bundle.getInt("key_session_id", 0);
        boolean denoise = bundle.getBoolean("key_denoise", false);

        if (bundle.containsKey("key_channel_config")) {
            int channel = bundle.getInt("key_channel_config");

            if (sessionType > 0) {
                if (channel != AudioFormat.CHANNEL_IN_MONO) {
                    return 30104;
                }
            } else if (denoise) {
                if (channel != AudioFormat.CHANNEL_IN_STEREO) {
                    return 30104;
                }
            } else if (channel != AudioFormat.CHANNEL_IN_MONO) {
                return 30104;
            }
        } else {
            if (sessionType > 0) {
                bundle.putInt("key_channel_config", AudioFormat.CHANNEL_IN_MONO);
            } else if (denoise) {
                bundle.putInt("key_channel_config", AudioFormat.CHANNEL_IN_STEREO);
            } else {
                bundle.putInt("key_channel_config", AudioFormat.CHANNEL_IN_MONO);
            }
        }
        return ERR_NONE;
    }

    /**
     * An absent key means conversion is enabled.
     */
    public static int checkChineseToDigital(Bundle bundle) {
        if (!bundle.containsKey("key_chinese_to_digital")) {
            bundle.putBoolean("key_chinese_to_digital", true);
        }
        return ERR_NONE;
    }

    /**
     * Returns 30114 only when new authentication is on, the engine mode is 1, 3 or 5, and
     * key_engine_type is absent. An absent engine mode reads as 0 and so never fails.
     */
    public static int checkNewAuthentication(Bundle bundle) {
        boolean isNewAuth = bundle.getBoolean("key_new_authentication_enable");
        int engineMode = bundle.getInt("key_engine_mode");
        boolean isReal = engineMode == 1 ||
                engineMode == 3 ||
                engineMode == 5;

        if (isNewAuth && !bundle.containsKey("key_engine_type")
                && isReal) {
            return 30114;
        }

        return ERR_NONE;
    }

    /**
     * No default here: a missing key or any value outside 1..6 returns 30113.
     */
    public static int checkEngineMode(Bundle bundle) {
        if (!bundle.containsKey("key_engine_mode")) {
            return 30113;
        }
        int mode = bundle.getInt("key_engine_mode");
        if (mode != 1 &&
                mode != 3 &&
                mode != 2 &&
                mode != 4 &&
                mode != 5 &&
                mode != 6) {
            return 30113;
        }
        return ERR_NONE;
    }

    /**
     * Does nothing when no SpeechContext is registered, leaving key_bluetooth_sco_on unset.
     * Otherwise it reads the SCO state only if the needed permissions are held, treating Bluetooth
     * as off if not. For engine modes other than 4 it drops denoise when a wired headset or SCO is
     * on. Always returns 0.
     */
    public static int checkBluetoothDenoise(Bundle bundle) {
        boolean denoise = bundle.getBoolean("key_denoise", false);
        int engineMode = bundle.getInt("key_engine_mode");
        SpeechContext context = ModuleManager.getInstance().getSpeechContext();
        if (context != null) {
            AudioManager mAudioManager = (AudioManager) context.getContext().getSystemService(Context.AUDIO_SERVICE);
            boolean bluetooth = false;
            // Below the SDK level BLUETOOTH alone is enough; from that level on,
            // BLUETOOTH_PRIVILEGED or BLUETOOTH_CONNECT must also be held.
            if (PermissionUtils.hasPermission(context.getContext(), Manifest.permission.BLUETOOTH)) {
                if (PermissionUtils.hasPermission(context.getContext(), Manifest.permission.BLUETOOTH_PRIVILEGED)
                        || Build.VERSION.SDK_INT < BLUETOOTH_CONNECT_SDK_LEVEL) {
                    bluetooth = mAudioManager.isBluetoothScoOn();
                } else if (PermissionUtils.hasPermission(context.getContext(), Manifest.permission.BLUETOOTH_CONNECT)) {
                    bluetooth = mAudioManager.isBluetoothScoOn();
                }
            }
            // 连接了线控耳机或蓝牙设备时, 不做双麦降噪, 走普通识别

            if (denoise && engineMode != 4) {
                boolean headset = mAudioManager.isWiredHeadsetOn();
                denoise = !headset && !bluetooth;
                bundle.putBoolean("key_denoise", denoise);
                // Stereo only when denoise survives and no positive session id is set, the same
                // rule checkChannelConfig enforces next; for example, denoise true, session 0 and
                // a wired headset on give denoise false and CHANNEL_IN_MONO.
                bundle.putInt("key_channel_config",
                        denoise && bundle.getInt("key_session_id", 0) <= 0
                                ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO);
                if (headset || bluetooth) {
                    LogUtil.w(TAG, "denoise not support , record audio by headset | " + headset + " " + bluetooth);
                }
            }
            // Written whenever a context exists, whether or not denoise was requested.
            bundle.putBoolean("key_bluetooth_sco_on", bluetooth);
        }
        return ERR_NONE;
    }

    /**
     * Unlike the ASR timeout this applies in every request mode: absent becomes 5000 ms, and any
     * value outside 500..60000 returns 30107.
     */
    public static int checkNluTimeout(Bundle bundle) {
        if (!bundle.containsKey("key_nlu_time_out")) {
            bundle.putInt("key_nlu_time_out", DEFAULT_NLU_TIMEOUT_MS);
        }

        int timeout = bundle.getInt("key_nlu_time_out");
        if (timeout < MIN_TIMEOUT_MS || timeout > MAX_TIMEOUT_LIMIT_MS) {
            return 30107;
        }
        return ERR_NONE;
    }

    /**
     * Normalises key_punctuation to an int: a Boolean maps to 1 or 0, an Integer is kept as is (5
     * stays 5), and absence or any other type, such as a String, becomes 1; nothing is rejected.
     */
    public static int checkPunctuation(Bundle bundle) {
        boolean containKey = bundle.containsKey("key_punctuation");
        int isPunctuation = 1;
        if (!containKey) {
            bundle.putInt("key_punctuation", isPunctuation);
        } else {
            Object ob = bundle.get("key_punctuation");
            if (ob instanceof Boolean) {
                isPunctuation = ((Boolean) ob) ?
                        1 : 0;
            } else if (ob instanceof Integer) {
                isPunctuation = (int) ob;
            }
            bundle.putInt("key_punctuation", isPunctuation);
        }
        return ERR_NONE;
    }

    /**
     * Absent becomes 1; only 0 to 3 are accepted, anything else returns 30111.
     */
    public static int checkRequestMode(Bundle bundle) {
        if (!bundle.containsKey("key_request_mode")) {
            bundle.putInt("key_request_mode", 1);
        }
        int requestMode = bundle.getInt("key_request_mode");
        if (requestMode != 1 && requestMode != 0
                && requestMode != 3 && requestMode != 2) {
            return 30111;
        }
        return ERR_NONE;
    }

    /**
     * Absent becomes 16000 and returns at once; a present value must be 8000, 16000, 24000 or
     * 48000, else 30103.
     */
    public static int checkSampleRate(Bundle bundle) {
        if (!bundle.containsKey("key_sample_rate")) {
            bundle.putInt("key_sample_rate", 16000);
            return ERR_NONE;
        }
        int rate = bundle.getInt("key_sample_rate");
        if (rate != 16000 && rate != 8000
                && rate != 24000 && rate != 48000) {
            return 30103;
        }
        return ERR_NONE;
    }

    /**
     * Same 5000 ms default and 500..60000 range as the NLU timeout, failing with 30106.
     */
    public static int checkTtsTimeout(Bundle bundle) {
        if (!bundle.containsKey("key_tts_time_out")) {
            bundle.putInt("key_tts_time_out", DEFAULT_TTS_TIMEOUT_MS);
        }

        int tts_timeout = bundle.getInt("key_tts_time_out");
        if ((tts_timeout < MIN_TIMEOUT_MS) || (tts_timeout > MAX_TIMEOUT_LIMIT_MS)) {
            return 30106;
        }
        return ERR_NONE;
    }

    /**
     * Defaults are written before reading, so both keys exist. The front time is tested first, so
     * when both are out of range 30109 wins over 30110; for example, front 200 and end 100 return
     * 30109.
     */
    public static int checkVadTimeouts(Bundle bundle) {
        if (!bundle.containsKey("key_vad_front_time")) {
            bundle.putInt("key_vad_front_time", DEFAULT_VAD_FRONT_MS);
        }
        if (!bundle.containsKey("key_vad_end_time")) {
            bundle.putInt("key_vad_end_time", DEFAULT_VAD_END_MS);
        }

        int frontTime = bundle.getInt("key_vad_front_time");
        int endTime = bundle.getInt("key_vad_end_time");

        if ((frontTime < MIN_TIMEOUT_MS) || (frontTime > MAX_TIMEOUT_LIMIT_MS)) {
            return 30109;
        }

        if ((endTime < MIN_TIMEOUT_MS) || (endTime > MAX_TIMEOUT_LIMIT_MS)) {
            return 30110;
        }

        return ERR_NONE;
    }
}
