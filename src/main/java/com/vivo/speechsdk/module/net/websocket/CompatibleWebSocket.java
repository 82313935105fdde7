/*
 * Adapts the IWebSocket interface onto one OkhttpWebSocket. connect reuses a pooled connection for
 * the same URL and engine id when ConnectionPool offers one, and otherwise creates and registers a
 * new one. Every other operation forwards to the held socket, and before any socket exists it does
 * nothing, returns false, or reports a not-connected state.
 */
package com.vivo.speechsdk.module.net.websocket;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.net.IConnectionPolicy;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.IWebSocket;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.WebSocketEventListener;
import com.vivo.speechsdk.module.api.net.WebSocketListener;
import com.vivo.speechsdk.module.net.utils.RequestConverter;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CompatibleWebSocket implements IWebSocket {

    private static final String TAG = "WebSocketCompatible";

    int engineId;

    OkhttpWebSocket okhttpSocket;

    WebSocketEventListener eventListener;

    ConnectionPool pool;

    OkHttpClient okHttpClient;

    IHostSelector hostSelector;

    IConnectionPolicy connectionPolicy;

    public CompatibleWebSocket(ConnectionPool pool, OkHttpClient okHttpClient,
        IConnectionPolicy connectionPolicy, IHostSelector hostSelector, int engineId) {
        this.pool = pool;
        this.okHttpClient = okHttpClient;
        this.connectionPolicy = connectionPolicy;
        this.hostSelector = hostSelector;
        this.engineId = engineId;
    }

    @Override
    public synchronized void connect(Req req, WebSocketListener listener) {
        Request request = RequestConverter.buildRequest(req);
        // A pooled match replaces any socket held from before. A match that is not an
        // OkhttpWebSocket is ignored, and the previously held socket, if any, stays.
        ConnectionPool.PoolableConnection conn = pool
            .findAvailableConnection(request.url().toString(), engineId);
        if (conn != null) {
            if (conn instanceof OkhttpWebSocket) {
                okhttpSocket = (OkhttpWebSocket) conn;
            } else {
                LogUtil.w(TAG, "find a available connection , but not same object");
            }
        }
        // A preload on an existing socket stops here, so the listener and event listener passed
        // now are not applied.
        if (okhttpSocket != null && req.preload()) {
            LogUtil.w(TAG, "find a available connection , do not reconnect");
            return;
        }
        // addConnection does nothing while the pool is disabled, so the new socket may be used
        // without being pooled.
        if (okhttpSocket == null) {
            okhttpSocket = new OkhttpWebSocket(pool, okHttpClient, connectionPolicy,
                hostSelector, null, req.isCacheEnable(), req.isRetryEnable(), req.pingInterval(),
                engineId);
            pool.addConnection(okhttpSocket);
            LogUtil.i(TAG, "create websocket | engine id = " + engineId);
        } else {
            // A reused socket is marked in use before it reconnects.
            okhttpSocket.setIntoUse();
        }
        // The event listener reaches the socket only here, so a later setEventListener takes
        // effect at the next connect.
        okhttpSocket.setWebSocketEventListener(eventListener);
        okhttpSocket.connect(request, listener);
    }

    @Override
    public void cancel() {
        if (okhttpSocket != null) {
            okhttpSocket.cancel();
        }
    }

    @Override
    public boolean send(String msg) {
        if (okhttpSocket != null) {
            return okhttpSocket.send(msg);
        }
        return false;
    }

    @Override
    public boolean send(byte[] binary) {
        if (okhttpSocket != null) {
            return okhttpSocket.send(binary);
        }
        return false;
    }

    @Override
    public long queueSize() {
        // Always reports an empty queue without asking the held socket.
        return 0;
    }

    @Override
    public void ping(String data) {
        if (okhttpSocket != null) {
            okhttpSocket.ping(data);
        }
    }

    @Override
    public boolean close(int code, String reason) {
        if (okhttpSocket != null) {
            return okhttpSocket.close(code, reason);
        }
        return false;
    }

    @Override
    public void setEventListener(WebSocketEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void start() {
        if (okhttpSocket != null) {
            okhttpSocket.start();
        }
    }

    @Override
    public int state() {
        if (okhttpSocket != null) {
            return okhttpSocket.getState();
        }
        return AbstractWebSocketConnection.STATE_NOT_YET_CONNECTED;
    }
}
