/*
 * Adapts a pooled WebSocket to the IWebSocket interface for one engine id. connect turns the Req
 * into an OkHttp Request and tries to reuse a pooled connection for that URL and engine id. If
 * none is found, it builds and registers a new WebSocket, then attaches the stored event listener
 * and connects it. Every other call forwards to the current socket, returning false, 0 or nothing
 * while no socket exists, so connect must run first.
 */
package com.vivo.speechsdk.module.net.websocket;

import android.os.Looper;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.net.IConnectionPolicy;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.IWebSocket;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.WebSocketEventListener;
import com.vivo.speechsdk.module.api.net.WebSocketListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WebSocketProxy implements IWebSocket {

    private static final String TAG = "WebSocketProxy";
    ConnectionPool               connectionPool;
    OkHttpClient                 client;
    int                          engineId;
    Looper                       looper;
    IConnectionPolicy            connectionPolicy;
    IHostSelector                hostSelector;
    /**
     * Null until the first connect, then kept across later connect calls, so a pool miss reuses
     * the socket from the previous call.
     */
    WebSocket                    webSocket;
    WebSocketEventListener       eventListener;

    public WebSocketProxy(ConnectionPool pool, OkHttpClient client, IConnectionPolicy policy, IHostSelector hostSelector, Looper looper, int engineId) {
        this.connectionPool = pool;
        this.hostSelector = hostSelector;
        this.looper = looper;
        this.client = client;
        this.connectionPolicy = policy;
        this.engineId = engineId;
    }

    @Override
    public void cancel() {
        if (webSocket != null) {
            webSocket.cancel();
        }
    }

    @Override
    public boolean close(int code, String reason) {
        if (webSocket != null) {
            return webSocket.close(code, reason);
        }
        return false;
    }

    @Override
    public synchronized void connect(Req req, WebSocketListener listener) {
        Request request = com.vivo.speechsdk.module.net.utils.b.a(req);
        // Pool entries are looked up by the full URL string together with the engine id.
        ConnectionPool.BaseConnection connection = connectionPool.acquire(request.url().toString(), engineId);
        if (connection != null) {
            if (connection instanceof WebSocket) {
                webSocket = (WebSocket) connection;
            } else {
                // A connection of another type is ignored, leaving webSocket as it was, which may
                // still be null.
                LogUtil.w(TAG, "find a available connection , but not same object");
            }
        }

        // A preload request with a socket already in hand returns here, so no listener is attached
        // and no connect is issued.
        if (webSocket != null && req.preload()) {
            LogUtil.w(TAG, "find a available connection , do not reconnect");
            return;
        }
        if (webSocket == null) {
            webSocket = new WebSocket(connectionPool, client, connectionPolicy, hostSelector, looper, req.isCacheEnable(), req.isRetryEnable(), req.pingInterval(), engineId);
            // Registering lets a later acquire for the same URL and engine id find this socket.
            connectionPool.register(webSocket);
            LogUtil.i(TAG, "create websocket | engine id = " + engineId);
        } else {
            webSocket.setIntoUse();
        }
        // A listener given to setEventListener reaches the socket only here, so one set after
        // connect takes effect on the next connect.
        webSocket.setWebSocketEventListener(eventListener);
        webSocket.connect(request, listener);
    }

    @Override
    public void ping(String pingMsg) {
        if (webSocket != null) {
            webSocket.ping(pingMsg);
        }
    }

    @Override
    public boolean send(String msg) {
        if (webSocket != null) {
            return webSocket.send(msg);
        }
        return false;
    }

    @Override
    public boolean send(byte[] bytes) {
        if (webSocket != null) {
            return webSocket.send(bytes);
        }
        return false;
    }

    @Override
    public long queueSize() {
        // Always 0, whatever the underlying socket holds.
        return 0;
    }

    @Override
    public void setEventListener(WebSocketEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void start() {
        if (webSocket != null) {
            webSocket.start();
        }
    }

    @Override
    public int state() {
        if (webSocket != null) {
            return webSocket.connectionState();
        }
        return 0;
    }
}
