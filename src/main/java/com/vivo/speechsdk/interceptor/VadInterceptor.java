/*
 * Feeds each EVENT_DATA frame to an IVadService and decides how frames reach downstream. With
 * denoise off and no keep limit, raw frames pass straight from handleEvent. Otherwise frames
 * travel only through onVadData. With a keep limit, frames before the first speech flag are held
 * in pendingFrames, trimmed to the newest keepCount frames and flushed ahead of the first speech
 * frame. EVENT_STOP is never passed on here; VAD event 2 sends speech end if needed, then
 * EVENT_STOP and end event 107/16.
 */
package com.vivo.speechsdk.interceptor;

import android.os.Bundle;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.asr.SessionTracker;
import com.vivo.speechsdk.module.api.session.ISessionCollect;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;
import com.vivo.speechsdk.module.api.vad.IVadService;
import com.vivo.speechsdk.module.api.vad.VadListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * VAD 攔截器：把音頻送入 VAD 檢測。
 * <p>設定 key_silence_count 時，偵測到語音前只保留指定幀數，偵測到語音後再一併推送至下游。</p>
 *
 * @see CacheInterceptor
 */
public class VadInterceptor extends BaseInterceptor implements VadListener {
    private static final String TAG = "VadInterceptor";
    /**
     * 不限制緩存幀數的旗標值。
     */
    private static final int UNLIMITED_COUNT = 2147483647;

    private IVadService vadService;
    private ISessionCollect sessionCollect;
    private int engineMode;
    /** Pre-VAD 緩衝保留幀數；為 [UNLIMITED_COUNT] 時不做緩存。 */
    private int keepCount = Integer.MAX_VALUE;
    /** 是否已偵測到語音幀 */
    private boolean speechStarted = false;
    /** 是否已發出語音結束狀態 */
    private boolean speechEnded = false;
    private boolean logEnabled = true;
    /** VAD 旗標的歷史記錄，用於日誌輸出 */
    private StringBuilder flagHistory = new StringBuilder();
    private boolean denoise = false;
    /** 為 true 時不上報追蹤資料 */
    private boolean trackingDisabled = false;
    /** Pre-VAD 幀暫存佇列：語音尚未確認前，音訊幀先暫存至此 */
    private ConcurrentLinkedDeque<byte[]> pendingFrames = new ConcurrentLinkedDeque<>();

    private IDataTracker tracker;

    public VadInterceptor(IVadService vadService, int mode, ISessionCollect sessionCollect) {
        this.engineMode = mode;
        this.vadService = vadService;
        this.sessionCollect = sessionCollect;
        // May be null; both upload paths check for null and respect trackingDisabled.
        this.tracker = (IDataTracker) ModuleManager.getInstance().getService("Tracker", null);
        this.trackingDisabled = ModuleManager.getInstance().getSpeechContext().isTrackDisabled();
    }

    @Override
    public void handleEvent(int event, byte[] data, int argInt, int argObj) {
        switch (event) {
            case EventNames.EVENT_PREPARE:
                // A missing key means unlimited, so no pre-speech buffering.
                keepCount = config.getInt("key_silence_count", UNLIMITED_COUNT);
                denoise = config.getBoolean("key_denoise");
                // Request mode 0 turns off the flag history and the handling of VAD events 0 and 1
                // in onVadEvent.
                logEnabled = config.getInt("key_request_mode") != 0;
                LogUtil.d(TAG, "KEEP_COUNT | " + keepCount);

                int r = vadService.start(config, this);
                // A start failure reports error 106 with the result, then end event 107/16.
                if (r != 0) {
                    sendEvent(106, r);
                    sendEvent(107, 16);
                }
                break;
            case EventNames.EVENT_STOP:
            case EventNames.EVENT_CANCEL:
                vadService.stop();
                break;
            case EventNames.EVENT_RELEASE:
                vadService.destroy();
                break;
            case EventNames.EVENT_DATA:
                vadService.check(data);
                break;
            case EventNames.EVENT_RESULT:
                vadService.event(3);
                break;
            default:
                break;
        }

        // Non-data events other than STOP pass on at once. EVENT_DATA passes here only when
        // denoise is off and there is no keep limit, and STOP never passes.
        if (EventNames.EVENT_DATA != event && EventNames.EVENT_STOP != event) {
            passEvent(event, data, argInt, argObj);
        } else if (!denoise && !hasKeepLimit() && EventNames.EVENT_STOP != event) {
            // 未降噪且不限制緩存時，資料直接往下游傳遞
            passEvent(event, data, argInt, argObj);
            notifySession(3, 2, data);
        }
    }

    @Override
    public void onVadData(byte[] buff, int flag) {

        if (LogUtil.isPrivateLog()) {
            LogUtil.v(TAG, String.format("data=%d flag=%d keep=%s queue=%d", buff.length, flag, describeKeepCount(), pendingFrames.size()));
        }

        // Tracked for every frame the VAD returns.
        SessionTracker.getInstance().track(3);

        if (logEnabled) {
            flagHistory.append(flag);
        }

        // 第一次偵測到語音幀，宣告語音開始
        if (!speechStarted && flag == 1) {
            speechStarted = true;
            // Speech start state 101 is sent once, on the first frame flagged 1.
            sendState(101);
        }

        if (denoise) {
            if (hasKeepLimit()) {
                if (speechStarted) {
                    // Held frames go first so order is kept; the queue is then empty, and later
                    // frames are emitted straight away.
                    flushPending();
                    emitFrame(buff, flag);
                } else {
                    // 保留指定幀數的 Pre-VAD 音訊，超過上限時移除最舊的幀
                    pendingFrames.add(buff);
                    // Example with keepCount 3: silent frames f1 to f5 leave f3, f4, f5 queued,
                    // and the oldest frame is dropped on each overflow.
                    if (pendingFrames.size() > keepCount) {
                        pendingFrames.pollFirst();
                    }
                }
            } else {
                // With denoise on and no limit, every frame the VAD returns goes downstream from
                // here.
                emitFrame(buff, flag);
            }
        } else {
            // Without denoise, frames go downstream from here only when a keep limit applies.
            if (hasKeepLimit()) {
                if (speechStarted) {
                    flushPending();
                    emitFrame(buff, flag);
                } else {
                    pendingFrames.add(buff);
                    if (pendingFrames.size() > keepCount) {
                        pendingFrames.pollFirst();
                    }
                }
            }
            // 不限制緩存時，資料已在 handleEvent 中直接往下游傳遞
        }
    }

    @Override
    public void onVadEvent(int event, int errorCode) {
        // 事件 0：VAD 起始逾時
        if (0 == event && logEnabled) {
            LogUtil.i(TAG, "vad begin time out");
            // errorCode 1 with engine mode other than 2 gives 30214; every other case gives 30200.
            if (errorCode == 1 && engineMode != 2) {
                sendEvent(106, 30214);
            } else {
                sendEvent(106, 30200);
            }
        }

        // 事件 1：VAD 結束逾時
        if (1 == event && logEnabled) {
            LogUtil.i(TAG, "vad end time out");

            // Marking speechEnded stops event 2 from sending state 102 a second time.
            speechEnded = true;
            sendState(102);
        }

        // 事件 2：VAD 檢測結束
        if (2 == event) {
            if (logEnabled) {
                LogUtil.i(TAG, String.format("vad check count=%d | %s", flagHistory.toString().length(), flagHistory.toString()));
            }

            // 補發語音結束狀態事件（若尚未發出）
            if (speechStarted && !speechEnded) {
                // State 102 is sent at most once, and only if speech had started.
                speechEnded = true;
                sendState(102);
            }

            // The only place this interceptor sends EVENT_STOP downstream.
            sendData(EventNames.EVENT_STOP, null);

            // The end event carries the VAD's errorCode as its third argument.
            sendEvent(107, 16, errorCode);
        }

        // 事件 6、7：上報追蹤資料
        if (6 == event && tracker != null && !trackingDisabled) {
            Map<String, String> values = new HashMap<String, String>();
            // Event 6 uploads an empty map, while event 7 uploads the mic value.
            tracker.upload(14, values);
        }

        if (7 == event && tracker != null && !trackingDisabled) {
            Map<String, String> values = new HashMap<String, String>();
            values.put("mic", String.valueOf(errorCode));
            tracker.upload(13, values);
        }

        // 事件 8：麥克風數量
        if (8 == event) {
            // The microphone count goes to listeners as 105/5016 and to the session as event 24.
            Bundle info = new Bundle();
            info.putInt("key_microphone_count", errorCode);
            dispatchEvent(105, 5016, 0, info);
            notifySession(24, errorCode, null);
        }
    }

    /** 判斷是否有限制 Pre-VAD 緩衝幀數 */
    private boolean hasKeepLimit() {
        // Any value but UNLIMITED_COUNT, including 0, counts as a limit.
        return keepCount != UNLIMITED_COUNT;
    }

    /** 將暫存佇列中的幀全部送出到下游，並清空暫存 */
    private void flushPending() {
        if (pendingFrames.isEmpty()) return;
        byte[] data;
        // Each flushed frame is sent and reported to the session in queue order.
        while ((data = pendingFrames.poll()) != null) {
            sendData(EventNames.EVENT_DATA, data);
            notifySession(3, 2, data);
        }
    }

    /** 推送一幀到下游，並通知會話收集器 */
    private void emitFrame(byte[] data, int flag) {
        sendData(EventNames.EVENT_DATA, data);
        // Speech frames add session event 4 before the data event 3.
        if (flag == 1) {
            notifySession(4, 0, null);
        }
        notifySession(3, 2, data);
    }

    private String describeKeepCount() {
        return keepCount == UNLIMITED_COUNT ? "all" : String.valueOf(keepCount);
    }

    private void notifySession(int event, int arg0, Object extra) {
        if (sessionCollect != null) sessionCollect.event(event, arg0, 0, extra);
    }
}
