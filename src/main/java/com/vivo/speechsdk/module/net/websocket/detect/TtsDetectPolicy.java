/*
 * Detection policy with tighter timing: detect interval 1000, message interval 500 and a maximum
 * of one detection. It differs from the Lasr policy, which keeps the inherited count, and takes
 * all other settings from DefaultDetectPolicy.
 */
package com.vivo.speechsdk.module.net.websocket.detect;

import com.vivo.speechsdk.module.api.net.DefaultDetectPolicy;

public class TtsDetectPolicy extends DefaultDetectPolicy{
    private static final int defaultDetectInterval = 1000;
    private static final int defaultMessageInterval = 500;
    private static final int defaultMaxDetectCount = 1;

    @Override
    public int detectInterval() {
        return defaultDetectInterval;
    }

    @Override
    public int messageInterval() {
        return defaultMessageInterval;
    }

    @Override
    public int maxDetectCount() {
        return defaultMaxDetectCount;
    }

    @Override
    public String toString() {
        return "TtsDetectPolicy";
    }
}
