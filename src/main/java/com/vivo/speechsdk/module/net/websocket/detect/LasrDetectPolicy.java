/*
 * Detection policy that sets both the detect and message intervals to 1000 * 5 = 5000 and takes
 * every other setting from DefaultDetectPolicy.
 */
package com.vivo.speechsdk.module.net.websocket.detect;

import com.vivo.speechsdk.module.api.net.DefaultDetectPolicy;

public class LasrDetectPolicy extends DefaultDetectPolicy {

    private static final int defaultDetectInterval = 1000 * 5;

    private static final int defaultMessageInterval = 1000 * 5;


    @Override
    public int detectInterval() {
        return defaultDetectInterval;
    }


    @Override
    public int messageInterval() {
        return defaultMessageInterval;
    }


    @Override
    public String toString() {
        return "LasrDetectPolicy";
    }


}
