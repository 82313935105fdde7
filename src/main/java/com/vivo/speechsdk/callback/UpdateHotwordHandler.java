/*
 * Adapts hotword-update results from a code-and-description listener to an IUpdateHotWordListener
 * that takes a SpeechError. Results are delivered directly when the caller is on the main thread,
 * and otherwise through a Handler on the given looper, or the main looper when that is null.
 */
package com.vivo.speechsdk.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.asr.api.IUpdateHotWordListener;
import com.vivo.speechsdk.sdktools.SdkToolClient;
import com.vivo.speechsdk.module.api.asr.UpdateHotwordListener;

public class UpdateHotwordHandler implements UpdateHotwordListener, Handler.Callback {

    private static final int MSG_ERROR = 102;
    private static final int MSG_SUCCESS = 103;
    private Handler handler = null;
    /**
     * Set only in the constructor, with no setter, so each handler serves one callback.
     */
    private IUpdateHotWordListener listener;

    public UpdateHotwordHandler(Looper looper, IUpdateHotWordListener callback) {
        this.listener = callback;
        handler = new Handler(looper == null ? Looper.getMainLooper() : looper, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (listener == null) {
            return false;
        }
        switch (msg.what) {
            case MSG_ERROR:
                // The error is rebuilt on the target thread from arg1 and obj, so onError(5, "x")
                // posted from a worker thread arrives as new SpeechError(5, "x").
                int code = msg.arg1;
                String desc = (String) msg.obj;
                listener.onError(new SpeechError(code, desc));
                break;
            case MSG_SUCCESS:
                listener.onSuccess();
                break;
        }
        return false;
    }

    @Override
    public void onError(int code, String description) {
        // Reported to SdkToolClient even when no listener is set.
        SdkToolClient.getInstance().sendContent(10001, code, description);
        if (listener != null) {
            // Only the main looper is checked, not the handler's looper, so a main-thread call
            // always runs directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onError(new SpeechError(code, description));
            } else {
                handler.obtainMessage(MSG_ERROR, code, 0, description).sendToTarget();
            }
        }
    }

    @Override
    public void onSuccess() {
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onSuccess();
            } else {
                handler.obtainMessage(MSG_SUCCESS).sendToTarget();
            }
        }
    }
}
