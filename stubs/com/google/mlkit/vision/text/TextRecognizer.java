/*
 * Stand-in for ML Kit's text recognizer (com.google.mlkit:text-recognition-chinese, not served by the
 * registry; its on-device model is not here): it recognises no text.
 */
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

public class TextRecognizer implements Closeable {
    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        return Tasks.forResult(Text.empty());
    }

    @Override
    public void close() {
    }
}
