/*
 * Wraps an OkHttp WebSocket as a poolable connection whose lifecycle is kept in an integer state:
 * 1 while connecting, 2 once open (with 8 when in use or 4 when idle), 16 after failure, 32 while
 * closing and 64 once destroyed. doConnect either starts a new handshake or hands back a socket
 * that is already open, and the private OkHttp listener moves the state as open, message, close
 * and failure events arrive. Each event goes first to the WebSocketEventListener and then through
 * the SocketEventDispatcher to the caller's listener. close uses the close code to decide whether
 * an open connection goes back to the pool as idle or is destroyed and removed from it. The
 * started flag, set by start, decides whether a finished handshake is reported or parked as idle.
 */
package com.vivo.speechsdk.module.net.websocket;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.speechsdk.common.utils.ILog;
import com.vivo.speechsdk.common.utils.LoggerManager;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.net.IConnectionPolicy;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.WebSocketEventListener;
import com.vivo.speechsdk.module.net.utils.RequestConverter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpWebSocket extends BaseConnection implements ConnectionPool.PoolableConnection {

    private static final String TAG = "OkhttpWebSocket";
    private okhttp3.WebSocket webSocket;
    private OkHttpClient client;
    private Request currentRequest;

    private int id;
    private ILog logger;
    private WebSocketEventListener eventListener = WebSocketEventListener.EMPTY;
    private ConnectionPool connectionPool;
    private boolean pooled = true;
    private boolean reusable = true;
    private SocketEventDispatcher dispatcher;
    private String description = "";
    /**
     * Time the connection last became idle; it is Long.MAX_VALUE while the connection is in use,
     * so idleAtTime never reports an in-use socket as idle.
     */
    private volatile long idleAt;
    /**
     * Ping interval in milliseconds; 0 keeps the client's own setting.
     */
    private int pingInterval;

    private IConnectionPolicy connectionPolicy;
    private static final String ALI_SUFFIX = "-ali";

    /**
     * Set by start and cleared by cancel and close; onOpen reads it to choose between reporting
     * the open and parking the socket as idle.
     */
    private volatile boolean started = false;

    public OkhttpWebSocket(ConnectionPool connectionPool, OkHttpClient okHttpClient,
            IConnectionPolicy policy, IHostSelector hostSelector, Looper looper, boolean pooled,
            boolean reusable, int pingInterval, int requestCode) {
        super(reusable, hostSelector);
        this.connectionPolicy = policy;
        this.connectionPool = connectionPool;
        this.id = requestCode;
        this.logger = LoggerManager.getLogger(requestCode);
        this.client = okHttpClient;
        this.pooled = pooled;
        this.reusable = reusable;
        idleAt = System.currentTimeMillis();
        this.pingInterval = pingInterval;
        dispatcher = new SocketEventDispatcher();
    }

    /**
     * close returns an open pooled socket to the pool for WS_PROTOCOL_CANCEL and destroys it for
     * USER_STOP; any other code on a healthy socket returns true and does nothing.
     */
    public static final int WS_PROTOCOL_CLOSE = 1000;
    public static final int WS_PROTOCOL_CANCEL = 1001;
    public static final int USER_STOP = 1002;

    @Override
    public long connectTimeout() {
        return client.connectTimeoutMillis();
    }

    @Override
    public long idleAtTime() {
        return idleAt;
    }

    @Override
    public boolean isIdle() {
        boolean ret = checkState(4);
        return ret;
    }

    @Override
    public boolean isAvailable(Uri uri) {
        try {
            // Throws before the first doConnect because currentRequest is null; the catch then
            // makes the result false.
            Uri usedUri = Uri.parse(currentRequest.url().toString());
            String newKey = uri.getScheme() + uri.getAuthority() + uri.getPath();
            String oldKey = usedUri.getScheme() + usedUri.getAuthority() + usedUri.getPath();

            logger.i(TAG,
                    StringUtils.concat("state ", Integer.toBinaryString(state), " new | ", newKey,
                            " old | ", oldKey, " ", description));
            boolean bizCheck = true;
            if (connectionPolicy != null) {
                // The policy is asked before the URL keys are compared, so it is called even when
                // the keys differ.
                bizCheck = connectionPolicy.isAvailable(uri, usedUri);
            }
            // Every "-ali" is removed from both keys, so "wss" + "host-ali" + "/v1" and "wss" +
            // "host" + "/v1" both become "wsshost/v1" and match.
            boolean res = newKey.replace(ALI_SUFFIX, "").equals(oldKey.replace(ALI_SUFFIX, ""));
            if (!res) {
                return false;
            }
            // Only an idle or still-connecting socket can be handed out; one that is in use,
            // closing or failed is refused.
            if (isIdle() || checkState(1)) {
                if (bizCheck) {
                    return true;
                }
                return false;
            }

        } catch (Exception e) {
            logger.w(TAG, e.getMessage());
        }
        return false;
    }

    @Override
    public synchronized void doConnect(Request request,
            com.vivo.speechsdk.module.api.net.WebSocketListener listener) {
        // The dispatcher listener is replaced on every call, so a reused socket reports to the
        // newest caller.
        dispatcher.setListener(listener);
        // State 0 means no handshake has started yet, so a new OkHttp socket is created and onOpen
        // arrives later through socketListener.
        if (state == 0) {
            currentRequest = request;
            description =
                    RequestConverter.describeUrl(currentRequest.url().toString()) + " " + id;
            StringBuilder sb = new StringBuilder(
                    (retryCount() > 0) ? "reconnect " : "connect ")
                    .append("建立握手连接").append(" retry=").append(retryCount())
                    .append(" host=").append(request.url().host())
                    .append(" ").append(description);
            logger.i(TAG, sb.toString());
            webSocket = newSocket(request, socketListener);

        } else if (checkState(2)) {
            logger.i(TAG, "connect 复用已经打开的连接，回调onOpen " + description);
            setIntoUse();
            eventListener.onStart();
            eventListener.onOpen(true);
            dispatcher.onOpen(1);
        } else if (checkState(1)) {
            logger.i(TAG, "正在连接... " + description);
            eventListener.onStart();
        } else {
            logger.w(TAG, "not healthy conn ... " + description + " "
                    + Integer.toBinaryString(state));
        }
    }

    private final WebSocketListener socketListener = new WebSocketListener() {

        @Override
        public void onOpen(okhttp3.WebSocket socket, Response response) {
            synchronized (OkhttpWebSocket.this) {
                // Only a socket that is still connecting is promoted; a socket destroyed or closed
                // during the handshake falls through to the else branch.
                if (checkState(1)) {
                    eventListener.onOpen(false);
                    // With start already called, the socket goes straight to 10 (open and in use);
                    // without it, it goes to 6 (open and idle) and stays in the pool, and the
                    // dispatcher is not told.
                    if (started) {
                        idleAt = Long.MAX_VALUE;
                        setState(10);
                        logger.i(TAG, "onOpen " + description + " "
                                + Integer.toBinaryString(state));
                        dispatcher.onOpen(0);

                    } else {
                        idleAt = System.currentTimeMillis();
                        setState(6);
                        logger.w(TAG, "onOpen but user not started, don't notify " + description
                                + " " + Integer.toBinaryString(state));
                    }
                } else {
                    // An open that arrives for a socket in any state other than idle is torn down.
                    if (isIdle()) {
                        logger.i(TAG, "onOpen but already idle" + description);
                    } else {
                        destroy();
                    }
                }
            }
            // Called outside the lock, whatever branch was taken above.
            onConnectSuccess();
        }

        @Override
        public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
            logger.d(TAG, "onClosed " + description);
            setState(64);
            eventListener.onClosed(code, reason);
            dispatcher.onClosed(code, reason);
        }

        @Override
        public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
            logger.d(TAG, "onClosing " + description);
            setState(32);
            eventListener.onClosing(code, reason);
            dispatcher.onClosing(code, reason);
        }

        @Override
        public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
            String msg = (t == null) ? "null" : t.getMessage();
            logger.w(TAG, "onFailure | " + msg + " " + description);
            String errorResp = responseMessage(response);
            eventListener.onFailure(t, (response == null) ? 0 : response.code(), errorResp);
            try {
                // A non-zero result from onConnectFailed returns early, before the state changes
                // and before the dispatcher hears of the failure; the event listener has already
                // been told.
                if (onConnectFailed(t) != 0) {
                    return;
                }
            } catch (Throwable e) {
                logger.w(TAG, "onConnectFailed | " + e.getMessage() + " " + description);
            }
            // A socket that is already destroyed is not destroyed or reported a second time.
            if (state != 64) {
                setState(16);
                destroy();
                dispatcher.onFailure(t, (response == null) ? 0 : response.code(), errorResp);
            }
        }

        @Override
        public void onMessage(okhttp3.WebSocket webSocket, String text) {
            // Per-message logs are dropped when silent is set; the message is still delivered.
            if (!silent) {
                logger.d(TAG, "onMessage String " + description);
            }
            eventListener.onMessage(text);
            dispatcher.onMessage(text);
        }

        @Override
        public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
            if (!silent) {
                logger.d(TAG, "onMessage bytes " + description);
            }
            // A null payload is neither delivered nor reported.
            if (bytes != null) {
                eventListener.onMessage(bytes.toByteArray());
                dispatcher.onMessage(bytes.toByteArray());
            }
        }
    };

    @Override
    public synchronized void destroy() {
        int o = state;
        // Only a socket that is still handshaking is cancelled and reported closed with 1003; an
        // open socket gets only the normal close at the end.
        boolean needCancel = (o & 1) != 0;
        setState(64);
        logger.e(TAG, "destroy | state " + Integer.toBinaryString(o) + " "
                + description + " " + webSocket.hashCode());
        if (needCancel) {
            logger.i(TAG, "socket --cancel-- " + description);
            webSocket.cancel();
            dispatcher.onClosed(1003, "cancel ");
            eventListener.onClosed(1003, "cancel ");
        }
        // The pool removal runs once, because a second call finds the old state is already 64.
        if (o != 64) {
            connectionPool.remove(this);
        }
        if (webSocket != null) {
            logger.i(TAG, "socket close(1000, null) ");
            webSocket.close(WS_PROTOCOL_CLOSE, null);
        }
    }

    public boolean send(String content) {
        if (webSocket == null) {
            return false;
        }
        if (content == null) {
            return false;
        }
        // Sending is allowed only while the socket is open; during the handshake or after close it
        // returns false and nothing is queued.
        if (!checkState(2)) {
            return false;
        }
        return webSocket.send(content);
    }

    // Intentionally a no-op.
    public synchronized void ping(String ping) {
    }

    public boolean send(byte[] bytes) {
        if (webSocket == null) {
            return false;
        }
        if (bytes == null) {
            return false;
        }
        if (!checkState(2)) {
            return false;
        }
        return webSocket.send(ByteString.of(bytes));
    }

    public void cancel() {
        started = false;
        if (webSocket == null) {
            return;
        }
        // Cancelling acts only on an open socket; a socket still handshaking is left alone, but
        // started is already cleared.
        if (!checkState(2)) {
            return;
        }
        webSocket.cancel();
        webSocket.close(USER_STOP, null);
        logger.d(TAG, "OkhttpWebSocket cancel");
    }

    public synchronized boolean close(int code, String reason) {
        started = false;
        if (webSocket == null) {
            return false;
        }
        // Nothing was ever connected, so there is nothing to close.
        if (state == 0) {
            return false;
        }
        // A pooled, reusable socket that is still handshaking is returned as false and left for
        // the pool instead of being torn down.
        if (pooled && code == WS_PROTOCOL_CANCEL && checkState(1) && reusable) {
            setIntoIdle();
            return false;
        }
        // isHealthy comes from BaseConnection; a socket that has finished its handshake and passes
        // it is handled by close code below.
        if (!checkState(1) && isHealthy()) {
            if (code == WS_PROTOCOL_CANCEL) {
                if (pooled) {
                    dispatcher.onClosed(code, "session end");
                    eventListener.onClosed(code, "session end");
                    dispatcher.setListener(null);
                    setIntoIdle();
                } else {
                    dispatcher.onClosed(code, "not in pool");
                    eventListener.onClosed(code, "not in pool");
                    dispatcher.setListener(null);
                    logger.i(TAG, "not in pool | destroy " + description);
                    destroy();
                }
            }
            if (code == USER_STOP) {
                logger.i(TAG, "client call | destroy " + description);
                dispatcher.onClosed(code, "client call");
                eventListener.onClosed(code, "client call");
                dispatcher.setListener(null);
                destroy();
            }
            // Any other code on a healthy socket returns true without changing the state.
            return true;
        }
        // Any socket that is not healthy at this point is destroyed, whatever the code.
        logger.i(TAG, "unHealthy state " + state + " code " + code + " " + description);
        destroy();
        return true;
    }

    public synchronized void realClose() {
        webSocket.close(WS_PROTOCOL_CLOSE, null);
    }

    @Override
    public synchronized void setIntoUse() {
        if (isIdle()) {
            // Long.MAX_VALUE keeps an in-use socket from looking idle.
            idleAt = Long.MAX_VALUE;
            setState(10);
            logger.i(TAG, "setIntoUse " + description);
        }
    }

    // Clears bit 8 and sets bit 4 so the open connection is kept for reuse.
    private synchronized void setIntoIdle() {
        if (checkState(2)) {
            long now = System.currentTimeMillis();
            logger.i(TAG, "setIntoIdle " + now + " " + description);
            idleAt = now;
            // For example, in-use state 10 (8|2) becomes 2 and then 6 (4|2).
            setState(state ^ (state & 8) | 4);
        }
    }

    @Override
    public int getId() {
        return id;
    }

    private okhttp3.WebSocket newSocket(Request request, WebSocketListener listener) {

        // The client is rebuilt with the ping interval and replaces the field, so later connects
        // and connectTimeout use the rebuilt client.
        if (pingInterval != 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            builder.pingInterval(pingInterval, TimeUnit.MILLISECONDS);
            client = builder.build();
        }

        // The state is set to connecting before the socket exists, so an event that arrives early
        // finds checkState(1) true.
        setState(1);
        eventListener.onStart();
        return client.newWebSocket(request, listener);
    }

    @Override
    public Request request() {
        return currentRequest;
    }

    public void setWebSocketEventListener(WebSocketEventListener listener) {
        // A null listener is replaced with EMPTY so callbacks never need a null check.
        if (listener == null) {
            eventListener = WebSocketEventListener.EMPTY;
        } else {
            eventListener = listener;
        }
    }

    public synchronized void start() {
        // start has effect only while the socket is connecting or open; before doConnect or after
        // close it changes nothing.
        if (checkState(1) || checkState(2)) {
            started = true;
        }
    }

    private void logTextMessage(String content) {
        try {
            JSONObject msg = new JSONObject(content);
            JSONObject data = msg.optJSONObject("data");
            // The audio field is masked as "xxxx" before logging; text that is not JSON is logged
            // as it is.
            if (data != null && !TextUtils.isEmpty(data.optString("audio"))) {
                data.put("audio", "xxxx");
            }
            logger.d(TAG, "onMessage string text " + msg.toString());
        } catch (JSONException e) {
            logger.d(TAG, "onResult | " + content);
        }
    }
}
