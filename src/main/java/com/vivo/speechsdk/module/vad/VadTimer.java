/*
 * Wraps a VadListener and adds two timeouts run on a Handler for the given Looper: message 0 fires
 * after the front time and message 1 after the end time. Each message is reported as an event
 * numbered by its what field, together with the speech flag. Speech data restarts the end timer
 * once the front timer has gone. start must be called before onVadData or reset, because both use
 * the handler.
 */
package com.vivo.speechsdk.module.vad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.speechsdk.module.api.vad.VadListener;

public class VadTimer implements VadListener,Handler.Callback {
    private Handler handler;
    private VadListener listener;
    private int frontTimeMs;
    private int endTimeMs;
    private int speechFlag = 0;

    public VadTimer(VadListener listener){
        this.listener = listener;
    }

    public void start(Looper looper, int frontTime, int endTime){
        handler = new Handler(looper,this);
        frontTimeMs = frontTime;
        endTimeMs = endTime;
        handler.sendEmptyMessageDelayed(0, frontTime);
    }

    public void cancelFrontTimer(){
        // The end timer starts only if the front timer was still pending, so a second call does
        // nothing.
        if (handler != null && handler.hasMessages(0)){
            handler.removeMessages(0);
            scheduleEndTimer();
        }
    }

    private void scheduleEndTimer(){
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler.sendEmptyMessageDelayed(1, endTimeMs);
    }

    public int getSpeechFlag(){
        return speechFlag;
    }

    /**
     * A pending end timer is replaced by an immediate end event; removeCallbacksAndMessages first
     * clears any other pending message on the handler.
     */
    public void reset(){
        handler.removeMessages(0);
        boolean endPending = handler.hasMessages(1);
        handler.removeCallbacksAndMessages(null);
        if (endPending) {
            handler.sendEmptyMessage(1);
        }
        speechFlag = 0;
    }

    @Override
    public void onVadEvent(int event, int flag) {
        if (listener != null){
            listener.onVadEvent(event,flag);
        }
    }

    @Override
    public void onVadData(byte[] data, int flag) {
        if (flag == 1){
            speechFlag = 1;
        }
        // Each speech frame after the front timer has gone pushes the end timeout back, so event 1
        // fires endTimeMs after the last speech.
        if (!handler.hasMessages(0) && flag == 1) {
            scheduleEndTimer();
        }
        if (listener != null){
            listener.onVadData(data, flag);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (listener != null){
            listener.onError(code, msg);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (listener != null) {
            listener.onVadEvent(message.what, speechFlag);
        }
        // Returning false passes the message on to the Handler's own handleMessage as well.
        return false;
    }
}
