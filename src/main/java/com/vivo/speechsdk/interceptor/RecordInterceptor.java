/*
 * Obtains an IRecord from ModuleManager at EVENT_PREPARE, initialises it if needed and starts it
 * with this class as listener. Any failure reports error 106 and end event 107/4. Recorded buffers
 * go downstream as EVENT_DATA copies. Downstream EVENT_STOP comes from onRecordStop, not from the
 * incoming stop request.
 */
package com.vivo.speechsdk.interceptor;

import android.os.Bundle;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.record.IRecord;
import com.vivo.speechsdk.module.api.record.RecordListener;

/**
 * 麥克風錄音攔截器：準備階段透過 ModuleManager 取得 {@link IRecord} 並啟動錄音，
 * 把錄到的音頻經 EVENT_DATA 送往下游。
 *
 * @see IRecord
 */
public class RecordInterceptor extends BaseInterceptor implements RecordListener {

    @Override
    public void handleEvent(int type, byte[] data, int extra, int reserved) {

        switch (type) {
            case EventNames.EVENT_PREPARE: {
                recorder = (IRecord) ModuleManager.getInstance().getService("Record", config);
                // With no recorder, init and start are skipped after the two failure events.
                if (recorder == null) {
                    sendEvent(106, 11000);
                    sendEvent(107, 4);
                    break;
                }
                // init runs only when the recorder reports it is not initialised yet.
                if (!recorder.isInit()) {
                    int initRet = recorder.init();
                    if (initRet != 0) {
                        sendEvent(106, initRet);
                        sendEvent(107, 4);
                        break;
                    }
                }
                // Passing this routes recorder callbacks to onRecord, onError, onEvent,
                // onRecordStart and onRecordStop.
                int r = recorder.start(this);
                if (r != 0) {
                    sendEvent(106, r);
                    sendEvent(107, 4);
                }
                break;
            }
            case EventNames.EVENT_STOP:
                // The stop request is not passed on here; downstream sees EVENT_STOP once the
                // recorder calls onRecordStop.
                if (recorder != null) recorder.stop();
                break;
            case EventNames.EVENT_CANCEL:
                // Set before stop so that onRecordStop skips sending EVENT_STOP downstream.
                cancelled = true;
                if (recorder != null) recorder.stop();
                break;
            case EventNames.EVENT_RELEASE:
                if (recorder != null) recorder.release();
                break;
            default:
                break;
        }

        // Upstream EVENT_DATA is dropped because the recorder is the data source, and EVENT_STOP
        // is deferred to onRecordStop.
        if (EventNames.EVENT_DATA != type && EventNames.EVENT_STOP != type) {
            passEvent(type, data, extra, reserved);
        }
    }

    @Override
    public void onError(int error, String description) {
        dispatchEvent(106, error, 0, description);
    }

    @Override
    public void onEvent(int event, Bundle bundle) {
        // Every recorder event is reported as 105/5017 with the bundle, whatever the event value.
        dispatchEvent(105, 5017, 0, bundle);
    }

    @Override
    public void onRecord(byte[] buff, int size) {
        // 複製一份資料再送往下游
        byte[] data = new byte[size];
        // Only the first size bytes are valid, so downstream gets a new array of exactly size
        // bytes.
        System.arraycopy(buff, 0, data, 0, size);
        sendData(EventNames.EVENT_DATA, data);
    }

    @Override
    public void onRecordStart() {
        sendState(103);
    }

    @Override
    public void onRecordStop() {
        if (!cancelled) {
            sendData(EventNames.EVENT_STOP, null);
        }
        // State 104 and end event 107/4 are sent even after a cancel.
        sendState(104);
        sendEvent(107, 4);
    }

    private IRecord recorder;

    /** 被取消時為 true；錄音停止時便不再送出 EVENT_STOP */
    private boolean cancelled = false;
}
