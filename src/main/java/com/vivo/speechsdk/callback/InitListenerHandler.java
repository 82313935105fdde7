/*
 * Relays SDK initialization results to a replaceable InitListener. It calls the listener directly
 * when the caller is on the main thread, and otherwise posts a message to a Handler on the given
 * looper, or on the main looper when that is null. Errors are also reported to SdkToolClient
 * before delivery.
 */
package com.vivo.speechsdk.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.sdktools.SdkToolClient;

public class InitListenerHandler implements InitListener, Handler.Callback {

    private static final int MSG_ERROR = 102;
    private static final int MSG_SUCCESS = 103;
    private InitListener listener;
    private Handler handler = null;

    public InitListenerHandler(Looper looper) {
        handler = new Handler(looper == null ? Looper.getMainLooper() : looper, this);
    }

    public void setListener(InitListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is read when the message is handled, so clearing it after posting drops the
     * pending callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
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
        }
        return false;
    }

    @Override
    public void onSuccess() {
        if (listener != null) {
            // The check is against the main looper, not the handler's looper, so with a background
            // looper a main-thread call is delivered directly on main.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onSuccess();
            } else {
                handler.obtainMessage(MSG_SUCCESS).sendToTarget();
            }
        }
    }

    @Override
    public void onError(SpeechError error) {
        // Reported even when no listener is set.
        SdkToolClient.getInstance().sendContent(10001, error.getCode(), error.getDescription());
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onError(error);
            } else {
                handler.obtainMessage(MSG_ERROR, error).sendToTarget();
            }
        }
    }
}
