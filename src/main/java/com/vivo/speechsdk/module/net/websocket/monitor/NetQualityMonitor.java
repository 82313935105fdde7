/*
 * Estimates WebSocket latency on its own handler thread and starts bursts of detection pings when
 * traffic looks slow. The PingPongListener callbacks only post messages, so the counters and the
 * pending-ping map are changed on that one looper thread, and handleMessage routes each message to
 * pong handling, message-gap tracking or ping registration. Normal pongs feed a running average. A
 * pong at twice that average, a gap between messages of at least the policy's message interval, or
 * a silence timeout starts detect pings, whose round trips (or timeout penalties) are averaged per
 * burst. init must run before traffic arrives, because sendDetectPing sends through the socket
 * that init stores.
 */
package com.vivo.speechsdk.module.net.websocket.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.net.DefaultDetectPolicy;
import com.vivo.speechsdk.module.api.net.INetDetectPolicy;
import com.vivo.speechsdk.module.api.net.NetQualityListener;
import com.vivo.speechsdk.module.net.websocket.PingPongListener;
import com.vivo.speechsdk.module.net.websocket.VivoWebSocket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class NetQualityMonitor implements Handler.Callback {
    private static final String TAG = "NetQualityMonitor";
    /**
     * Not a message what: detect-ping timeouts carry this value in arg1 while their what is the
     * ping id, so handleMessage tests arg1 before the switch.
     */
    private static final int MSG_DETECT_TIMEOUT = 10001; // 检测超时
    private static final int MSG_MESSAGE_LATENCY = 10002; // 数据收发
    private static final int MSG_PING = 10003;  // 底层websocket ping
    private static final int MSG_PONG = 10004; // 底层websocket pong
    private static final int MSG_MESSAGE_TIMEOUT = 10005;
    private static NetQualityMonitor instance;
    private INetDetectPolicy policy;
    private HandlerThread handlerThread;
    private Handler handler;
    private VivoWebSocket webSocket;
    /**
     * Holds an arrival timestamp, not a latency: handleMessageLatency subtracts consecutive values
     * to get the gap between messages.
     */
    private long lastMessageTime = 0; // 记录最后一次收到消息的时间(延迟)
    /**
     * Counts detect pings sent; its remainder modulo the policy's maxDetectCount decides whether
     * another detect ping follows.
     */
    private int pingCounter; // ping次数
    private int normalCount; // 正常延迟情况下，收包次数
    private long latencySum; // 正常的延迟和
    private long avgLatency;
    private int detectCount; // 检测情况下，收包次数
    private long detectLatencySum; // 检测的延迟和
    private long avgDetectLatency;
    private long lastDetectTime;
    private volatile boolean needDetect = false;
    private NetQualityListener listener;
    // 以 ping id 为 key，记录尚未收到 pong 的 ping
    private Map<String, PingInfo> pendingPings = new ConcurrentHashMap<>();
    /**
     * These callbacks run on the socket's threads, so they only post messages; onMessageLatency
     * also re-arms the silence timer each time data arrives.
     */
    private PingPongListener wsListener = new PingPongListener() {
        @Override
        public void onMessageLatency(long latency) {
            handler.obtainMessage(MSG_MESSAGE_LATENCY, latency).sendToTarget();
            scheduleMessageTimeout();
        }

        @Override
        public void onPing(boolean detect, String ping) {
            handler.obtainMessage(MSG_PING, detect ? 1 : 0, 0, ping).sendToTarget();
        }

        @Override
        public void onPong(String pong) {
            handler.obtainMessage(MSG_PONG, pong).sendToTarget();
        }
    };

    /**
     * A dedicated looper makes every state change run one at a time; the default policy stays in
     * place until init replaces it.
     */
    private NetQualityMonitor() {
        handlerThread = new HandlerThread("NetQualityMonitor_Handler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        policy = new DefaultDetectPolicy();
    }

    /**
     * Double-checked lazy creation. release quits the thread but leaves this instance in place.
     */
    public static NetQualityMonitor getInstance() {
        if (instance == null) {
            synchronized (NetQualityMonitor.class) {
                if (instance == null) {
                    instance = new NetQualityMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Clears all averages and counters before attaching the new socket, so samples from an earlier
     * connection don't skew the new one; a null socket is rejected before anything changes.
     */
    public void init(VivoWebSocket webSocket, INetDetectPolicy policy) {
        if (webSocket == null) {
            throw new NullPointerException("webSocket can not be null");
        }
        resetState();
        this.webSocket = webSocket;
        this.policy = policy;
        LogUtil.d(TAG, "Policy | " + (this.policy == null ? "null" : this.policy.toString()));
    }

    private void resetState() {
        lastMessageTime = 0;
        latencySum = 0;
        avgLatency = 0;
        normalCount = 0;
        detectLatencySum = 0;
        detectCount = 0;
        avgDetectLatency = 0;
        pingCounter = 0;
        needDetect = false;
        lastDetectTime = 0;
    }

    /**
     * Debounces silence: each received message cancels the pending MSG_MESSAGE_TIMEOUT and posts a
     * new one messageInterval ahead, so it fires only after that long with no data.
     */
    private void scheduleMessageTimeout() {
        handler.removeMessages(MSG_MESSAGE_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_MESSAGE_TIMEOUT, policy.messageInterval());
    }

    public void release() {
        handlerThread.quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A detect ping got no pong within netQualityLow ms. Its entry is removed using the id
        // held in what and counted with netQualityLow as its latency, so lost pings pull the burst
        // average up to the low-quality threshold; recordDetectLatency ignores a null entry.
        if (msg.arg1 == MSG_DETECT_TIMEOUT) {
            LogUtil.d(TAG, "detect timeout | " + policy.netQualityLow());
            recordDetectLatency(pendingPings.remove(String.valueOf(msg.what)), policy.netQualityLow());
        }
        switch (msg.what) {
            case MSG_MESSAGE_LATENCY:
                handleMessageLatency((long) msg.obj);
                break;
            case MSG_PING:
                addPingInfo(msg.arg1 == 1, (String) msg.obj);
                break;
            case MSG_PONG:
                handlePong((String) msg.obj);
                break;
            case MSG_MESSAGE_TIMEOUT:
                LogUtil.d(TAG, "message time out !!! ");
                // No data arrived for a whole interval, so the current time is passed as the
                // arrival time and the gap check in handleMessageLatency still runs.
                handleMessageLatency(System.currentTimeMillis());
                break;
        }
        return false;
    }

    private void handlePong(String pong) {
        // Removing the entry first means a duplicate or late pong for the same id finds nothing
        // and is only logged.
        PingInfo pingInfo = pendingPings.remove(pong);
        if (pingInfo == null) {
            LogUtil.e(TAG, "lost ping info | " + pong);
            return;
        }
        // Round trip is measured from the time addPingInfo stored up to now.
        int latency = (int) (System.currentTimeMillis() - pingInfo.getTime());
        LogUtil.d(TAG, "ping/pong | detect:" + pingInfo.isDetect() + " id:" + pong + " dur:" + latency);
        if (pingInfo.isDetect()) {
            // Detect ping ids are the decimal numbers made by sendDetectPing. The parsed value is
            // also the what of the ping's timeout message, so removing it cancels that timeout.
            int pongId = parsePingId(pong);
            if (pongId > 0) {
                handler.removeMessages(pongId);
                recordDetectLatency(pingInfo, latency);
            } else {
                LogUtil.w(TAG, "server not support ping/pong " +
                        "playload | " + pong);
            }
        } else {
            // Escalation example: if earlier normal pongs average 50 ms, a normal pong of 100 ms
            // or more is re-flagged as a detect sample and starts a burst instead of raising the
            // average.
            if (avgLatency > 0 && normalCount >= 1 && latency >= (2 * avgLatency)) {
                LogUtil.d(TAG, "Latency >= AvgLatency * 2  need detect | " + latency);
                pingInfo.setDetect(true);
                needDetect = true;
                recordDetectLatency(pingInfo, latency);
            } else {
                recordNormalLatency(pingInfo, latency);
            }
        }
        // Chains the burst: each pong sends the next detect ping while the counter still asks for
        // more. A gap trigger that was deferred while pongs were pending also resumes here.
        if (needDetect) {
            needDetect = false;
            sendDetectPing();
        }
    }

    /**
     * The argument is an arrival timestamp. Example with messageInterval 2000 and detectInterval
     * 10000: messages at 1000 and 3500 give a gap of 2500, so detection starts if the last burst
     * ended at least 10 s ago. lastDetectTime is 0 before the first burst, so that condition
     * holds. The first call only stores the timestamp.
     */
    private void handleMessageLatency(long latency) {
        if (lastMessageTime != 0) {
            long diff = latency - lastMessageTime;
            lastMessageTime = latency;
            long nextDetectInterval = System.currentTimeMillis() - lastDetectTime;
            if (diff >= policy.messageInterval()
                    && nextDetectInterval >= policy.detectInterval()) {
                // Outstanding pings would overlap the probe, so detection is deferred until
                // handlePong sees the next pong.
                if (pendingPings.size() > 0) {
                    needDetect = true;
                    LogUtil.d(TAG, "message latency | " + diff + " | wait pong ");
                } else {
                    LogUtil.d(TAG, "message latency | " + diff + " | detect immediate ");
                    sendDetectPing();
                }
            }
        } else {
            lastMessageTime = latency;
        }
    }

    /**
     * Called when the socket reports sending a ping, so the round trip is measured from this
     * moment.
     */
    private void addPingInfo(boolean detect, String ping) {
        pendingPings.put(ping, new PingInfo(ping, detect, System.currentTimeMillis()));
    }

    /**
     * Accumulates detect samples. Once maxDetectCount samples are in, the burst ends:
     * lastDetectTime starts the detectInterval cooldown and the sums reset. Example with
     * maxDetectCount 3: samples of 80, 120 and 100 ms average 100.
     */
    private synchronized void recordDetectLatency(PingInfo pingInfo, int latency) {
        if (pingInfo != null && pingInfo.isDetect()) {
            detectLatencySum += latency;
            detectCount++;
            avgDetectLatency = detectLatencySum / detectCount;
            if (detectCount >= policy.maxDetectCount()) {
                if (listener != null && avgDetectLatency < policy.netQualityLow()
                        && avgDetectLatency < policy.netQualityMid()) {
                    policy.netQualityHigh();
                }
                lastDetectTime = System.currentTimeMillis();
                LogUtil.d(TAG, "detect net quality | avgLatency:" + avgDetectLatency + " count:" + detectCount);
                detectLatencySum = 0;
                detectCount = 0;
                avgDetectLatency = 0;
            }
        }
    }

    /**
     * Running integer mean of normal pongs: samples of 40 then 60 ms give latencySum 100,
     * normalCount 2 and avgLatency 50.
     */
    private synchronized void recordNormalLatency(PingInfo pingInfo, int latency) {
        if (pingInfo != null && !pingInfo.isDetect()) {
            normalCount++;
            latencySum += latency;
            avgLatency = latencySum / normalCount;
        }
    }

    /**
     * needDetect stays true until the counter reaches a multiple of maxDetectCount. With 3, pings
     * 1 and 2 request a follow-up and ping 3 does not, so a burst is three pings. The timeout
     * message uses the ping id as its what and fires after netQualityLow ms.
     */
    private void sendDetectPing() {
        pingCounter++;
        needDetect = pingCounter % policy.maxDetectCount() != 0;
        int id = Math.abs(UUID.randomUUID().hashCode());
        webSocket.detectLatency(String.valueOf(id));
        handler.sendMessageDelayed(Message.obtain(handler, id, MSG_DETECT_TIMEOUT, 0),
                policy.netQualityLow());
    }

    /**
     * Returns -1 for a non-numeric id, which handlePong treats as a server that echoes no usable
     * payload.
     */
    private int parsePingId(String ping) {
        try {
            return Integer.parseInt(ping);
        } catch (NumberFormatException e) {
        }
        return -1;
    }

    public void setListener(NetQualityListener listener) {
        this.listener = listener;
    }

    /**
     * Describes one pending ping: its id, its send time and whether it counts as a detect sample.
     * The flag can be changed so that handlePong can reclassify a slow normal ping.
     */
    public class PingInfo {
        private String id;

        public String getId() {
            return id;
        }

        private long time;
        private boolean detect;

        public PingInfo(String id, boolean detect, long time) {
            this.id = id;
            this.detect = detect;
            this.time = time;
        }

        public PingInfo(String id, long time) {
            this.id = id;
            this.time = time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDetect(boolean detect) {
            this.detect = detect;
        }

        public long getTime() {
            return time;
        }

        public boolean isDetect() {
            return detect;
        }
    }
}
