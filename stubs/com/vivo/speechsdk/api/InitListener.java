/* Stand-in for the vivo speech SDK's start listener (see SpeechSdk). */
package com.vivo.speechsdk.api;

public interface InitListener {
    void onSuccess();

    void onError(SpeechError error);
}
