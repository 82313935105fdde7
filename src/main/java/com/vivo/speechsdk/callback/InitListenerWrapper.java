/*
 * Forwards initialization callbacks to an optional InitListener on the calling thread, with no
 * looper hop.
 */
package com.vivo.speechsdk.callback;

import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.sdktools.SdkToolClient;

public class InitListenerWrapper implements InitListener {

    private InitListener listener;

    public void setListener(InitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * The error goes to SdkToolClient before, and regardless of, the listener check.
     */
    @Override
    public void onError(SpeechError error) {
        SdkToolClient.getInstance().sendContent(10001, error.getCode(), error.getDescription());
        if (listener != null) {
            listener.onError(error);
        }
    }
}
