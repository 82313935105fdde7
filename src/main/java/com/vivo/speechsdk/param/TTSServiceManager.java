/*
 * Process-wide singleton that serializes requests to the one ITTSService registered through
 * setService. startRequest starts a request at once when none is running, holds one more in a
 * single queue slot, and rejects any further one with 40111. Each started request's listener is
 * wrapped in ServiceListenerProxy, which forwards every callback and, on event 10007, frees the
 * running slot and starts the queued request. stopAll stops the service and empties both slots.
 * setService must run before startRequest or stopAll.
 */
package com.vivo.speechsdk.param;

import android.os.Bundle;

import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;

public final class TTSServiceManager {
    private static final String TAG = "TTSServiceManager";
    private ITTSService service;
    private PendingRequest currentRequest;
    private PendingRequest queuedRequest;

    private static TTSServiceManager instance;

    public static TTSServiceManager getInstance() {
        // The instance is created lazily under the class lock, so concurrent first calls get the
        // same object.
        synchronized (TTSServiceManager.class) {
            if (instance == null) {
                instance = new TTSServiceManager();
            }
            return instance;
        }
    }

    private TTSServiceManager() {
    }

    /**
     * A failed start clears currentRequest so the next call can try again; starting a request also
     * empties the queue slot, which is how a queued request leaves it once promoted.
     */
    public int startRequest(Bundle params, TTSServiceListener listener) {
        if (currentRequest == null) {
            currentRequest = new PendingRequest(params, listener);
            queuedRequest = null;
            int ret = service.start(params, new ServiceListenerProxy(currentRequest));
            if (ret != 0) {
                currentRequest = null;
            }

            return ret;
        } else if (queuedRequest == null) {
            queuedRequest = new PendingRequest(params, listener);
            return 0;
        } else {
            return 40111;
        }
    }

    /**
     * Inner class, so it can reach the manager's request slots when a request completes.
     */
    public final class ServiceListenerProxy implements TTSServiceListener {
        private final TTSServiceListener listener;
        private final Bundle params;

        public ServiceListenerProxy(PendingRequest pendingRequest) {
            listener = pendingRequest.getListener();
            params = pendingRequest.getParams();
        }

        @Override
        public void onAudioInfo(AudioInfo info) {
            listener.onAudioInfo(info);
        }

        @Override
        public void onError(int error, String extra) {
            listener.onError(error, extra);
        }

        @Override
        public void onEvent(int event, Bundle data) {
            listener.onEvent(event, data);

            // Event 10007 ends the running request; the queued one is started through
            // startRequest, and if that fails its own listener gets onError with the code and an
            // empty message.
            if (event == 10007) {
                currentRequest = null;
                if (queuedRequest != null) {
                    PendingRequest next = queuedRequest;
                    int ret = startRequest(next.getParams(), next.getListener());
                    if (ret != 0) {
                        next.getListener().onError(ret, "");
                    }
                }
            }
        }
    }

    public static final class PendingRequest {
        private final Bundle params;
        private final TTSServiceListener listener;
        private String text;

        public PendingRequest(Bundle params, TTSServiceListener listener) {
            this.params = params;
            this.listener = listener;
            text = params.getString("key_text");
        }

        public Bundle getParams() {
            return params;
        }

        public TTSServiceListener getListener() {
            return listener;
        }
    }

    // type 值目前未使用
    public void setService(int type, ITTSService service) {
        this.service = service;
    }

    public void stopAll() {
        service.stop();
        currentRequest = null;
        queuedRequest = null;
    }
}
