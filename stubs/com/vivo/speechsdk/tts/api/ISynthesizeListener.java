/* Stand-in for the vivo speech SDK's synthesis listener (outside code, see TTSEngine). */
package com.vivo.speechsdk.tts.api;

import android.os.Bundle;

import com.vivo.speechsdk.api.SpeechError;

public interface ISynthesizeListener {
    void onSpeakBegin();

    void onBufferProgress(int progress, int start, int end, byte[] audio);

    void onPlayProgress(int progress, int start, int end);

    void onSpeakPaused();

    void onSpeakResumed();

    void onPlayCompleted();

    void onEnd();

    void onEvent(int eventType, Bundle params);

    void onError(SpeechError error);
}
