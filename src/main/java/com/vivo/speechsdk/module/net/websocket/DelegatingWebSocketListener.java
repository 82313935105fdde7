/*
 * Forwards each listener callback to a replaceable delegate and drops callbacks while none is set.
 * All callbacks and setDelegate share one lock. A swap therefore waits for any callback in
 * progress, no event reaches a delegate after it is replaced, and callbacks never run concurrently
 * with each other.
 */
package com.vivo.speechsdk.module.net.websocket;

import com.vivo.speechsdk.module.api.net.WebSocketListener;

public class DelegatingWebSocketListener implements WebSocketListener {

    private WebSocketListener delegate;

    private final Object lock = new Object();

    /**
     * Reads without the lock, so it can race with a concurrent setDelegate.
     */
    public WebSocketListener getDelegate() {
        return delegate;
    }

    @Override
    public void onMessage(String data) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onMessage(data);
            }
        }
    }

    /**
     * Passing null silences all callbacks until a new delegate is set.
     */
    public void setDelegate(WebSocketListener listener) {
        synchronized (lock) {
            this.delegate = listener;
        }

    }

    @Override
    public void onMessage(byte[] bytes) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onMessage(bytes);
            }
        }
    }

    @Override
    public void onClosed(int code, String reason) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onClosed(code, reason);
            }
        }
    }

    @Override
    public void onClosing(int code, String reason) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onClosing(code, reason);
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode, String errorMsg) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onFailure(t, errorCode, errorMsg);
            }
        }
    }

    @Override
    public void onOpen(int rc) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onOpen(rc);
            }
        }
    }
}
