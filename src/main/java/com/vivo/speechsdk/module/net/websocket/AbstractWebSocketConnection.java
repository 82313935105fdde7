/*
 * Wraps a WebSocket connect attempt with host selection, retries, host switching and a single
 * connect-result upload, while subclasses supply the transport through doConnect and the time
 * budget through connectTimeout. connect picks the host and calls doConnect. onConnectSuccess and
 * onConnectFailed take the attempt's outcome, and a failure inside the budget during handshake
 * re-enters doConnect through reconnect, on the same host or the other one. The current request,
 * listener, counters, saved pre-switch request and reported flag are shared by these paths.
 * reported is never cleared, so each instance uploads at most one result.
 */
package com.vivo.speechsdk.module.net.websocket;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.NetworkError;
import com.vivo.speechsdk.module.api.net.WebSocketListener;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;
import com.vivo.speechsdk.module.net.utils.HostManager;
import com.vivo.speechsdk.module.net.utils.NetworkState;
import com.vivo.speechsdk.sdktools.SdkToolClient;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class AbstractWebSocketConnection {

    /**
     * States are distinct bit flags, so checkState can test several at once when they are OR-ed
     * together; NOT_YET_CONNECTED is 0 and so never matches in checkState.
     */
    public static final int STATE_NOT_YET_CONNECTED = 0;

    public static final int STATE_HAND_SHAKE = 1;//在连接中和握手中的状态

    public static final int STATE_OPEN = 1 << 1;//已连接

    public static final int STATE_IDLE = 1 << 2;

    public static final int STATE_ACTIVE = 1 << 3;

    public static final int STATE_ERROR = 1 << 4;

    public static final int STATE_CLOSING = 1 << 5;

    public static final int STATE_CLOSED = 1 << 6;

    /**
     * These are onConnectFailed's return codes. CONNECT_FAILED_RECONNECT equals STATE_HAND_SHAKE,
     * and onConnectFailed passes it to checkState, which therefore tests for the handshake bit.
     */
    public static final int CONNECT_FAILED_DEFAULT = 0;

    public static final int CONNECT_FAILED_RECONNECT = 1;

    /**
     * 连接状态
     */
    protected volatile int state = STATE_NOT_YET_CONNECTED;

    /**
     * 重试前的等待时间：500毫秒
     */
    private static final int RETRY_DELAY_MS = 500;

    /**
     * 最大重试次数
     */
    private static final int MAX_RETRY_COUNT = 4;

    /**
     * Number of consecutive same-host retries allowed before retryOrSwitchHost moves to the other
     * host.
     */
    private static final int MAX_HOST_SWITCH = 2;

    /**
     * Counts every retry made by onConnectFailed, capped at MAX_RETRY_COUNT. It is never reset in
     * this class and is uploaded as the retry field.
     */
    private int retryCount = 0;

    private int hostSwitchCount = 0;

    /**
     * When true, reportConnectResult uploads nothing.
     */
    protected boolean cacheEnabled = false;

    private Request request;

    private WebSocketListener listener;

    /**
     * Holds the request as it was before the first host switch, so a final failure is reported
     * against the host the attempt began on; connect clears it.
     */
    private Request originalRequest;

    /**
     * Set only on the first connect and never by reconnect, so connectTimeout bounds the whole
     * retry sequence and the reported dur spans all attempts.
     */
    private long connectStartTime;
    private boolean reported = false;

    /**
     * Holds the most recent failure. onConnectSuccess also turns it into the reported error code,
     * so a success after retries carries the last failure's code.
     */
    private Throwable lastError;

    private IDataTracker dataTracker;

    private boolean reconnectEnabled;

    private IHostSelector hostSelector;

    public AbstractWebSocketConnection(boolean reconnectEnabled, IHostSelector hostSelector) {
        dataTracker = (IDataTracker) ModuleManager.getInstance().getService("Tracker", null);
        cacheEnabled = ModuleManager.getInstance().getSpeechContext().isCacheEnabled();
        this.reconnectEnabled = reconnectEnabled;
        this.hostSelector = hostSelector;
    }

    /**
     * 超时时间
     *
     * @return 超时时间
     */
    public abstract long connectTimeout();

    /**
     * 实际的连接方法，由子类实现
     */
    public abstract void doConnect(Request request, WebSocketListener listener);

    /**
     * Reuses the stored request and listener, so a host chosen by retryOrSwitchHost takes effect.
     * It runs on the thread that called onConnectFailed, after any sleep there.
     */
    private void reconnect() {
        setState(STATE_NOT_YET_CONNECTED);
        SdkToolClient.getInstance().sendContent(10000, request.url().toString());
        doConnect(request, listener);
    }

    public synchronized int getState() {
        return state;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * True when state shares any bit with stateFlag; isHealthy, by contrast, compares exact
     * values.
     */
    public boolean checkState(int stateFlag) {
        return (stateFlag & state) != 0;
    }

    /**
     * 如果连接中，重试或是切换域名
     */
    private void retryOrSwitchHost(String message) {
        // Stays on the same host after a 500 ms pause for up to MAX_HOST_SWITCH retries in a row,
        // then switches host and resets the count. A "Connection reset" on the default host
        // switches at once with no pause. With plain errors over four retries, retries 1 and 2
        // stay, retry 3 switches and retry 4 stays on the new host.
        String host = request().url().host();
        // 重试机制
        if (hostSwitchCount < MAX_HOST_SWITCH && !(message != null && message.contains(
            "Connection reset") && host.contains(hostSelector.defaultHost()))) {
            hostSwitchCount++;
            sleepQuietly(RETRY_DELAY_MS);
        } else {
            hostSwitchCount = 0;
            // Only the first switch saves the request, so switching back later still reports the
            // starting host.
            if (originalRequest == null) {
                originalRequest = request;
            }
            request = switchHost(hostSelector);
        }
        reconnect();
    }

    public synchronized void setState(int state) {
        if (this.state != state) {
            this.state = state;
        }
    }

    /**
     * Returns an empty string for a null response, but null when the body is missing or reading it
     * throws IOException. body.string() consumes the body.
     */
    public String readResponseBody(Response response) {
        if (response == null) {
            return "";
        }
        try {
            ResponseBody body = response.body();
            if (body != null) {
                String s = body.string();
                return s;
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Any state other than exactly ERROR, CLOSING or CLOSED counts as healthy, including
     * NOT_YET_CONNECTED.
     */
    public boolean isHealthy() {
        return state != STATE_ERROR && state != STATE_CLOSED
            && state != STATE_CLOSING;
    }

    public void connect(Request request, WebSocketListener listener) {
        if (connectStartTime == 0) {
            connectStartTime = SystemClock.elapsedRealtime();
        }
        // Clears the saved pre-switch request, so reporting for this attempt starts from the host
        // chosen below.
        originalRequest = null;
        String host = request.url().host();
        // The host is substituted only when there is a Wi-Fi signal and the given host is the
        // selector's default or backup. Otherwise, or when HostManager returns an empty selection,
        // the request is used as passed.
        if (NetworkState.hasWifiSignal() && !isUnknownHost(host)) {
            String selectedHost = HostManager.getInstance().selectHost(hostSelector);//选择合适的域名
            if (!TextUtils.isEmpty(selectedHost)) {
                this.request = replaceHost(request, selectedHost);
            } else {
                this.request = request;
            }
        } else {
            this.request = request;
        }
        this.listener = listener;
        SdkToolClient.getInstance().sendContent(10000, this.request.url().toString());
        doConnect(this.request, listener);
    }

    /**
     * A null selector or an empty host also counts as unknown, which bypasses host selection,
     * switching and HostManager bookkeeping.
     */
    private boolean isUnknownHost(String host) {
        return TextUtils.isEmpty(host) || hostSelector == null
            || !(host.equals(hostSelector.defaultHost()) || host.equals(hostSelector.backupHost()));
    }

    /**
     * 在原请求对象的基础上替换连接域名
     */
    private Request replaceHost(Request request, String host) {
        return request.newBuilder().url(request.url().newBuilder().host(host).build()).build();
    }

    private void sleepQuietly(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * 在默认域名和备用域名之间切换当前域名
     */
    private Request switchHost(IHostSelector selector) {
        // Matches by substring, so a host containing neither name is returned unchanged and the
        // retry then reconnects to the same host.
        Request request = request();
        String host = request.url().host();
        if (host.contains(selector.defaultHost())) {
            request = request.newBuilder().url(request.url().newBuilder()
                .host(selector.backupHost()).build()).build();
        } else if (host.contains(selector.backupHost())) {
            request = request().newBuilder().url(request.url().newBuilder()
                .host(selector.defaultHost()).build()).build();
        }
        return request;
    }

    public int onConnectFailed(Throwable t) {
        long now = SystemClock.elapsedRealtime();
        long timeCost = now - connectStartTime;
        String host = request().url().host();
        lastError = t;
        // Retries only when reconnect is enabled, the time since the first connect is under
        // connectTimeout and the state has the handshake bit. For example, with an 8000 ms budget,
        // a failure at 8500 ms falls through to reporting.
        if (reconnectEnabled && timeCost < connectTimeout() && checkState(
            CONNECT_FAILED_RECONNECT)) {
            if (retryCount < MAX_RETRY_COUNT) {
                // Without a selector no retry happens and retryCount stays unchanged.
                if (hostSelector == null) {
                    return CONNECT_FAILED_DEFAULT;
                }
                retryCount++;
                // Unknown hosts cannot be switched, so they are retried in place after the delay.
                if (isUnknownHost(host)) {
                    sleepQuietly(RETRY_DELAY_MS);
                    reconnect();
                } else {
                    retryOrSwitchHost(t.getMessage());
                }
                return CONNECT_FAILED_RECONNECT;
            }
        }
        // A final failure is reported with flag 1 and zero duration.
        if (reconnectEnabled && checkState(CONNECT_FAILED_RECONNECT) && !reported) {
            reportConnectResult(NetworkError.getProfessionalNetworkCodeByThrowable(lastError), 1,
                0);
        }
        return CONNECT_FAILED_DEFAULT;
    }

    public void onConnectSuccess() {
        String host = request.url().host();
        // Only default or backup hosts are recorded with HostManager, which connect consults on
        // later connects to choose a host.
        if (!isUnknownHost(host)) {
            HostManager.getInstance().addHost(request.url().host());
        }
        if (reconnectEnabled) {
            reportConnectResult(NetworkError.getProfessionalNetworkCodeByThrowable(lastError), 0,
                SystemClock.elapsedRealtime() - connectStartTime);
        }
    }

    /**
     * Skipped when there is no tracker, in cache mode, or once a result is already out. After a
     * failure that switched hosts, the host field comes from originalRequest.
     */
    private synchronized void reportConnectResult(int errCode, int flag, long dur) {
        if (dataTracker == null || cacheEnabled || reported) {
            return;
        }
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("retry", String.valueOf(retryCount));
        if (flag != 0 && originalRequest != null) {
            paramMap.put("host",
                String.valueOf(getHostType(originalRequest.url().host())));
        } else {
            paramMap.put("host", String.valueOf(
                getHostType(request.url().host())));
        }
        paramMap.put("net", String.valueOf(
            NetworkState.getGeneration(ModuleManager.getInstance().getSpeechContext().getContext())));
        paramMap.put("dur", String.valueOf(dur));
        paramMap.put("errcode", String.valueOf(errCode));
        paramMap.put("final", String.valueOf(flag));
        dataTracker.upload(9, paramMap);
        reported = true;
    }

    /**
     * Longer prefixes are tested first because "aispeech-ali" also starts with "aispeech", so
     * "aispeech-ali.x" yields 1 rather than 0. Empty or unmatched hosts yield 3.
     */
    private int getHostType(String host) {
        if (TextUtils.isEmpty(host)) {
            return 3;
        }
        if (host.startsWith("aispeech-ali") || host.startsWith("asr-ali-v2")) {
            return 1;
        } else if (host.startsWith("aispeech") || host.startsWith("asr-v2")) {
            return 0;
        } else if (host.startsWith("tts")) {
            return 2;
        } else {
            return 3;
        }
    }

    public Request request() {
        return request;
    }

}
