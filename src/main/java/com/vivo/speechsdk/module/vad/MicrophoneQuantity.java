/*
 * Keeps one process-wide microphone channel count (unknown, mono or stereo), stored through SpUtil
 * under a single key. enableDetect loads the stored count and, only while it is still unknown,
 * loads and starts the mic_detect native library. Native code reports counts through detectResult,
 * and onFakeChannel can lower stereo to mono. processAudio runs native detection or averages
 * channel pairs itself, and release frees the native side.
 */
package com.vivo.speechsdk.module.vad;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.SpUtil;

public class MicrophoneQuantity {

    private static final String logTag = "MicroQuantity";

    public static final int CHANNEL_UNKNOWN = 0;
    public static final int CHANNEL_MONO = 1;
    public static final int CHANNEL_STEREO = 2;
    private static final int CHANNEL_UNDEFINED = 3;

    private static final String SP_KEY = "key_microphone_quantity";

    /**
     * Static, so every caller sees the same count; it stays CHANNEL_UNKNOWN (0) until storage or a
     * detection result supplies one.
     */
    private static int quantity;

    private static MicrophoneQuantity instance;

    private boolean detectEnabled = false;
    /**
     * Never reset, so three onFakeChannel calls in total over this instance's life trigger the
     * change to mono.
     */
    private int fakeChannelCount = 0;

    private boolean libraryLoaded = false;

    private MicrophoneQuantity() {

    }

    public static MicrophoneQuantity getInstance() {
        if (instance == null) {
            synchronized (MicrophoneQuantity.class) {
                if (instance == null) {
                    instance = new MicrophoneQuantity();
                }
            }
        }
        return instance;
    }

    // Loads the persisted quantity; native detection is only
    // initialized while the quantity is still unknown
    public synchronized void enableDetect(boolean enable) {
        this.detectEnabled = enable;
        // Storage is read only while the in-memory count is unknown, so a count already held is
        // not replaced by the stored one.
        if (quantity == CHANNEL_UNKNOWN) {
            quantity = SpUtil.getInstance().get(SP_KEY, CHANNEL_UNKNOWN);
        }
        if (quantity == CHANNEL_UNKNOWN) {
            loadNativeLibrary();
            if (libraryLoaded) {
                nativeInit();
            } else {
                LogUtil.w(logTag, "libmic_detect.so load failed");
            }
        }
    }

    private void loadNativeLibrary() {
        try {
            System.loadLibrary("mic_detect");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            libraryLoaded = false;
        }
    }

    public synchronized int getQuantity() {
        return quantity;
    }

    public synchronized void release() {
        if (libraryLoaded) {
            nativeRelease();
            libraryLoaded = false;
        }
    }

    // Native callback method
    private void detectResult(int channel) {
        // Example: with quantity 0 and detection disabled, a result of 2 becomes the count and is
        // persisted; with detection enabled it is only logged.
        if (quantity != channel) {
            // quantity changed
            if (!detectEnabled) {
                // persist detected quantity when detect disabled
                quantity = channel;
                saveQuantity();
            }
            LogUtil.i(logTag, "microphone detect result " + channel);
        }
    }

    public synchronized void onFakeChannel() {
        fakeChannelCount++;
        // Example: with a stereo count, the third call moves it to mono and persists it; mono or
        // unknown counts are left as they are.
        if (quantity == CHANNEL_STEREO && fakeChannelCount >= 3) {
            quantity = CHANNEL_MONO;
            saveQuantity();
            LogUtil.w(logTag, "fake channel more then 3 times, set microphone mono");
        }
    }

    private void saveQuantity() {
        SpUtil.getInstance().save(SP_KEY, quantity);
    }

    public short[] processAudio(short[] audio) {
        if (libraryLoaded) {
            return nativeDetect(audio);
        } else {
            int len = audio.length;
            // Samples are taken as interleaved pairs and averaged: [a,b,c,d] gives
            // [(a+b)/2,(c+d)/2]. The sum is computed as an int, so it cannot overflow before
            // halving, and an odd last sample is dropped.
            short[] res = new short[len / 2];
            for (int i = 0; i < len / 2; i++) {
                res[i] = (short)((audio[i * 2] + audio[i * 2 + 1]) / 2);
            }
            LogUtil.w(logTag, "can't detect microphone quantity");
            return res;
        }
    }

    private native int nativeInit();

    private native short[] nativeDetect(short[] audio);

    private native void nativeRelease();
}
