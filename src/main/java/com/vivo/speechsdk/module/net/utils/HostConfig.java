/*
 * Stores the ASR and TTS host names that the speech network code reads, in static fields shared by
 * every HostConfig. selectHosts fills them on each call. Domestic devices get the CN hosts.
 * Overseas devices get a host chosen by country code, which SpeechConfig settings may then
 * replace. The getters only return the last stored values, so selectHosts must run first to
 * replace the starting defaults.
 */
package com.vivo.speechsdk.module.net.utils;

import android.content.Context;

import com.vivo.speechsdk.common.utils.DeviceUtils;

/**
 * @description: 海外域名管理
 */
public final class HostConfig {
    public static final String SDK_PACKAGE = "com.vivo.speechsdk";
    public static final String OVERSEA_ASR_KEY = "speechsdk_oversea_asr_key";
    public static final String OVERSEA_TTS_KEY = "speechsdk_oversea_tts_key";

    public static final String CN_API_HOST = "api.speech.example";
    public static final String CN_ASR_HOST = "api.speech.example";
    public static final String CN_TTS_HOST = "api.speech.example";

    public static final String OVERSEA_DEFAULT_HOST = "api.speech.example";
    public static final String IN_ASR_HOST = "south.speech.example";
    public static final String ASIA_ASR_HOST = "east.speech.example";

    private static HostConfig instance;

    public String getAsrHost() {
        return asrHost;
    }

    public String getTtsHost() {
        return ttsHost;
    }

    /**
     * These are the starting values until selectHosts runs; because they are static, the instance
     * getters and all callers see the same pair.
     */
    private static String asrHost = IN_ASR_HOST;
    private static String ttsHost = "xxx";

    public void selectHosts(Context context) {
        if (DeviceUtils.isOversea()) {
            SpeechConfig.getInstance().init(context);
            String code = DeviceUtils.getCountryCode(context);
            // Only ID, SG, IN and the two CN codes change a host; any other code keeps the current
            // values, for example the IN host set at startup. The TTS host changes only for the CN
            // codes.
            switch (code) {
                case "ID":
                case "SG":
                    asrHost = ASIA_ASR_HOST;
                    break;
                case "IN":
                    asrHost = IN_ASR_HOST;
                    break;
                case "CN":
                case "CN-ZH":
                    asrHost = CN_ASR_HOST;
                    ttsHost = CN_TTS_HOST;
                    break;
                default:
                    break;
            }
            // This runs after the switch so that the host chosen by country is passed as the
            // fallback argument; SpeechConfig was initialized with the context at the top of this
            // branch, before these lookups.
            asrHost = SpeechConfig.getInstance().getString(OVERSEA_ASR_KEY, asrHost, SDK_PACKAGE);
            ttsHost = SpeechConfig.getInstance().getString(OVERSEA_TTS_KEY, ttsHost, SDK_PACKAGE);
        } else {
            asrHost = CN_ASR_HOST;
            ttsHost = CN_TTS_HOST;
        }
    }

    private HostConfig() {
    }

    public static HostConfig getInstance() {
        if (instance == null) {
            synchronized (SpeechConfig.class) {
                if (instance == null) {
                    instance = new HostConfig();
                }
            }
        }
        return instance;
    }
}
