/*
 * Streams speech audio to a recognition server over a websocket and passes server replies to an
 * AsrListener. start() builds a signed URL and auth headers and connects. Every socket and
 * network-quality callback is posted to a Handler on the looper given to the constructor, so
 * listener calls run on that looper. A status field drives the session: CONNECTING, then HANDSHAKE
 * once the socket opens, then SENDING once a start frame goes out with the params from
 * resumeWithParams. Audio that arrives before SENDING is queued and flushed in order. start() must
 * run first, because it sets the listener, the audio queue and the socket.
 */
package com.vivo.speechsdk.module.asronline.websocket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.DeviceUtils;
import com.vivo.speechsdk.common.utils.ILog;
import com.vivo.speechsdk.common.utils.Logger;
import com.vivo.speechsdk.common.utils.LoggerManager;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.asr.SessionTracker;
import com.vivo.speechsdk.module.api.net.IDnsFinder;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.INetMonitor;
import com.vivo.speechsdk.module.api.net.IWebSocket;
import com.vivo.speechsdk.module.api.net.NetQualityListener;
import com.vivo.speechsdk.module.api.net.NetworkError;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.WebSocketListener;
import com.vivo.speechsdk.module.asronline.AsrListener;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.json.JSONException;
import org.json.JSONObject;

public class AsrWsService {
    private static final String TAG = "AsrWsService";
    /**
     * closeWithReason compares the reason only against REASON_STOP, and REASON_NORMAL has the same
     * value, so passing either one forces closeNormally.
     */
    public static final int REASON_STOP = 100;
    public static final int REASON_RESTART = 101;
    public static final int REASON_NORMAL = 100;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_HANDSHAKE = 2;
    public static final int STATUS_SENDING = 3;
    public static final int STATUS_CLOSED = 4;
    public static final int STATUS_CANCELED = 5;
    public static final int STATUS_RELEASED = 6;
    /**
     * The handler callbacks read this without a lock, so it is volatile; the public methods change
     * it under the object lock.
     */
    private volatile int status = STATUS_IDLE;
    /**
     * What codes for messages posted to the handler; MSG_NET_INFO is also passed to
     * listener.onEvent as the event id.
     */
    private static final int MSG_OPEN = 100;
    private static final int MSG_TEXT = 101;
    private static final int MSG_CLOSING = 102;
    private static final int MSG_CLOSED = 103;
    private static final int MSG_FAILURE = 104;
    private static final int MSG_LOW_QUALITY = 105;
    private static final int MSG_FIRST_FRAME = 106;
    public static final int MSG_NET_INFO = 107;

    private AsrListener listener;
    private IWebSocket webSocket;
    /**
     * start() creates a new queue for each session; chunks wait here in arrival order until a
     * start frame has been sent.
     */
    private ConcurrentLinkedDeque<byte[]> audioCache;
    /**
     * Read in start(); it sets cacheEnable on the request and makes cancel and closeWithReason
     * close with code 1001 instead of 1002.
     */
    private boolean reuseEnabled = false;
    /**
     * Zero means no audio frame has been sent on this connection yet; sendFrame posts
     * MSG_FIRST_FRAME only while it is zero.
     */
    private volatile long firstFrameTime = 0L;
    /**
     * Reset by resumeWithParams and only logged by sendEndFrame.
     */
    private int frameCount = 0;
    private Bundle config;
    /**
     * Set only by resumeWithParams while CONNECTING or HANDSHAKE; start and end frames are sent
     * only while it is non-null, and every closing path sets it to null.
     */
    private Bundle startParams;
    private INetMonitor netMonitor;
    /**
     * start() replaces this with the logger for the engine hash code.
     */
    private ILog log = new Logger();

    private final INetFactory netFactory;

    private final Handler handler;

    private IHostSelector hostSelector;

    /**
     * An overseas device gets OverseasHostSelector first; otherwise key_new_authentication_enable
     * (default true) chooses between AsrHostSelector and PlainHostSelector. If the Net factory is
     * missing, hostSelector stays null and start() returns at once.
     */
    public AsrWsService(Bundle config, Looper looper) {
        handler = new Handler(looper, messageCallback);
        boolean authEnable = config.getBoolean("key_new_authentication_enable", true);
        netFactory = (INetFactory) ModuleManager.getInstance().getFactory("Net");
        if (netFactory != null) {
            IDnsFinder dnsFinder = netFactory.getDnsFinder();
            if (DeviceUtils.isOversea()) {
                hostSelector = new OverseasHostSelector();
            } else if (authEnable) {
                hostSelector = new AsrHostSelector();
            } else {
                hostSelector = new PlainHostSelector();
            }
            // 这里只是提前dns缓存
            dnsFinder.find(hostSelector.defaultHost());
        }
    }

    /**
     * Runs on the handler's looper, so listener calls and state changes made from here come one at
     * a time on that thread.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_OPEN:
                    // Clearing this lets the first audio frame on the new connection post
                    // MSG_FIRST_FRAME again.
                    firstFrameTime = 0L;
                    listener.onOpen(message.arg1);
                    onSocketOpened();
                    break;
                case MSG_TEXT:
                    notifyResultOf((String) message.obj);
                    break;
                case MSG_CLOSING:
                    // A close started by the server is reported as error 15103; reportError turns
                    // it into onClosed if the session was already closed or canceled.
                    String unexpected = "server closing code " + message.arg1 + " reason " +
                            toMessageString(message.obj);
                    log.w(TAG, unexpected);
                    reportError(15103, unexpected);
                    break;
                case MSG_CLOSED:
                    log.w(TAG, "closed code " + message.arg1 + " reason " +
                            toMessageString(message.obj));
                    listener.onClosed(message.arg1);
                    break;
                case MSG_FAILURE:
                    reportError(message.arg1, (String) message.obj);
                    break;
                case MSG_LOW_QUALITY:
                    listener.onLowQuality(message.arg1);
                    break;
                case MSG_FIRST_FRAME:
                    // arg1 is the 100 set by sendFrame, and it is passed on as the event id.
                    listener.onEvent(message.arg1, null);
                    break;
                case MSG_NET_INFO:
                    listener.onEvent(message.what, (Bundle) message.obj);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private NetQualityListener netQualityListener = new NetQualityListener() {

        @Override
        public void low(int errorCode) {
            handler.obtainMessage(MSG_LOW_QUALITY, errorCode, 0)
                    .sendToTarget();
        }

        @Override
        public void netInfo(Bundle info) {
            handler.obtainMessage(MSG_NET_INFO, info).sendToTarget();
        }
    };

    /**
     * These callbacks may come from the network layer's thread; each only posts a message, so the
     * work runs on the looper.
     */
    private WebSocketListener webSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(int netErrorCode) {
            log.d(TAG, "onOpen(" + netErrorCode + ")");
            handler.obtainMessage(MSG_OPEN, netErrorCode, 0)
                    .sendToTarget();
        }

        @Override
        public void onMessage(String text) {
            handler.obtainMessage(MSG_TEXT, text)
                    .sendToTarget();
        }

        @Override
        public void onMessage(byte[] bytes) {
            // 不处理二进制数据
        }

        @Override
        public void onClosing(int code, String reason) {
            handler.obtainMessage(MSG_CLOSING, code, 0, reason)
                    .sendToTarget();
        }

        @Override
        public void onClosed(int code, String reason) {
            handler.obtainMessage(MSG_CLOSED, code, 0, reason)
                    .sendToTarget();
        }

        @Override
        public void onFailure(Throwable throwable, int networkCode,
                              String message) {
            int errorCode = NetworkError.getProfessionalNetworkCodeByThrowable(throwable);
            // For the log line only: the callback message if it is non-empty, otherwise the
            // throwable's toString.
            final String errorMessage = toMessageString(TextUtils.isEmpty(message) ? throwable : message);
            // Uses the same lock as finish and closeWithReason, so the status test sees a settled
            // value. After CLOSED, a failure is posted as MSG_CLOSED and reaches the listener as
            // onClosed instead of onError.
            synchronized (AsrWsService.this) {
                if (status != STATUS_CLOSED) {
                    log.e(TAG, "[" + errorCode + "] onFailure code " + networkCode + " msg " + errorMessage);
                    handler.obtainMessage(MSG_FAILURE, errorCode, 0,
                            extractErrorMessage(message, throwable))
                            .sendToTarget();
                } else {
                    log.w(TAG, "[" + errorCode + "] onFailure code " + networkCode + " msg " + errorMessage);
                    // already closed status
                    handler.obtainMessage(MSG_CLOSED, errorCode, 0,
                            extractErrorMessage(message, throwable))
                            .sendToTarget();
                }
            }

        }
    };

    /**
     * Uses the "message" field of a JSON error body when it has one, e.g. {"message":"x"} gives
     * "x". Non-JSON text or a missing field falls back to the throwable's message, or "" when
     * there is no throwable.
     */
    private String extractErrorMessage(String message, Throwable throwable) {
        String parseMessage = parseErrorMessage(message);
        String throwableMessage = getThrowableMessage(throwable);
        if (TextUtils.isEmpty(parseMessage)) {
            return throwableMessage;
        } else {
            return parseMessage;
        }
    }

    private String parseErrorMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(message);
            String errorMessage = object.getString("message");
            return errorMessage;
        } catch (JSONException ignored) {
            return null;
        }
    }

    private String getThrowableMessage(Throwable throwable) {
        return throwable == null ? "":throwable.getMessage();
    }

    private String toMessageString(Object object) {
        return object == null ? "null" : object.toString();
    }

    /**
     * When the caller has already closed or canceled, the error only means the socket went away,
     * so onClosed is sent. Otherwise the monitor is stopped, onError is sent and release() moves
     * the service to RELEASED.
     */
    private void reportError(int errorCode, String message) {
        if (status == STATUS_CLOSED || status == STATUS_CANCELED) {
            listener.onClosed(errorCode);
        } else {
            stopMonitor();
            listener.onError(errorCode, message);
            // 收到错误汇报 做清理工作
            release();
        }
    }


    /**
     * Defaults for the network monitor policy: a connect timeout used when key_connect_time_out is
     * missing, and the read timeout set in start() until resumeWithParams replaces it.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 2000;
    public static final int MIXER_READ_TIMEOUT_MS = 5000;

    private void stopMonitor() {
        if (netMonitor != null) {
            netMonitor.unregister(webSocket);
            netMonitor.monitorStop();
        }
    }

    /**
     * Does nothing, and sets no listener, when the Net factory is missing. It resets status to
     * CONNECTING even after an earlier session was released.
     */
    public synchronized void start(Bundle params, AsrListener listener) {
        if (netFactory == null) {
            return;
        }
        this.config = params;
        this.listener = listener;
        audioCache = new ConcurrentLinkedDeque<byte[]>();
        status = STATUS_CONNECTING;
        reuseEnabled = this.config.getBoolean("key_connection_resue_enable", false);
        final String did = this.config.getString("key_did");
        final String vaid = this.config.getString("key_vaid");
        final String appid = this.config.getString("key_appid");
        final String token = this.config.getString("key_token");
        final String openid = this.config.getString("key_openid");
        boolean newAuth = this.config.getBoolean(
                "key_new_authentication_enable", true);
        String auditTime;
        // The new scheme signs with seconds, the old one with milliseconds: 12345678 ms becomes
        // "12345" or "12345678".
        if (newAuth) {
            auditTime = String.valueOf(System.currentTimeMillis() / 1000L);
        } else {
            auditTime = String.valueOf(System.currentTimeMillis());
        }

        String urlStr = hostSelector.defaultUrl();
        String url = AsrProtocol.buildSignedUrl(this.config, auditTime, newAuth, urlStr);
        Req.Builder builder = new Req.Builder().url(url)
                .retryEnable(true)
                .pingInterval(this.config.getInt("key_ping_interval", 0))
                .cacheEnable(reuseEnabled);

        // The headers are built from the query of the signed URL with the same auditTime, so the
        // headers and the URL carry matching values.
        if (newAuth) {
            LinkedHashMap<String, String> headers = AsrProtocol.generateAuthHeaders(
                    this.config, StringUtils.getUrlQuery(url), auditTime);
            for (String key : headers.keySet()) {
                builder.header(key, headers.get(key));
            }
        }
        // Each identity header is added only when its value is non-empty.
        if (!TextUtils.isEmpty(did)) {
            builder.header("imei", did);
        }
        if (!TextUtils.isEmpty(vaid)) {
            builder.header("vaid", vaid);
        }
        if (!TextUtils.isEmpty(appid)) {
            builder.header("appid", appid);
        }
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        if (!TextUtils.isEmpty(openid)) {
            builder.header("openid", openid);
        }
        final int engineMode = this.config.getInt("key_engine_mode");
        // Engine mode 3 or 5, or key_net_monitor_enable, takes the monitored path: createWebSocket
        // gets 2 instead of 1, and the socket is registered with the network monitor.
        boolean mixerMode = engineMode == 3
                || engineMode == 5;
        boolean mixerOpt = this.config.getBoolean("key_net_monitor_enable", false);
        int engineHashCode = params.getInt("key_engine_hash_code");
        log = LoggerManager.getLogger(engineHashCode);
        webSocket = netFactory.createWebSocket(new AsrConnectionPolicy(), hostSelector,
                handler.getLooper(), mixerMode || mixerOpt ? 2 : 1, engineHashCode);
        if (mixerMode || mixerOpt) {
            // 混合模式要注册网络质量监听
            log.d(TAG, "engine mode MIXER register NetQualityListener");
            netMonitor = netFactory.getNetMonitor();
            if (netMonitor != null) {
                netMonitor.register(webSocket);
                netMonitor.setListener(netQualityListener);
                int timeout = this.config.getInt("key_connect_time_out",
                        DEFAULT_CONNECT_TIMEOUT_MS);
                // A first policy with a 5000 ms read timeout; resumeWithParams replaces it with
                // the session's own timeout.
                netMonitor.setPolicy(new NetPolicy(MIXER_READ_TIMEOUT_MS, timeout));
            }
        }
        Req req = builder.build();
        SessionTracker.getInstance().track(1000);
        // Connects last, after the socket, monitor and listener are all set; the open callback
        // then comes back through the handler as MSG_OPEN.
        webSocket.connect(req, webSocketListener);
    }

    public synchronized boolean isReleased() {
        return status==STATUS_RELEASED;
    }
    /**
     * An active session sends the end marker if it is streaming, closes with 1002 and drops cached
     * audio. The status becomes RELEASED even from IDLE, and sendAudio, finish, cancel and
     * resumeWithParams then do nothing until start() runs again.
     */
    public synchronized void release() {
        if (status != STATUS_IDLE && status != STATUS_RELEASED) {
            stopMonitor();
            if (status == STATUS_SENDING) {
                sendEndFrame();
            }
            closeNormally();
            audioCache.clear();
            startParams = null;
        }
        setStatus(STATUS_RELEASED);
    }

    /**
     * In HANDSHAKE no start frame has gone out, so the socket is closed with 1001; in CONNECTING
     * it is closed with 1002. In SENDING only the end marker is sent and the socket stays open, so
     * final results can still arrive, because notifyResultOf passes results on in CLOSED.
     */
    public synchronized void finish() {
        if (status != STATUS_IDLE && status != STATUS_RELEASED) {
            stopMonitor();
            if (status == STATUS_HANDSHAKE) {
                closeWithSessionEnd();
            }
            if (status == STATUS_CONNECTING) {
                closeNormally();
            }
            if (status == STATUS_SENDING) {
                sendEndFrame();
            }
            startParams = null;
            setStatus(STATUS_CLOSED);
        }
    }

    public synchronized int getStatus() {
        return status;
    }

    /**
     * Refreshes the monitor policy with key_asr_time_out as the read timeout; Bundle.getInt gives
     * 0 if the key is missing. If the socket is still CONNECTING, the stored params are sent later
     * by onSocketOpened.
     */
    public synchronized void resumeWithParams(Bundle startParams) {
        if (status == STATUS_IDLE || status == STATUS_RELEASED) {
            return;
        }
        frameCount = 0;
        webSocket.start();
        if (netMonitor != null) {
            int policyReadTimeout = startParams.getInt("key_asr_time_out");
            int policyConnectTimeout = this.config.getInt("key_connect_time_out",
                    DEFAULT_CONNECT_TIMEOUT_MS);
            netMonitor.setPolicy(new NetPolicy(policyReadTimeout, policyConnectTimeout));
            netMonitor.monitorStart();
        }
        if (status == STATUS_HANDSHAKE || status == STATUS_CONNECTING) {
            this.startParams = startParams;
        }
        if (status == STATUS_HANDSHAKE && sendStartFrame()) {
            setStatus(STATUS_SENDING);
        }
    }

    /**
     * Like release, but it ends in CANCELED, which stops notifyResultOf from passing results and
     * makes reportError send onClosed instead of onError.
     */
    public synchronized void cancel() {
        if (status != STATUS_IDLE && status != STATUS_RELEASED) {
            stopMonitor();
            if (status == STATUS_SENDING) {
                sendEndFrame();
            }
            if (reuseEnabled) {
                closeWithSessionEnd();
            } else {
                closeNormally();
            }
            audioCache.clear();
            startParams = null;
            setStatus(STATUS_CANCELED);
        }
    }

    /**
     * Not synchronized and not checked against status; it only pings when a socket has been
     * created.
     */
    public void keepAlive() {
        if (webSocket != null) {
            webSocket.ping("keepalive");
        }
    }

    /**
     * With reuse enabled and any reason other than REASON_STOP, the socket is closed with 1001
     * "session end"; otherwise with 1002.
     */
    public synchronized void closeWithReason(int reason) {
        if (status == STATUS_IDLE || status == STATUS_RELEASED) {
            return;
        }
        stopMonitor();
        log.i(TAG, "close | " + reason);
        if (status == STATUS_SENDING) {
            sendEndFrame();
        }
        startParams = null;
        if (reuseEnabled && reason != REASON_STOP) {
            closeWithSessionEnd();
        } else {
            closeNormally();
        }
        setStatus(STATUS_CLOSED);
    }

    public synchronized void sendAudio(byte[] data) {
        if (status == STATUS_IDLE || status == STATUS_RELEASED) {
            return;
        }
        // The start params may have come in since the socket opened. If the start frame goes out
        // now, older cached chunks are flushed before this one so the order is kept; if not, this
        // chunk is queued too.
        if (status == STATUS_HANDSHAKE) {
            if (sendStartFrame()) {
                setStatus(STATUS_SENDING);
                flushAudioCache();
                sendFrame(data);
            } else {
                audioCache.add(data);
                log.i(TAG, "cacheing0 size | " + audioCache.size());
            }
        } else if (status == STATUS_CONNECTING) {
            audioCache.add(data);
            log.i(TAG, "cacheing1 size | " + audioCache.size());
        } else if (status == STATUS_SENDING) {
            sendFrame(data);
        } else {
            // CLOSED and CANCELED drop the audio.
            log.w(TAG, "stopped drop data !!!");
        }
    }

    /**
     * The frame is counted only when a socket exists, but the first-frame event is posted either
     * way.
     */
    private void sendFrame(byte[] data) {
        if (webSocket != null) {
            frameCount += 1;
            webSocket.send(data);
        }
        if (firstFrameTime == 0L) {
            firstFrameTime = System.currentTimeMillis();
            handler.obtainMessage(MSG_FIRST_FRAME, 100, 0).sendToTarget();
        }
    }

    /**
     * Logs and assigns only on a real change, so setting the same status twice is a no-op.
     */
    private synchronized void setStatus(int newStatus) {
        if (status != newStatus) {
            log.d(TAG, "setStatus from " + status + " to " + newStatus);
            status = newStatus;
        }
    }

    /**
     * Runs on the looper after listener.onOpen. In CONNECTING it moves to HANDSHAKE, and if params
     * are already stored it sends the start frame, switches to SENDING and flushes cached audio.
     * For CLOSED or CANCELED it acts only when startParams is still set: CLOSED sends start,
     * cached audio and end marker, while CANCELED sends start and end with no audio.
     */
    private synchronized void onSocketOpened() {
        log.i(TAG, "ASR WS doOpen | " + status);
        if (status == STATUS_CONNECTING) {
            setStatus(STATUS_HANDSHAKE);
            if (sendStartFrame()) {
                setStatus(STATUS_SENDING);
                flushAudioCache();
            }
        }
        if (status == STATUS_CLOSED && sendStartFrame()) {
            flushAudioCache();
            sendEndFrame();
        }
        if (status == STATUS_CANCELED && sendStartFrame()) {
            sendEndFrame();
        }
    }

    /**
     * A false result tells the caller to keep caching audio and to stay out of SENDING.
     */
    private boolean sendStartFrame() {
        if (webSocket != null && startParams != null) {
            log.i(TAG, "sendStartProtocol ");
            String paramsStr = AsrProtocol.getStartAsrParams(startParams);
            webSocket.send(paramsStr);
            return true;
        }
        return false;
    }

    /**
     * Takes chunks from the head until the queue is empty, so they go out in arrival order; each
     * one goes through sendFrame and is counted.
     */
    private void flushAudioCache() {
        if (!audioCache.isEmpty()) {
            log.i(TAG, "缓存音频队列大小 size=" + audioCache.size());
            byte[] bytes = audioCache.poll();
            while (bytes != null) {
                log.i(TAG, "送缓存队列数据 data=" + bytes);
                sendFrame(bytes);
                bytes = audioCache.poll();
            }
        }
    }

    /**
     * The end marker goes out as binary data, and only while startParams is set, the same
     * condition the start frame needs.
     */
    private void sendEndFrame() {
        if (webSocket != null && startParams != null) {
            log.i(TAG, "sendEndProtocol send to cloud frame count=" + frameCount);
            webSocket.send("--end--".getBytes());
        }
    }

    /**
     * Code 1002 "close"; used when reuse is off, for REASON_STOP, and by release and finish.
     */
    private void closeNormally() {
        if (webSocket != null) {
            log.i(TAG, "trueClose ");
            webSocket.close(1002, "close");
        }
    }

    /**
     * Code 1001 "session end"; used by finish during the handshake, and by cancel and
     * closeWithReason when reuse is enabled.
     */
    private void closeWithSessionEnd() {
        if (webSocket != null) {
            log.i(TAG, "falseClose ");
            webSocket.close(1001, "session end");
        }
    }

    private void notifyResultOf(String message) {
        // 请求被取消的情况下不返回结果
        if (status != STATUS_CANCELED) {
            listener.onResult(message);
        }
    }

    private boolean isActive() {
        return status == STATUS_HANDSHAKE || status == STATUS_CONNECTING
                || status == STATUS_SENDING;
    }

    /**
     * Not synchronized and not checked against status; it sends only when params has
     * key_hotword_content and AsrProtocol builds a non-empty string from it.
     */
    public boolean sendHotword(final Bundle params) {
        if (webSocket != null && params != null && params.containsKey("key_hotword_content")) {
            String hotwordParams = AsrProtocol.getHotwordParams(params);
            if (!TextUtils.isEmpty(hotwordParams)) {
                log.i(TAG, "sendHotwordProtocol " + hotwordParams);
                webSocket.send(hotwordParams);
                return true;
            }
        }
        return false;
    }
}
