/*
 * Holds fixed host names for the speech services, grouped into TTS and ASR entries, each with old
 * and new variants and, for ASR, a backup host for each.
 */
package com.vivo.speechsdk.module.api.net;

public final class HostConfig {
    /**
     * TTS
     */
    public static final String TTS_OLD_HOST = "speech-api.example";
    public static final String TTS_NEW_HOST = "speech-api.example";

    /**
     * ASR
     */
    public static final String ASR_OLD_HOST = "speech-api.example";
    public static final String ASR_OLD_BACKUP_HOST = "speech-api.example";
    public static final String ASR_NEW_HOST = "speech-api.example";
    public static final String ASR_NEW_BACKUP_HOST = "speech-api.example";
}
