/*
 * Decouples the thread that delivers frames from downstream delivery by putting frames on a
 * blocking queue that a worker thread started at EVENT_PREPARE drains. EVENT_STOP only enqueues
 * the stop marker, so the worker forwards every earlier frame before it sends EVENT_STOP
 * downstream. Cancel and release drop frames not yet sent. Volume is computed per frame only if a
 * Volume service was obtained and initialised.
 */
package com.vivo.speechsdk.interceptor;

import android.media.AudioFormat;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.session.ISessionCollect;
import com.vivo.speechsdk.module.api.volume.IVolumeCalculater;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 緩存攔截器：把上游音頻幀放入佇列，由獨立線程取出後轉發給下游，並計算音量。
 * <p>線程取到停止標記 {@link #STOP_MARKER} 即結束，並通知下游停止。</p>
 */
public class CacheInterceptor extends BaseInterceptor {
    private static final String TAG = "CacheInterceptor";

    /**
     * Compared by content with Arrays.equals, not by reference.
     */
    private static final byte[] STOP_MARKER = "STOP".getBytes();

    /** 停止標記：worker 收到即跳出迴圈 */
    public static byte[] getStopMarker() { return STOP_MARKER; }

    private LinkedBlockingQueue<byte[]> frameQueue;

    /**
     * When false, the worker itself emits state 103 on the first frame and state 104 at the end.
     */
    private boolean          innerRecord  = true;
    private boolean          firstFrame  = true;
    private boolean          ended = false;
    private boolean          vadEnabled = false;
    private int              channelConfig = AudioFormat.CHANNEL_IN_MONO;

    private IVolumeCalculater volumeCalculater;

    private ISessionCollect sessionCollect;

    private void notifySession(int event, int arg0, int arg1, Object extra) {
        if (sessionCollect != null) {
            sessionCollect.event(event, arg0, arg1, extra);
        }
    }

    public CacheInterceptor(boolean showVolume, boolean vadEnabled, ISessionCollect sessionCollect) {
        this.vadEnabled = vadEnabled;
        if (showVolume) {
            // The Volume service is looked up only when showVolume is set; otherwise
            // volumeCalculater stays null and volumes are reported as 0.
            this.volumeCalculater = (IVolumeCalculater) ModuleManager.getInstance().getService("Volume", config);
        }
        this.sessionCollect = sessionCollect;
        this.frameQueue = new LinkedBlockingQueue<>();
    }

    /**
     * 消費者線程：從 {@link #frameQueue} 不斷取幀，經 EVENT_DATA 送往下游並回報音量。
     * 收到 {@link #STOP_MARKER} 即跳出迴圈，再送出 EVENT_STOP 並通知結束。
     */
    private Runnable worker = new Runnable() {
        @Override
        public void run() {
            Thread.currentThread().setName("Cache_Thread");
            LogUtil.d(TAG, "CacheInterceptor thread begin ");
            int i = 0;
            try {
                while (true) {
                    // take blocks until an item is queued. An interrupt or other exception ends
                    // the loop through the catch block, and EVENT_STOP is still sent after it.
                    byte[] frame = frameQueue.take();
                    if (frame == null || Arrays.equals(getStopMarker(), frame)) break;
                    i++;

                    if (!innerRecord && firstFrame) {
                        firstFrame = false;
                        sendState(103);
                    }

                    sendData(EventNames.EVENT_DATA, frame);

                    // 0 is reported when no calculator is available or it failed init.
                    int volume = volumeCalculater != null ? volumeCalculater.calculate(frame, frame.length) : 0;
                    dispatchEvent(108, volume, 0, frame);
                    // The session event is 1 with VAD enabled and 3 without, and the channel
                    // config from PREPARE is passed along.
                    notifySession(vadEnabled ? 1 : 3, 1, channelConfig, frame);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "", e);
            }
            // Reached after either the stop marker or an exception, so downstream always gets
            // EVENT_STOP once the worker ends.
            sendData(EventNames.EVENT_STOP, null);

            if (!innerRecord) {
                sendState(104);
            }

            // The end event 107 goes out with 8; the other interceptors use 2, 4, 16 and 32.
            sendEvent(107, 8);
            LogUtil.d(TAG, "CacheInterceptor thread end !!! receive frameCount = " + i);
        }
    };

    @Override
    public void handleEvent(int type, byte[] data, int show, int preview) {
        switch (type) {
            case EventNames.EVENT_PREPARE:
                // A failed init discards the calculator, so later frames report volume 0.
                if (volumeCalculater != null && volumeCalculater.init() != 0) {
                    volumeCalculater = null;
                }

                // Defaults to true when the key is absent, which leaves state 103/104 to other
                // code.
                innerRecord = config.getBoolean("key_inner_record", true);

                channelConfig = config.getInt("key_channel_config");

                // Each EVENT_PREPARE starts a new thread running the same worker.
                new Thread(worker).start();
                break;
            case EventNames.EVENT_STOP:
                // 送停止標記，worker 取出後自然結束
                frameQueue.offer(getStopMarker());
                break;
            // Clearing before the marker makes the marker the next item taken, so queued frames
            // are not forwarded after a cancel or release. These events are passed downstream
            // right away.
            case EventNames.EVENT_CANCEL:
            case EventNames.EVENT_RELEASE:
                if (volumeCalculater != null) {
                    volumeCalculater.destroy();
                }
                // 清空尚未處理的資料，再放入停止標記
                frameQueue.clear();
                frameQueue.offer(getStopMarker());
                break;
            case EventNames.EVENT_DATA:
                frameQueue.offer(data);
                break;
            default:
                break;
        }
        // Data is forwarded by the worker and EVENT_STOP is sent only after the queue drains, so
        // neither is passed on here.
        if (EventNames.EVENT_DATA != type && EventNames.EVENT_STOP != type) {
            passEvent(type, data, show, preview);
        }
    }
}
