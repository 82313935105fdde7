/*
 * Stand-in for the vivo speech SDK's online TTS engine (outside code; the tree's partial copy of
 * the SDK lacks its core packages). It starts like the SDK does, but no vivo voice server can be
 * reached from here: every speak request ends in the SDK's network error (15001).
 */
package com.vivo.speechsdk.tts.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.api.SpeechError;

public class TTSEngine {
    public static final int ERROR_NETWORK = 15001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public static TTSEngine createEngine() {
        return new TTSEngine();
    }

    public void init(Bundle params, InitListener listener) {
        if (listener != null) {
            handler.post(listener::onSuccess);
        }
    }

    public int speak(Bundle params, ISynthesizeListener listener) {
        if (destroyed) {
            return -1;
        }
        handler.post(() -> listener.onError(new SpeechError(ERROR_NETWORK, "network unavailable")));
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
