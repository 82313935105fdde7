/* Stand-in for the vivo speech SDK's error (see SpeechSdk): a code and its description. */
package com.vivo.speechsdk.api;

public class SpeechError {
    public final int code;
    public final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
