/*
 * Runs one poolable WebSocket connection on top of VivoWebSocket and OkHttp, tracking its life in
 * the state bits listed below. doConnect opens a socket or reuses this one; socketListener
 * receives the socket callbacks, ignores those from any socket that is no longer current, updates
 * the state, and forwards each event to both the event listener and the delegating dispatcher.
 * Closing with code 1001 on a pooled connection detaches the session and marks the connection idle
 * instead of closing it. setIntoUse then checks a reused connection with a ping on the handler's
 * looper: a pong reports it open, and no pong within 300 ms opens a fresh socket. Methods that
 * change the state or the socket mostly synchronize on this object, and the handler callback does
 * the same where it decides on reuse.
 */
package com.vivo.speechsdk.module.net.websocket;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.speechsdk.common.utils.ILog;
import com.vivo.speechsdk.common.utils.LoggerManager;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.net.IConnectionPolicy;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.WebSocketEventListener;
import com.vivo.speechsdk.module.net.utils.RequestConverter;

import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;

import okio.ByteString;

// Connection state bits: 1 connecting, 2 open, 4 idle, 8 in use, 16 failed, 32 closing, 64 closed.
public class WebSocket extends AbstractWebSocketConnection implements ConnectionPool.PoolableConnection {

    private static final String TAG = "WebSocket";
    public static final int WS_PROTOCOL_CLOSE = 1000;
    public static final int WS_PROTOCOL_CANCEL = 1001;
    public static final int USER_STOP = 1002;
    private static final int MSG_PING_SEND = 100;
    private static final int MSG_PING_SEARCH = 102;
    private static final int MSG_PING_TIMEOUT = 103;
    private static final int MODE_DEFAULT = 10;
    private static final int MODE_REUSE = 11;
    private static final int PING_DELAY_MS = 300;
    private static final String HOST_SUFFIX = "-ali";
    private IConnectionPolicy policy;
    private OkHttpClient client;
    private volatile boolean started = false;
    /**
     * MODE_REUSE is set while a reused connection waits for its check pong; the handler and the
     * ping listener read it off the lock, hence volatile.
     */
    private volatile int mode = MODE_DEFAULT;
    /**
     * Stamped when a check ping is sent, so the "dur" logged on the pong is the round-trip time.
     */
    private volatile long lastPongTime;
    private int pingInterval;
    private String description = "";
    private int connectionId;
    private ILog log;

    private Handler handler;

    /**
     * Runs on the looper passed to the constructor and drives the reuse check: send ping, then
     * pong found or timeout.
     */
    private Handler.Callback ck = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PING_SEND: {
                    // The ping payload is arg1 as text, so a check posted by setIntoUse sends "11"
                    // and its pong parses back to MODE_REUSE.
                    lastPongTime = System.currentTimeMillis();
                    socket.detectLatency(String.valueOf(msg.arg1));
                    Message timeoutMsg = Message.obtain(handler, MSG_PING_TIMEOUT, msg.arg1, 0);
                    // The timeout fires only if onPong has not removed it within PING_DELAY_MS,
                    // i.e. 300 ms.
                    handler.sendMessageDelayed(timeoutMsg, PING_DELAY_MS);
                    break;
                }
                case MSG_PING_SEARCH: {
                    synchronized (WebSocket.this) {
                        // A pong carrying "11" or a connection still in reuse mode counts as a
                        // successful reuse; any other pong only resets the mode.
                        if (msg.arg1 == MODE_REUSE || mode == MODE_REUSE) {
                            // If the connecting bit is set, this returns before mode is reset, so
                            // the connection stays in reuse mode.
                            if (checkState(1)) {
                                log.w(TAG,"open by reuse 0 | " + Integer.toBinaryString(state) + " " + description);
                                return false;
                            }
                            long le = System.currentTimeMillis() - lastPongTime;
                            log.i(TAG,"open by reuse 1 | " + Integer.toBinaryString(state) + " dur=" + le + " " + description);
                            // Reattaches the live listener, because a pooled 1001 close swapped in
                            // noopListener; onOpen(true) and dispatcher code 1 mark the open as a
                            // reuse, where a fresh handshake reports false and 0.
                            socket.setListener(socketListener);
                            listener2.onStart();
                            listener2.onOpen(true);
                            dispatcher.onOpen(1);
                        }
                        mode = MODE_DEFAULT;
                    }
                    break;
                }
                case MSG_PING_TIMEOUT: {
                    log.w(TAG,"connect ping time out | reconnect");
                    mode = MODE_DEFAULT;
                    VivoWebSocket ob = socket;
                    // The replacement socket is assigned before the old one is closed, so the old
                    // socket's later callbacks fail the identity check and are dropped.
                    socket = openSocket(request(), socketListener);
                    if (ob != null) {
                        log.i(TAG,"socket.close()");
                        ob.close(WS_PROTOCOL_CLOSE,null);
                    }
                    break;
                }
            }
            return false;
        }
    };
    private WebSocketEventListener listener2 = WebSocketEventListener.EMPTY;
    private WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(okhttp3.WebSocket webSocket, Response response) {
            // Callbacks are matched by reference against the current socket; those from a replaced
            // or timed-out socket are ignored.
            if (webSocket != socket) {
                log.w(TAG,"drop onOpen websocket object not same");
                return;
            }
            synchronized (WebSocket.this) {
                // An open that arrives when the connecting bit is no longer set is unexpected
                // unless the connection has already been parked idle; in every other case the
                // connection is torn down.
                if (!checkState(1)) {
                    if (isIdle()) {
                        log.i(TAG,"onOpen but already idle" + description);
                    } else {
                        destroy();
                    }
                } else {
                    listener2.onOpen(false);
                    if (started) {
                        // While in use, idleAtTime reports Long.MAX_VALUE; with state 10 (open and
                        // in use) the dispatcher is told of a fresh open.
                        idleSince = Long.MAX_VALUE;
                        setState(10);
                        log.i(TAG,"onOpen " + description + " " + Integer.toBinaryString(state));
                        dispatcher.onOpen(0);
                    } else {
                        // Nobody has called start, so the connection is parked as open and idle
                        // (state 6) and the dispatcher is not notified.
                        idleSince = System.currentTimeMillis();
                        setState(6);
                        log.w(TAG,"onOpen but user not started, don't notify " + description + " " + Integer.toBinaryString(state));
                    }
                }
            }
            onConnectSuccess();
        }

        @Override
        public void onFailure(okhttp3.WebSocket webSocket, Throwable throwable, Response response) {
            StringBuilder sb = new StringBuilder();
            if (webSocket != socket) {
                sb.append("drop onFailure | ");
            } else {
                sb.append("onFailure | ");
            }
            if (webSocket == socket) {
                // The body is read only for the current socket, and both listeners receive the
                // HTTP code, or 0 when there is no response.
                String body = readResponseBody(response);
                listener2.onFailure(throwable, response == null ? 0 : response.code(), body);
                boolean retrying = false;
                try {
                    // A nonzero result from onConnectFailed skips the failure handling below; if
                    // that call throws, it counts as zero and the failure is reported.
                    retrying = onConnectFailed(throwable) != 0;
                } catch (Throwable error) {
                    log.w(TAG,"onConnectFailed | " + error.getMessage() + " " + description);
                }
                // Skipping when the state is already 64 keeps a closed connection from being
                // destroyed and reported a second time.
                if (!retrying && state != 64) {
                    setState(16);
                    destroy();
                    dispatcher.onFailure(throwable, response != null ? response.code() : 0 ,body);
                }
            }
            sb.append((null == throwable ? "null" : throwable.getMessage())).append(" ").append(description);
            log.w(TAG,sb.toString());
        }

        @Override
        public void onMessage(okhttp3.WebSocket webSocket, String text) {
            if (webSocket != socket) {
                log.w(TAG,"drop onMessage1 websocket object not same");
                return;
            }
            // Per-message debug logging happens only when cacheEnabled is false.
            if (!cacheEnabled) {
                log.d(TAG,"onMessage string text " + description);
            }
            listener2.onMessage(text);
            dispatcher.onMessage(text);
        }

        @Override
        public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
            if (webSocket != socket) {
                log.w(TAG,"drop onMessage2 websocket object not same");
                return;
            }
            if (!cacheEnabled) {
                log.d(TAG,"onMessage bytes " + description);
            }
            if (bytes != null) {
                // Each listener gets its own array from its own toByteArray call, and a null frame
                // is dropped.
                listener2.onMessage(bytes.toByteArray());
                dispatcher.onMessage(bytes.toByteArray());
            }
        }

        @Override
        public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
            if (webSocket != socket) {
                log.w(TAG,"drop onClosing websocket object not same");
                return;
            }
            log.d(TAG,"onClosing " + description);
            // State 32 replaces all other bits, so a closing connection is neither open nor idle
            // and cannot be reused.
            setState(32);
            listener2.onClosing(code, reason);
            dispatcher.onClosing(code, reason);
        }

        @Override
        public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
            if (webSocket != socket) {
                log.w(TAG,"drop onClosed websocket object not same");
                return;
            }
            log.d(TAG,"onClosed " + description);
            setState(64);
            listener2.onClosed(code, reason);
            dispatcher.onClosed(code, reason);
        }
    };
    private boolean pooled = true;
    private boolean reuseEnabled = true;
    private VivoWebSocket socket;
    private DelegatingWebSocketListener dispatcher;
    private ConnectionPool pool;
    private volatile long idleSince;
    /**
     * Installed on the socket when a pooled session ends with 1001, so that frames arriving while
     * the connection is idle go to neither listener.
     */
    private WebSocketListener noopListener = new DefaultWebSocketListener();
    private VivoWebSocket.PingListener pingListener = new VivoWebSocket.PingListener() {
        @Override
        public void onPing(boolean consumePing, String playload) {
            // Pings are forwarded to the event listener except while a reuse check is in progress.
            if (mode != MODE_REUSE) {
                listener2.onPing(consumePing, playload);
            }
        }

        @Override
        public void onPong(String playload) {
            int pong;
            try {
                pong = Integer.parseInt(playload);
            } catch (NumberFormatException e) {
                // A payload that is not a number is treated as MODE_DEFAULT, so it completes a
                // reuse only if mode is still MODE_REUSE when the handler runs.
                pong = MODE_DEFAULT;
                log.w(TAG,"playload=" + playload + " " + description);
            }
            listener2.onPong(playload);
            handler.obtainMessage(MSG_PING_SEARCH, pong, 0).sendToTarget();
            // Cancels the pending timeout so the reconnect in MSG_PING_TIMEOUT does not run after
            // a pong arrived.
            handler.removeMessages(MSG_PING_TIMEOUT);
        }
    };

    public boolean send(String text) {
        if (socket == null) return false;
        if (text == null) return false;
        // Frames are sent only when the open bit is set; a connecting or closed connection returns
        // false without queuing.
        if (!checkState(2)) return false;
        return this.socket.send(text);
    }

    private VivoWebSocket openSocket(Request request, WebSocketListener listener) {
        // A pingInterval of 0 falls back to the OkHttp client's ping interval.
        VivoWebSocket webSocket = new VivoWebSocket(request, listener, new Random(), pingInterval == 0 ? this.client.pingIntervalMillis() : pingInterval);
        // The connecting state is set before connect starts, so onOpen finds the connecting bit
        // and accepts the open.
        setState(1);
        listener2.onStart();
        webSocket.setPingListener(this.pingListener);
        webSocket.connect(this.client);
        return webSocket;
    }

    private synchronized void setIntoIdle() {
        // Only an open connection can be parked; for example, state 10 gives 10 ^ (10 & 8) = 2,
        // then 2 | 4 = 6, which is open and idle.
        if (checkState(2)) {
            long currentTimeMillis = System.currentTimeMillis();
            log.i(TAG,"setIntoIdle " + currentTimeMillis + " " + description);
            this.idleSince = currentTimeMillis;
            // drop the in-use bit and mark the connection idle
            setState((state ^ (state & 8)) | 4);
        }
    }

    /**
     * Follows the same rules as the text overload, wrapping the array in a ByteString.
     */
    public boolean send(byte[] bytes) {
        if (socket == null) return false;
        if (bytes == null) return false;
        if (!checkState(2)) return false;
        return this.socket.send(ByteString.of(bytes));
    }

    public WebSocket(
            ConnectionPool pool,
            OkHttpClient client,
            IConnectionPolicy policy,
            IHostSelector selector,
            Looper looper, boolean pooled,
            boolean reuseEnabled,
            int pingInterval,
            int connectionId) {
        super(reuseEnabled, selector);
        this.handler = new Handler(looper, ck);
        this.policy = policy;
        this.pool = pool;
        this.client = client;
        this.pooled = pooled;
        this.reuseEnabled = reuseEnabled;
        this.idleSince = System.currentTimeMillis();
        this.pingInterval = pingInterval;
        this.connectionId = connectionId;
        this.log = LoggerManager.getLogger(connectionId);
        this.dispatcher = new DelegatingWebSocketListener();
    }

    /**
     * Clears started before any checks, so a socket that opens later is parked idle rather than
     * reported.
     */
    public void cancel() {
        this.started = false;
        if (this.socket == null) {
            return;
        }
        if (!checkState(2)) {
            return;
        }
        this.socket.cancel();
        // Sends close code 1002 straight to the socket, which does not go through close() below.
        this.socket.close(1002,null);
        log.d(TAG,"WebSocket cancel");
    }

    public synchronized boolean close(int code, String reason) {
        this.started = false;
        if (this.socket == null) return false;
        if (state == 0) return false;
        // A pooled 1001 close that arrives while connecting with reuse enabled returns false at
        // once; setIntoIdle changes the state only when the open bit is set.
        if (pooled && code == WS_PROTOCOL_CANCEL) {
            if (checkState(1) && reuseEnabled) {
                setIntoIdle();
                return false;
            }
        }

        // A connection that is still connecting, or that isHealthy rejects, is destroyed rather
        // than kept for reuse, whatever the code.
        if (checkState(1) || !isHealthy()) {
            log.i(TAG,"unHealthy state " + state + " code " + code + " " + description);
            destroy();
            return true;
        }

        if (code == WS_PROTOCOL_CANCEL) {
            if (pooled) {
                // A pooled session end detaches the socket and dispatcher, reports "session end"
                // to both listeners, and keeps the socket open as idle for the next doConnect.
                socket.setListener(noopListener);
                dispatcher.onClosed(code, "session end");
                listener2.onClosed(code, "session end");
                dispatcher.setDelegate(null);
                setIntoIdle();
            } else {
                dispatcher.onClosed(code, "not in pool");
                listener2.onClosed(code, "not in pool");
                dispatcher.setDelegate(null);
                log.i(TAG,"not in pool | destroy " + description);
                destroy();
            }
        }

        // Code 1002 (USER_STOP) ends the session and destroys the connection; any other code that
        // reaches here returns true and changes no state.
        if (code == 1002) {
            log.i(TAG,"client call | destroy " + description);
            dispatcher.onClosed(code, "client call");
            listener2.onClosed(code, "client call");
            dispatcher.setDelegate(null);
            destroy();
        }
        return true;
    }

    @Override
    public long connectTimeout() {
        return this.client.connectTimeoutMillis();
    }

    @Override
    public synchronized void destroy() {
        boolean z = false;
        // The state before the change to 64 decides what to clean up; i == 64 means destroy
        // already ran, so the pool removal is skipped.
        int i = this.state;
        if ((i & 1) != 0) {
            z = true;
        }
        setState(64);
        log.i(TAG,"destroy | state " + Integer.toBinaryString(i) + " " + description);
        // A handshake still in progress is cancelled and both listeners get code 1003.
        if (z) {
            log.i(TAG,"socket --cancel-- " + description);
            this.socket.cancel();
            this.dispatcher.onClosed(1003, "cancel ");
            this.listener2.onClosed(1003, "cancel ");
        }

        if (i != 64) {
            this.pool.removeConnection(this);
        }
        if (this.socket != null) {
            log.i(TAG,"socket close(1000, null) ");
            // The socket gets a normal 1000 close even when it has just been cancelled.
            this.socket.close(WS_PROTOCOL_CLOSE, null);
        }
    }

    @Override
    public synchronized void doConnect(Request request, com.vivo.speechsdk.module.api.net.WebSocketListener listener) {
        // The new session's listener is attached first, so whichever branch follows, later events
        // go to it.
        this.dispatcher.setDelegate(listener);
        // State 0 means the connection has never connected: it builds the log description and
        // starts the handshake.
        if (state == 0) {
            this.description = (RequestConverter.getUrlKey(request.url().toString()) + " " + this.connectionId);
            log.i(TAG,(getRetryCount() > 0 ? "reconnect " : "connect ") + "建立握手连接" + " retry=" + getRetryCount() + " host=" + request.url().host() + " " + this.description);
            this.socket = openSocket(request, this.socketListener);
        } else {
            if (checkState(2)) {
                log.i(TAG,"connect 复用已经打开的连接，回调onOpen " + description);
                // Reusing an open connection goes through setIntoUse, which acts only if the idle
                // bit is set and then runs the ping check.
                setIntoUse();
            } else if (checkState(1)) {
                log.i(TAG,"正在连接... " + this.description);
                if (this.socket != null) {
                    // A handshake already in progress is not restarted; the event listener is told
                    // a start happened, and the ping listener is attached again.
                    this.listener2.onStart();
                    this.socket.setPingListener(this.pingListener);
                }
            } else {
                log.w(TAG,"not healthy conn ... " + description + " " + Integer.toBinaryString(state));
            }
        }
    }

    @Override
    public int getId() {
        return this.connectionId;
    }

    @Override
    public long idleAtTime() {
        return this.idleSince;
    }

    @Override
    public boolean isAvailable(Uri newTarget) {
        try {
            Uri url = Uri.parse(request().url().toString());
            // Addresses are compared as scheme, authority and path with "-ali" removed, so "wss" +
            // "host-ali" + "/x" matches "wss" + "host" + "/x"; the query is ignored.
            String newAddress = newTarget.getScheme() + newTarget.getAuthority() + newTarget.getPath();
            String oldAddress = url.getScheme() + url.getAuthority() + url.getPath();
            log.i(TAG,StringUtils.concat("state ", Integer.toBinaryString(state), " new | ", newAddress, " old | ", oldAddress, " ", description));
            // A null policy accepts any target; otherwise the policy must approve both the new and
            // old URIs.
            boolean b = this.policy == null || this.policy.isAvailable(newTarget, url);
            if (newAddress.replace(HOST_SUFFIX, "").equals(oldAddress.replace(HOST_SUFFIX, ""))) {
                // Matching addresses count only if the connection is idle or still connecting, so
                // an in-use connection is never handed out twice.
                if ((isIdle() || checkState(1)) && b) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            // Any exception, for example from request() or a malformed URI, is logged and treated
            // as not available.
            log.w(TAG,e.getMessage());
        }
        return false;
    }

    @Override
    public boolean isIdle() {
        return checkState(4);
    }

    public synchronized void ping(String msg) {
        // App pings require the connection to be both open and in use; idle pooled connections are
        // skipped.
        if (this.socket == null || !checkState(2) || !checkState(8)) {
            return;
        }
        this.socket.detectLatency(msg);
    }

    public synchronized void realClose() {
        // Unlike close(), this skips all state checks and listener callbacks and closes the socket
        // with code 1000.
        this.socket.close(WS_PROTOCOL_CLOSE,null);
    }

    @Override
    public synchronized void setIntoUse() {
        if (isIdle()) {
            this.idleSince = Long.MAX_VALUE;
            // State 10 marks the connection open and in use; the posted message carries MODE_REUSE
            // so the ping payload is "11".
            setState(10);
            log.i(TAG,"setIntoUse " + this.description);
            this.mode = MODE_REUSE;
            this.handler.obtainMessage(MSG_PING_SEND, MODE_REUSE, 0).sendToTarget();
        }
    }

    public void setWebSocketEventListener(WebSocketEventListener listener) {
        // Null becomes EMPTY, so callbacks can call listener2 without a null check.
        if (listener == null) {
            this.listener2 = WebSocketEventListener.EMPTY;
        } else {
            this.listener2 = listener;
        }
    }

    public synchronized void start() {
        // start has effect only while connecting or open, and onOpen reads the flag to decide
        // whether to report the open or park the connection.
        if (checkState(1) || checkState(2)) {
            this.started = true;
        }
    }

}
