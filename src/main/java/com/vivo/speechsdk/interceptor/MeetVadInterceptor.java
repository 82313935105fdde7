/*
 * Starts an IVadService at EVENT_START with an inner listener and feeds it every EVENT_DATA frame.
 * The listener dispatches each checked frame as event 110 with its flag, VAD begin and end as
 * 105/5012 and 105/5013 with a Bundle, and errors as 106. handleEvent never calls passEvent, so
 * events handed to this class go no further through it, and its output leaves only through
 * dispatchEvent.
 */
package com.vivo.speechsdk.interceptor;

import android.os.Bundle;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.session.ISessionCollect;
import com.vivo.speechsdk.module.api.vad.IVadService;
import com.vivo.speechsdk.module.api.vad.VadListener;

public class MeetVadInterceptor extends BaseInterceptor {
    private static final String TAG = "MeetVadInterceptor";

    /**
     * Number of VAD flags collected per verbose log line.
     */
    private static final int LOG_FRAME_COUNT = 125;

    private IVadService vadService;
    private ISessionCollect sessionCollect;

    private int frameCount = 0;
    private StringBuilder flagBuffer;
    private boolean active = false;

    private VadListener vadListener = new VadListener() {
        @Override
        public void onVadData(byte[] frame, int flag) {
            if (active) {
                // A fresh buffer starts each batch. Example: the 125th flag logs a 125-character
                // line and resets frameCount to 0.
                if (frameCount == 0) {
                    flagBuffer = new StringBuilder(256);
                }
                frameCount++;
                flagBuffer.append(flag);
                if (frameCount >= LOG_FRAME_COUNT) {
                    frameCount = 0;
                    LogUtil.v(TAG, flagBuffer.toString());
                }
            }
            // Dispatched for every frame whether or not flag logging is active.
            dispatchEvent(110, flag, 0, frame);
        }

        @Override
        public void onVadEvent(int event, int arg) {
            // Begin and end carry the listener's arg in the Bundle, under different keys and
            // codes.
            if (event == 4) {
                Bundle extra = new Bundle();
                extra.putInt("key_vad_begin", arg);
                dispatchEvent(105, 5012, 0, extra);
            }
            if (event == 5) {
                Bundle extra = new Bundle();
                extra.putInt("key_vad_end", arg);
                dispatchEvent(105, 5013, 0, extra);
            }
            // Event 2 is forwarded to the session collector as event 2 with no payload.
            if (event == 2 && sessionCollect != null) {
                sessionCollect.event(2, 0, 0, null);
            }
        }

        @Override
        public void onError(int error, String msg) {
            dispatchEvent(106, error, 0, msg);
        }
    };

    public MeetVadInterceptor(IVadService vadService, ISessionCollect sessionCollect) {
        this.vadService = vadService;
        this.sessionCollect = sessionCollect;
    }

    @Override
    public void handleEvent(int type, byte[] data, int extra, int reserved) {
        switch (type) {
            case EventNames.EVENT_START:
                int result = vadService.start(config, vadListener);
                // A non-zero start result is reported as error 106 with that code.
                if (result != 0) {
                    sendEvent(106, result);
                }
                break;
            case EventNames.EVENT_STOP:
                vadService.stop();
                // EVENT_RESULT sends the same event(3), without stopping the service.
                vadService.event(3);
                break;
            case EventNames.EVENT_RESULT:
                vadService.event(3);
                break;
            case EventNames.EVENT_RELEASE:
                vadService.destroy();
                break;
            case EventNames.EVENT_DATA:
                vadService.check(data);
                break;
            default:
                break;
        }
    }
}
