/*
 * Relays voice-activity-detection errors, events and VAD audio data to a replaceable IVadListener.
 * It calls the listener directly on the main thread, and otherwise posts to a Handler on the given
 * looper, or the main looper when that is null. Unlike InitListenerHandler and
 * RecognizerProHandler, it does not report errors to SdkToolClient.
 */
package com.vivo.speechsdk.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.asr.api.IVadListener;

public class VadListenerHandler implements IVadListener, Handler.Callback {

    private static final int MSG_ERROR = 102;
    private static final int MSG_EVENT = 103;
    private static final int MSG_VAD_DATA = 104;

    private IVadListener listener;
    private Handler handler = null;

    public VadListenerHandler(Looper looper) {
        handler = new Handler(looper == null ? Looper.getMainLooper() : looper, this);
    }

    public void setListener(IVadListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is read at delivery, so a message still queued when setListener(null) runs is
     * dropped. onEvent puts eventType in arg1 and onVadData puts sessionId in arg1, each with its
     * payload in obj.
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
            case MSG_EVENT:
                listener.onEvent(msg.arg1, (Bundle) msg.obj);
                break;
            case MSG_VAD_DATA:
                listener.onVadData((byte[]) msg.obj, msg.arg1);
                break;
        }
        return false;
    }

    @Override
    public void onError(SpeechError error) {
        if (listener != null) {
            // The check uses the main looper rather than the handler's, so with a background
            // looper a main-thread call skips the hop and runs on main.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onError(error);
            } else {
                handler.obtainMessage(MSG_ERROR, 0, 0, error).sendToTarget();
            }
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onEvent(eventType, params);
            } else {
                handler.obtainMessage(MSG_EVENT, eventType, 0, params).sendToTarget();
            }
        }
    }

    @Override
    public void onVadData(byte[] vadData, int sessionId) {
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onVadData(vadData, sessionId);
            } else {
                handler.obtainMessage(MSG_VAD_DATA, sessionId, 0, vadData).sendToTarget();
            }
        }
    }
}
