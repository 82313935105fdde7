/*
 * Wraps an InitListener so its callbacks arrive on the main thread or the given looper: calls
 * already on the main looper go straight through, others become messages that handleMessage
 * delivers to the wrapped listener.
 */
package com.vivo.speechsdk.tts.mainthread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.api.SpeechError;

public class MainThreadInitListener implements InitListener, Handler.Callback {

    private static final int MSG_ERROR = 102;
    private static final int MSG_SUCCESS = 103;
    private InitListener listener;
    private Handler handler = null;

    public void setListener(InitListener listener) {
        this.listener = listener;
    }

    public MainThreadInitListener(Looper looper) {
        handler = new Handler(looper != null ? looper : Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The listener is read at delivery, so one cleared after posting gets nothing; false is
        // returned in every case.
        if (listener == null) {
            return false;
        }
        switch (msg.what) {
            case MSG_ERROR:
                listener.onError((SpeechError) msg.obj);
                break;
            case MSG_SUCCESS:
                listener.onSuccess();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onError(SpeechError speechError) {
        if (listener != null) {
            // The test is against the main looper, not the handler's, so with a custom looper a
            // call made on the main thread runs there directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onError(speechError);
            } else {
                handler.obtainMessage(MSG_ERROR, speechError).sendToTarget();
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
