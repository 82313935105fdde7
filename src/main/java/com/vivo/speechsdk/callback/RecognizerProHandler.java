/*
 * Relays recognizer callbacks to an IRecognizerProListener on a chosen looper, or the main looper
 * when null. Each callback runs the listener directly when called on that looper. Otherwise it
 * packs its arguments into a Message for handleMessage to unpack, so the MSG_ codes and argument
 * slots used on both sides must match. Results and errors are also recorded through
 * SessionTracker, and errors are reported to SdkToolClient, before any listener check.
 */
package com.vivo.speechsdk.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.asr.api.IRecognizerProListener;
import com.vivo.speechsdk.sdktools.SdkToolClient;
import com.vivo.speechsdk.module.api.asr.SessionTracker;

public class RecognizerProHandler implements IRecognizerProListener, Handler.Callback {

    private static final int MSG_RESULT = 102;
    private static final int MSG_RECORD_START = 103;
    private static final int MSG_RECORD_END = 104;
    private static final int MSG_VOLUME_CHANGED = 105;
    private static final int MSG_END = 106;
    private static final int MSG_EVENT = 107;
    private static final int MSG_ERROR = 108;
    private static final int MSG_SPEECH_START = 109;
    private static final int MSG_SPEECH_END = 110;

    /**
     * Read again as each posted message is handled, so a listener set or cleared through
     * setListener applies to messages still queued.
     */
    private IRecognizerProListener listener;
    private Handler handler = null;
    /**
     * Each callback compares the current thread's looper with this one, which is the target looper
     * rather than the main looper.
     */
    private Looper looper;

    public RecognizerProHandler(Looper looper) {
        this(looper, null);
    }

    /**
     * The two-argument form fixes the listener at construction, and setListener can still replace
     * it later.
     */
    public RecognizerProHandler(Looper looper, IRecognizerProListener listener) {
        this.listener = listener;
        this.looper = looper == null ? Looper.getMainLooper() : looper;
        handler = new Handler(this.looper, this);
    }

    public void setListener(IRecognizerProListener listener) {
        this.listener = listener;
    }

    /**
     * onResult carries startId in arg1, endId in arg2 and the text in obj. onVolumeChanged carries
     * volume, sessionId and the byte array. onEvent carries eventType, sessionId and the Bundle.
     * onError carries sessionId in arg1 and the error in obj. The rest carry only sessionId in
     * arg1, with arg2 set to 0. Unknown codes are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (listener == null) {
            return false;
        }
        switch (msg.what) {
            case MSG_RESULT:
                listener.onResult(msg.arg1, (String) msg.obj, msg.arg2);
                break;
            case MSG_RECORD_START:
                listener.onRecordStart(msg.arg1);
                break;
            case MSG_RECORD_END:
                listener.onRecordEnd(msg.arg1);
                break;
            case MSG_VOLUME_CHANGED:
                listener.onVolumeChanged(msg.arg1, (byte[]) msg.obj, msg.arg2);
                break;
            case MSG_END:
                listener.onEnd(msg.arg1);
                break;
            case MSG_EVENT:
                listener.onEvent(msg.arg1, (Bundle) msg.obj, msg.arg2);
                break;
            case MSG_ERROR:
                listener.onError((SpeechError) msg.obj, msg.arg1);
                break;
            case MSG_SPEECH_START:
                listener.onSpeechStart(msg.arg1);
                break;
            case MSG_SPEECH_END:
                listener.onSpeechEnd(msg.arg1);
                break;
        }
        return false;
    }

    @Override
    public void onResult(int startId, String result, int endId) {
        // Tracked on every result, even when no listener is set.
        SessionTracker.getInstance().track(9);
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onResult(startId, result, endId);
            } else {
                handler.obtainMessage(MSG_RESULT, startId, endId, result).sendToTarget();
            }
        }
    }

    @Override
    public void onRecordStart(int sessionId) {
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onRecordStart(sessionId);
            } else {
                handler.obtainMessage(MSG_RECORD_START, sessionId, 0).sendToTarget();
            }
        }
    }

    @Override
    public void onRecordEnd(int sessionId) {
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onRecordEnd(sessionId);
            } else {
                handler.obtainMessage(MSG_RECORD_END, sessionId, 0).sendToTarget();
            }
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data, int sessionId) {
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onVolumeChanged(volume, data, sessionId);
            } else {
                // The byte array, like the Bundle in onEvent, travels in the message by reference,
                // so the listener sees any change the caller makes before the message is handled.
                handler.obtainMessage(MSG_VOLUME_CHANGED, volume, sessionId, data).sendToTarget();
            }
        }
    }

    @Override
    public void onEnd(int sessionId) {
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onEnd(sessionId);
            } else {
                handler.obtainMessage(MSG_END, sessionId, 0).sendToTarget();
            }
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params, int sessionId) {
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onEvent(eventType, params, sessionId);
            } else {
                handler.obtainMessage(MSG_EVENT, eventType, sessionId, params).sendToTarget();
            }
        }
    }

    @Override
    public void onError(SpeechError error, int sessionId) {
        // Reported to SdkToolClient and SessionTracker before the listener check, so an error is
        // counted even when no one listens.
        SdkToolClient.getInstance().sendContent(10001, error.getCode(), error.getDescription());
        SessionTracker.getInstance().error(error.getCode());
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onError(error, sessionId);
            } else {
                handler.obtainMessage(MSG_ERROR, sessionId, 0, error).sendToTarget();
            }
        }
    }

    @Override
    public void onSpeechStart(int sessionId) {
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onSpeechStart(sessionId);
            } else {
                handler.obtainMessage(MSG_SPEECH_START, sessionId, 0).sendToTarget();
            }
        }
    }

    @Override
    public void onSpeechEnd(int sessionId) {
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onSpeechEnd(sessionId);
            } else {
                handler.obtainMessage(MSG_SPEECH_END, sessionId, 0).sendToTarget();
            }
        }
    }
}
