/*
 * Watches one registered WebSocket for stalls and reports low network quality together with a
 * reason code and signal details. Socket events arrive as WebSocketEventListener callbacks that
 * only post messages to a private looper, and handleMessage drops all of them unless monitorStart
 * has set the running state. While running, a check timer set to the policy's message interval
 * pings the socket when the signal is good. The echoed ping arms a pong deadline of netQualityLow,
 * and a pong or any received message re-arms the check. setPolicy must come before onStart and
 * monitorStart, because every timer is armed only when a policy is set.
 */
package com.vivo.speechsdk.module.net.websocket.monitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.net.INetDetectPolicy;
import com.vivo.speechsdk.module.api.net.INetMonitor;
import com.vivo.speechsdk.module.api.net.IWebSocket;
import com.vivo.speechsdk.module.api.net.NetQualityListener;
import com.vivo.speechsdk.module.api.net.WebSocketEventListener;
import com.vivo.speechsdk.module.net.utils.NetworkState;
import com.vivo.speechsdk.module.net.websocket.WebSocketProxy;

public class WebSocketMonitor extends WebSocketEventListener implements INetMonitor, Handler.Callback {

    private static final String TAG = "WebSocketMonitor";
    /**
     * These message codes also identify the timers: removeMessages and hasMessages on them cancel
     * or probe pending timeouts.
     */
    private static final int MSG_NET_CONN_TIMEOUT = 10000;
    private static final int MSG_ON_OPEN = 10001;
    private static final int MSG_MESSAGE = 10002;
    private static final int MSG_FAILURE = 10003;
    private static final int MSG_CLOSING = 10004;
    private static final int MSG_CLOSED = 10005;
    private static final int MSG_PING = 10006;
    private static final int MSG_PONG = 10007;
    private static final int MSG_PING_TIMEOUT_CHECK = 10008;
    private static final int MSG_PONG_TIMEOUT = 10009;
    private static final int RESERVED_CODE = 768;
    private static final int DEFAULT_TIMEOUT_MS = 3000;

    private static final int STATE_RUNNING = 10;
    private static final int STATE_STOPPED = 11;

    private static WebSocketMonitor instance;
    private HandlerThread thread;
    private NetQualityListener listener;
    private WebSocketProxy socket;
    private INetDetectPolicy policy;
    private Handler handler;
    private int registerCount;
    private long lastPingTime;
    /**
     * Written by monitorStart and monitorStop on caller threads and read on the looper, hence
     * volatile; messages still queued after a stop are dropped.
     */
    private volatile int state;

    private WebSocketMonitor() {
        this.state = STATE_STOPPED;
        this.thread = new HandlerThread("NetQualityMonitor_Handler");
        this.thread.start();
        this.handler = new Handler(thread.getLooper(), this);
    }

    public static WebSocketMonitor getInstance() {
        if (instance == null) {
            synchronized (WebSocketMonitor.class) {
                if (instance == null) {
                    instance = new WebSocketMonitor();
                }
            }
        }
        return instance;
    }

    @Override
    public void setListener(NetQualityListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPolicy(INetDetectPolicy policy) {
        this.policy = policy;
    }

    /**
     * The cast accepts only a WebSocketProxy. The latest registration replaces the stored socket
     * and makes this monitor its event listener. The lock is shared with unregister and the ping
     * path, so the socket can't be swapped in the middle of a ping.
     */
    @Override
    public synchronized void register(IWebSocket socket) {
        if (socket != null) {
            registerCount++;
            this.socket = (WebSocketProxy) socket;
            this.socket.setEventListener(this);
        }
    }

    /**
     * Clears the stored socket whichever socket is passed, so the check timer sends no pings until
     * the next register.
     */
    @Override
    public synchronized void unregister(IWebSocket socket) {
        if (socket != null) {
            registerCount--;
            socket.setEventListener(null);
            this.socket = null;
        }
    }

    @Override
    public void onOpen(boolean success) {
        // A finished open, whether it succeeded or not, cancels the connection timeout armed by
        // onStart.
        handler.removeMessages(MSG_NET_CONN_TIMEOUT);
        handler.obtainMessage(MSG_ON_OPEN, success ? 1 : 0, 0).sendToTarget();
    }

    @Override
    public void onMessage(String message) {
        // The content doesn't matter; only the arrival resets the stall timers.
        handler.obtainMessage(MSG_MESSAGE).sendToTarget();
    }

    @Override
    public void onMessage(byte[] message) {
        handler.obtainMessage(MSG_MESSAGE).sendToTarget();
    }

    @Override
    public void onClosing(int code, String reason) {
        handler.obtainMessage(MSG_CLOSING).sendToTarget();
    }

    @Override
    public void onClosed(int code, String reason) {
        handler.obtainMessage(MSG_CLOSED).sendToTarget();
    }

    @Override
    public void onFailure(Throwable throwable, int code, String reason) {
        handler.obtainMessage(MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onPing(boolean detectPing, String ping) {
        handler.obtainMessage(MSG_PING, detectPing ? 1 : 0, 0, ping).sendToTarget();
    }

    @Override
    public void onPong(String pong) {
        handler.obtainMessage(MSG_PONG, pong).sendToTarget();
    }

    @Override
    public void monitorStart() {
        this.state = STATE_RUNNING;
        // The first check fires one message interval after start; without a policy, no timer runs.
        if (this.policy != null) {
            handler.sendEmptyMessageDelayed(MSG_PING_TIMEOUT_CHECK, policy.messageInterval());
        }
        NetworkState.setQualityListener(listener);
    }

    @Override
    public void monitorStop() {
        this.state = STATE_STOPPED;
        if (this.policy != null) {
            // When a policy is set, drops every pending timer, including the connection and pong
            // timeouts, so none of them fires later.
            handler.removeCallbacksAndMessages(null);
        }
        NetworkState.setQualityListener(null);
    }

    /**
     * Quits the looper and clears the singleton under the class lock, so the next getInstance
     * builds a fresh monitor with a new thread.
     */
    public void destroy() {
        synchronized (WebSocketMonitor.class) {
            thread.quit();
            WebSocketMonitor.instance = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (state == STATE_STOPPED) {
            return false;
        }
        switch (msg.what) {
            // onOpen did not arrive within netConnTimeout ms of onStart.
            case MSG_NET_CONN_TIMEOUT: // 连接超时
                if (listener != null) {
                    listener.low(100);
                    listener.netInfo(buildNetInfo(101));
                }
                break;
            case MSG_ON_OPEN:
                onOpenState(msg.arg1 == 1);
                break;
            case MSG_MESSAGE:
                onMessageReceived();
                break;
            case MSG_CLOSED:
                onSocketClosed();
                break;
            case MSG_PING_TIMEOUT_CHECK:
                // Pings only when the signal is good. On a weak signal, reason 103 is reported at
                // once and the check is re-armed, so the report repeats every message interval
                // while the signal stays weak.
                if (NetworkState.isSignalGood()) {
                    synchronized (this) {
                        if (this.socket != null) {
                            LogUtil.d(TAG, "msg time out then ping");
                            // The id String.valueOf(MSG_PING_TIMEOUT_CHECK) marks the monitor's
                            // own pings, so onPingReceived and onPongReceived ignore pings with
                            // any other id.
                            socket.ping(String.valueOf(MSG_PING_TIMEOUT_CHECK));
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.low(103);
                        listener.netInfo(buildNetInfo(103));
                    }
                    if (policy != null) {
                        handler.sendEmptyMessageDelayed(MSG_PING_TIMEOUT_CHECK, policy.messageInterval());
                    }
                }
                break;
            case MSG_PING:
                onPingReceived(msg.arg1 == 1, (String) msg.obj);
                break;
            case MSG_PONG:
                onPongReceived((String) msg.obj);
                break;
            // The monitor's ping got no pong within netQualityLow ms and is reported as reason
            // 101.
            case MSG_PONG_TIMEOUT:
                if (listener != null) {
                    listener.low(101);
                    listener.netInfo(buildNetInfo(101));
                }
                break;
            case MSG_CLOSING:
            // Closing and failure are treated alike and reported as reason 102.
            case MSG_FAILURE:
                if (listener != null) {
                    listener.low(102);
                    listener.netInfo(buildNetInfo(102));
                }
                break;
        }
        return false;
    }

    private void onOpenState(boolean success) {

    }

    private void onSocketClosed() {

    }

    private void onMessageReceived() {
        // 收到消息后重新开始超时检测计时
        if (policy != null) {
            // Incoming data shows the link is alive, so a pending pong deadline is abandoned and a
            // fresh check is scheduled instead. If neither timer is pending, nothing is armed.
            if (handler.hasMessages(MSG_PONG_TIMEOUT)) {
                handler.removeMessages(MSG_PONG_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_PING_TIMEOUT_CHECK, policy.messageInterval());
            } else if (handler.hasMessages(MSG_PING_TIMEOUT_CHECK)) {
                handler.removeMessages(MSG_PING_TIMEOUT_CHECK);
                handler.sendEmptyMessageDelayed(MSG_PING_TIMEOUT_CHECK, policy.messageInterval());
            }
        }
    }

    /**
     * Prefers Wi-Fi: Integer.MIN_VALUE from getWifiRssi means there is no Wi-Fi reading, so the
     * cellular RSSI and the current type name are used, and a missing cellular reading is sent as
     * 0. Example: Wi-Fi at -60 gives type WIFI and strength -60.
     */
    private Bundle buildNetInfo(int reason) {
        Bundle result = new Bundle();
        int rssi = NetworkState.getWifiRssi();
        if (rssi == Integer.MIN_VALUE) {
            rssi = NetworkState.getCellularRssi();
            result.putString("key_network_type_name", NetworkState.getCurrentNetworkTypeName());
        } else {
            result.putString("key_network_type_name", "WIFI");
        }
        result.putInt("key_signal_strength", rssi == Integer.MIN_VALUE ? 0 : rssi);
        result.putInt("key_reason", reason);
        return result;
    }

    /**
     * The socket reports the monitor's own ping as it goes out. The send time is kept for the log,
     * and the pong deadline starts here rather than at the check.
     */
    private void onPingReceived(boolean detect, String id) {
        if (String.valueOf(MSG_PING_TIMEOUT_CHECK).equals(id)) {
            lastPingTime = System.currentTimeMillis();
            if (policy != null) {
                handler.removeMessages(MSG_PONG_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_PONG_TIMEOUT, policy.netQualityLow());
            }
        }
    }

    /**
     * A matching pong cancels the deadline and schedules the next check, which closes the ping
     * cycle.
     */
    private void onPongReceived(String id) {
        if (String.valueOf(MSG_PING_TIMEOUT_CHECK).equals(id)) {
            LogUtil.d(TAG, "ping/pong | " + (System.currentTimeMillis() - lastPingTime) + " id = " + id);
            if (policy != null) {
                handler.removeMessages(MSG_PONG_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_PING_TIMEOUT_CHECK, policy.messageInterval());
            }
        }
    }

    @Override
    public void onStart() {
        // Arms the connection timeout that onOpen cancels; it is set only when a policy exists and
        // fires after netConnTimeout ms.
        if (policy != null) {
            handler.sendEmptyMessageDelayed(MSG_NET_CONN_TIMEOUT, policy.netConnTimeout());
        }
    }

    @Override
    public void querySize(long size) {

    }
}
