/*
 * Emits state 103 on EVENT_PREPARE and 104 on EVENT_STOP or EVENT_CANCEL, then passes every event
 * on unchanged.
 */
package com.vivo.speechsdk.interceptor;

public class StateEventInterceptor extends BaseInterceptor {

    @Override
    public void handleEvent(int type, byte[] data, int extra, int reserved) {
        switch (type) {
            case EventNames.EVENT_PREPARE:
                sendState(103);
                break;
            case EventNames.EVENT_STOP:
            case EventNames.EVENT_CANCEL:
                sendState(104);
                break;
        }
        passEvent(type, data, extra, reserved);
    }
}
