/*
 * Chooses and drives the detection engine used by VadServiceImpl. The engine, its initialized flag
 * and the mode settings are static, so every wrapper instance in the process shares them.
 * setupEngine parses the scene config and picks Denoise only when denoise is on and the microphone
 * count is neither unknown nor mono; otherwise it uses VadCheck. It then forces a fresh init.
 * Until that init succeeds, check and clear do nothing and getVadInnerDelay returns -1.
 */
package com.vivo.speechsdk.module.vad;

import android.text.TextUtils;

import com.vivo.speechsdk.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class VadWrapper implements VadEngine {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_DENOISE = 1;

    private static final String logTag = "VadWrapper";

    private static final String DENOISE_KEY = "denoise";
    private static final String NORMAL_KEY = "normal";

    private static volatile boolean initialized = false;

    private static VadEngine engine;

    private static boolean denoiseMode;
    private static int channelMode = 1;

    // Set denoise mode, then channelQuantity will set
    private static int channelQuantity;
    private final Map<String, String> configMap = new HashMap<>();

    @Override
    public synchronized boolean init(String scene, int channel, boolean isSpeechContext) {
        // Falls back to VadCheck when called before setupEngine; once initialized, later calls
        // return true without initializing again.
        if (engine == null) {
            engine = new VadCheck();
        }
        if (!initialized) {
            if (engine.isAvailable()) {
                initialized = engine.init(scene, channel, isSpeechContext);
            } else {
                LogUtil.w(logTag, engine.getName() + " load failed");
                initialized = false;
            }
        }
        return initialized;
    }

    public synchronized boolean setupEngine(String businessName, boolean denoise, int vadMode, boolean isSpeechContext) {
        denoiseMode = denoise;
        channelMode = vadMode;
        parseConfig(businessName);

        String scene = null;

        if (denoiseMode) {
            channelQuantity = MicrophoneQuantity.getInstance().getQuantity();
            if (channelQuantity == MicrophoneQuantity.CHANNEL_UNKNOWN || channelQuantity == MicrophoneQuantity.CHANNEL_MONO) {
                engine = new VadCheck();
                scene = configMap.get(NORMAL_KEY);
            } else {
                engine = new Denoise();
                scene = configMap.get(DENOISE_KEY);
            }
        } else {
            engine = new VadCheck();
            scene = configMap.get(NORMAL_KEY);
        }
        if (TextUtils.isEmpty(scene)) {
            scene = NORMAL_KEY;
        }
        // Cleared so that init runs on the newly chosen engine instead of returning the previous
        // result.
        initialized = false;
        return init(scene, vadMode, isSpeechContext);
    }

    private void parseConfig(String config) {
        // Example: "a|denoise:x" first stores a under both keys and then sets denoise to x, which
        // leaves normal as a. Later entries overwrite earlier ones, and an entry with several
        // colons uses only its first two parts.
        String[] array = config.split("\\|");
        for (int i = 0; i < array.length; i++) {
            String[] item = array[i].split(":");
            switch (item.length) {
                case 0:
                    configMap.put(DENOISE_KEY, NORMAL_KEY);
                    configMap.put(NORMAL_KEY, NORMAL_KEY);
                    break;
                case 1:
                    configMap.put(DENOISE_KEY, item[0]);
                    configMap.put(NORMAL_KEY, item[0]);
                    break;
                default:
                    configMap.put(item[0], item[1]);
                    break;
            }
        }
    }

    @Override
    public String getName() {
        return engine.getName();
    }

    @Override
    public boolean isAvailable() {
        if (engine != null) {
            return engine.isAvailable();
        } else {
            return false;
        }
    }

    public boolean isVadDataReplaced() {
        if (denoiseMode) {
            // True means the engine's output samples replace the input frame: in denoise mode for
            // any count except mono, or in normal mode when the channel mode is 0.
            return channelQuantity != MicrophoneQuantity.CHANNEL_MONO;
        } else {
            return channelMode == 0;
        }
    }

    @Override
    public void check(short[] pcm, VadAudio result) {
        if (initialized) {
            // While the count is unknown in denoise mode, each frame first goes through
            // MicrophoneQuantity.processAudio, and the returned samples are stored as the result's
            // data before the engine checks them.
            if (denoiseMode && channelQuantity == MicrophoneQuantity.CHANNEL_UNKNOWN) {
                pcm = MicrophoneQuantity.getInstance().processAudio(pcm);
                result.setVadData(pcm);
            }
            engine.check(pcm, result);
        }
    }

    @Override
    public synchronized void clear() {
        if (initialized) {
            // Also releases the native side of the shared microphone detector.
            MicrophoneQuantity.getInstance().release();
            engine.clear();
            initialized = false;
        }
    }

    @Override
    public int getVadInnerDelay() {
        if (initialized) {
            return engine.getVadInnerDelay();
        } else {
            return -1;
        }
    }

    @Override
    public String getVersion() {
        if (engine != null) {
            return engine.getVersion();
        } else {
            return null;
        }
    }
}
