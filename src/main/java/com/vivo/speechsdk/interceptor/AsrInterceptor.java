/*
 * Connects chain events to an IASRService: audio that arrives before EVENT_START is held in
 * audioCache, then fed to the service ahead of any live frame. Timeouts are messages on a Handler
 * bound to the supplied Looper. handleMessage turns an expired MSG_TIMEOUT into error event
 * 106/30201 and an expired MSG_STOP_TIMEOUT into end event 107/2. handleEvent and the handler
 * thread share the flags started, stopped and timeoutSuppressed, and handleEvent changes the
 * stop-related state and message queue inside synchronized(this).
 */
package com.vivo.speechsdk.interceptor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.asr.IASRService;

import java.util.concurrent.ConcurrentLinkedDeque;

public class AsrInterceptor extends BaseInterceptor implements Handler.Callback {
    private static final int    MSG_TIMEOUT = 1;
    /**
     * Has the same value 1 as MSG_TIMEOUT. removeMessages(MSG_TIMEOUT) therefore also clears a
     * pending start timeout, and when one expires it reports the same 106/30201 error.
     */
    private static final int    MSG_START_TIMEOUT = 1;

    /**
     * stop 後的安全逾時訊息：到期時發出 ASR 結束事件
     */
    private static final int    MSG_STOP_TIMEOUT = 2;
    /**
     * Delay in milliseconds between EVENT_STOP and the fallback 107/2 end event, unless a final
     * result cancels it first.
     */
    private static final int    STOP_TIMEOUT_MS = 5000;

    private          Handler    handler;
    private          int        timeOutMs;
    private          int        engineMode;

    private          IASRService asrService;

    /**
     * Concurrent deque because frames can be added here while flushCache drains it under the
     * instance lock.
     */
    private ConcurrentLinkedDeque<byte[]> audioCache;

    private boolean started = false;

    /**
     * stop / cancel / release 後置 true，之後不再排程逾時；
     * 可能由不同線程讀寫，故為 volatile。
     */
    private volatile boolean stopped = false;
    /**
     * Set once a result with extra == 1 arrives; after that, EVENT_STOP no longer arms the stop
     * timeout.
     */
    private boolean timeoutSuppressed = false;
    private boolean vadEnabled;
    private int silenceCount;

    @Override
    public void handleEvent(int type, byte[] data, int extra, int done) {
        switch (type) {
            case EventNames.EVENT_START: {
                started = true;
                // The cache is flushed before any live frame can be fed, so frames keep their
                // arrival order.
                flushCache();
                // With engine mode 4 the start timeout is never armed. Otherwise it is armed when
                // VAD is off, or when VAD is on and silenceCount is Integer.MAX_VALUE. Example:
                // vadEnabled true with silenceCount 10 means no timeout; vadEnabled false means
                // the timeout is armed.
                if (engineMode != 4 && (!vadEnabled || silenceCount == Integer.MAX_VALUE))  {
                    handler.sendEmptyMessageDelayed(MSG_START_TIMEOUT, timeOutMs);
                }
                break;
            }
            case EventNames.EVENT_STOP: {
                synchronized (this) {
                    stopped = true;
                    // This runs before the stop timeout below is armed, because its else branch
                    // clears every pending message and would otherwise remove that timeout too.
                    rescheduleTimeout();
                    // 尚未開始時，丟棄已暫存的音訊
                    if (!started) {
                        audioCache.clear();
                    }
                }
                // 啟動停止後的安全逾時
                if (!timeoutSuppressed) {
                    // Removing first leaves at most one pending stop timeout, so a repeated
                    // EVENT_STOP restarts the 5000 ms window.
                    handler.removeMessages(MSG_STOP_TIMEOUT);
                    handler.sendEmptyMessageDelayed(MSG_STOP_TIMEOUT, STOP_TIMEOUT_MS);
                }
                // Called outside the lock, after the local state is settled.
                asrService.stop();
                break;
            }
            case EventNames.EVENT_DATA: {
                if (data != null) {
                    // started is read without the lock; flushCache itself synchronizes while
                    // draining.
                    if (started) {
                        // 先送快取音訊，再送新資料，保持順序
                        flushCache();
                        asrService.feedAudioData(data, data.length);
                    } else {
                        // 尚未開始，先暫存，開始後再送
                        audioCache.add(data);
                    }
                }
                break;
            }
            case EventNames.EVENT_CANCEL: {
                synchronized (this) {
                    stopped = true;
                    handler.removeMessages(MSG_TIMEOUT);
                    handler.removeMessages(MSG_STOP_TIMEOUT);
                    // Audio cached before start is dropped rather than fed to a cancelled service.
                    audioCache.clear();
                }
                asrService.cancel();
                break;
            }
            case EventNames.EVENT_RELEASE: {
                synchronized (this) {
                    stopped = true;
                    handler.removeMessages(MSG_TIMEOUT);
                    handler.removeMessages(MSG_STOP_TIMEOUT);
                    audioCache.clear();
                }
                asrService.destroy();
                break;
            }
            case EventNames.EVENT_VOICE: {
                synchronized (this) {
                    // Checked under the lock, so no timeout is armed once stop, cancel or release
                    // has set stopped.
                    if (!stopped) {
                        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeOutMs);
                    }
                }
                break;
            }
            case EventNames.EVENT_RESULT: {
                synchronized (this) {
                    // A result with extra == 1 clears every pending message, including both
                    // timeouts. Any other result goes through rescheduleTimeout instead.
                    if (extra == 1) {
                        timeoutSuppressed = true;
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        rescheduleTimeout();
                    }
                }
                break;
            }
            case EventNames.EVENT_DONE: {
                // EVENT_DONE cancels everything still pending on this handler.
                handler.removeCallbacksAndMessages(null);
                break;
            }
            default:
                break;
        }
    }

    private void rescheduleTimeout() {
        // The pending MSG_TIMEOUT restarts from now only when one is queued and recognition has
        // started. Otherwise every callback and message is cleared, including MSG_STOP_TIMEOUT.
        if (handler.hasMessages(MSG_TIMEOUT) && started) {
            handler.removeMessages(MSG_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeOutMs);
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public AsrInterceptor(IASRService asrService, Bundle config, Looper looper) {
        this.asrService = asrService;
        // Bundle getters return 0 or false for missing keys. A missing key_silence_count with VAD
        // enabled therefore gives 0, which suppresses the start timeout.
        this.engineMode = config.getInt("key_engine_mode");
        this.timeOutMs = config.getInt("key_asr_time_out");
        this.vadEnabled = config.getBoolean("key_vad_enable");
        this.silenceCount = config.getInt("key_silence_count");
        this.audioCache = new ConcurrentLinkedDeque<>();
        // Timeout callbacks run on the thread of the given looper, not on the thread calling
        // handleEvent.
        this.handler = new Handler(looper, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Also matches an expired start timeout, since both use the value 1.
        if (msg.what == MSG_TIMEOUT) {
            // 回報逾時錯誤
            sendEvent(106, 30201);
        }
        if (msg.what == MSG_STOP_TIMEOUT) {
            sendEvent(107, 2);
        }
        // Returning false lets the Handler fall back to its own handleMessage, which does nothing
        // for a plain Handler.
        return false;
    }

    /**
     * 送出快取佇列音訊給模組
     */
    private synchronized void flushCache() {
        if (audioCache.isEmpty()) {
            return;
        }
        LogUtil.i(TAG, "缓存音频队列大小 size=" + audioCache.size());
        byte[] cached;
        // Polls until the deque is empty, so frames added during the drain are also fed.
        while ((cached = audioCache.poll()) != null) {
            LogUtil.i(TAG, "送缓存队列数据 data=" + cached.length);
            asrService.feedAudioData(cached, cached.length);
        }
    }

    private static final String TAG = "ASRInterceptor";
}
