/*
 * Stand-in for iFlytek's Aisound offline speech engine (native library and voice packs, no
 * registry). It has no engine: speak produces no audio output.
 */
package com.iflytek.aisound;

import android.content.Context;

public class AisoundEngine {
    private static AisoundEngine instance;

    public static synchronized AisoundEngine getEngine(Context context) {
        if (instance == null) {
            instance = new AisoundEngine();
        }
        return instance;
    }

    public void speak(String text, IAisoundListener listener) {
    }

    public void stop() {
    }
}
