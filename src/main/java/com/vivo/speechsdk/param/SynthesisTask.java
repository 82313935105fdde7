/*
 * Runs one text-to-speech request from creation to release. It asks TTSServiceManager to
 * synthesize the text and receives frames and events through the TTSServiceListener callbacks.
 * Frames are decoded with an Opus decoder when needed, written into a player buffer and reported
 * to a Handler as numbered messages. A task built as pre-synthesized stores every callback in
 * eventCache instead of reporting it, and start clears that flag and replays the cache through
 * flushCache so cached and live callbacks reach the handler in arrival order. Status moves from
 * idle through started, failed or completed to released, and setStatus refuses any change after
 * released; service callbacks, start, stop and release all lock on the task itself.
 */
package com.vivo.speechsdk.param;

import android.os.Bundle;
import android.os.Handler;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.BundlePool;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.coder.ICoderFactory;
import com.vivo.speechsdk.module.api.coder.IDecoder;
import com.vivo.speechsdk.module.api.player.AudioHelper;
import com.vivo.speechsdk.module.api.player.AudioPlayerListener;
import com.vivo.speechsdk.module.api.player.IAudioPlayer;
import com.vivo.speechsdk.module.api.player.IBuffer;
import com.vivo.speechsdk.module.api.player.IPlayerFactory;
import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;

import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * The type Synthesis task.
 */
public class SynthesisTask implements TTSServiceListener {

    /**
     * The player's setSpeed is called only when the requested speed differs from this value, so
     * the default never reaches it.
     */
    private static final float DEFAULT_PLAY_SPEED = 1.0f;

    /**
     * Lifecycle values held in status; RELEASED is terminal because setStatus rejects every change
     * once it is set.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_RELEASED = 4;

    private final String TAG = "SynthesisTask";
    /**
     * Starts at STATE_IDLE and is written only through setStatus.
     */
    private int status = 0;

    /**
     * Byte length of the zero-filled frame that processAudio substitutes when a frame is missing
     * or decodes to nothing; fixed at construction from the sample rate.
     */
    private final int frameSize;
    private Bundle params;
    private final String text;
    private final Handler handler;
    private int encodeType;
    private int requestId;
    /**
     * Cleared when event 10015 arrives with key_engine_from "ipc"; while false the player listener
     * posts nothing, processAudio skips buffer writes, and completion releases the task directly.
     */
    private boolean playSound;

    private IDecoder decoder;
    private IAudioPlayer player;
    private IBuffer buffer;
    private final ContentProcessor frameProcessor;
    /**
     * While true, service callbacks are queued in eventCache instead of being reported; start sets
     * it to false for good.
     */
    private volatile boolean preSynthesized;

    /**
     * Created only for pre-synthesized tasks, so it stays null otherwise and flushCache, stop and
     * release check for null before touching it.
     */
    private ConcurrentLinkedDeque<EventInfo> eventCache;
    /**
     * Guards only the write in setStatus; the other synchronized code locks on the task instance
     * instead.
     */
    private final Object lock = new Object();
    /**
     * Used only on the opus type 4 path: a final frame (status 2 or 3) gets status 3 there only if
     * no frame has gone through that path before it.
     */
    private boolean firstFrame = true;


    /**
     * One held-back callback: type is either the engine event code or TYPE_AUDIO, with bundle set
     * for events and audioInfo set for audio.
     */
    public static class EventInfo {
        /**
         * Equals the 999 case in handleEvent, so a replayed audio entry goes to processAudio like
         * a live frame.
         */
        public static final int TYPE_AUDIO = 999;
        public int type;
        public Bundle bundle;
        public AudioInfo audioInfo;

        public EventInfo(int type, Bundle bundle, AudioInfo audioInfo) {
            this.type = type;
            this.bundle = bundle;
            this.audioInfo = audioInfo;
        }

        @Override
        public String toString() {
            // Leaves audioInfo out; flushCache logs this only for non-audio entries.
            return "EventInfo{" +
                    "mEventType=" + type +
                    ", mBundle=" + bundle +
                    '}';
        }
    }

    /**
     * Collects the constructor inputs, which the task reads through the static extract accessors
     * when build is called.
     */
    public static class Builder {

        private Bundle params;
        private ITTSService ttsService;
        private Handler handler;
        private boolean preSynthesized;
        private int encodeType;
        private int requestId;

        public Builder setRequestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public Bundle getParams() {
            return params;
        }

        public int getEncodeType() {
            return encodeType;
        }

        public Handler getHandler() {
            return handler;
        }

        public int getRequestId() {
            return requestId;
        }

        /**
         * Accessors used by the SynthesisTask constructor.
         */
        static Handler extractHandler(Builder builder) {
            return builder.handler;
        }

        static int extractEncodeType(Builder builder) {
            return builder.encodeType;
        }

        static int extractRequestId(Builder builder) {
            return builder.requestId;
        }

        static Bundle extractParams(Builder builder) {
            return builder.params;
        }

        static boolean extractPreSynthesized(Builder builder) {
            return builder.preSynthesized;
        }

        /**
         * Sets sdk params.
         *
         * @param params the params
         * @return the builder
         */
        public Builder setParams(Bundle params) {
            this.params = params;
            return this;
        }

        /**
         * Set decoder type.
         *
         * @param encodeType the decoder type
         * @return the builder
         */
        public Builder setEncodeType(int encodeType) {
            this.encodeType = encodeType;
            return this;
        }

        /**
         * Set handler builder.
         *
         * @param handler the handler
         * @return the builder
         */
        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Sets tts service.
         *
         * @param ttsService the tts service
         * @return the builder
         */
        public Builder setTtsService(ITTSService ttsService) {
            this.ttsService = ttsService;
            return this;
        }

        /**
         * Sets preSynthesized.
         *
         * @param preSynthesized the pre synthesized
         * @return the builder
         */
        public Builder setPreSynthesized(boolean preSynthesized) {
            this.preSynthesized = preSynthesized;
            return this;
        }

        /**
         * Build synthesis task.
         *
         * @return the synthesis task
         */
        public SynthesisTask build() {
            // Each call makes a new task from the current fields; the params Bundle is passed as
            // the same object, and the constructor writes key_request_id into it.
            return new SynthesisTask(this);
        }

        public ITTSService getTtsService() {
            return ttsService;
        }

        public boolean isPreSynthesized() {
            return preSynthesized;
        }

    }


    /**
     * Each frame is stamped with whether it arrived during pre-synthesis; queued frames become
     * TYPE_AUDIO entries, and a live frame first drains the queue so earlier callbacks are
     * reported before it.
     */
    @Override
    public void onAudioInfo(AudioInfo audioInfo) {
        synchronized (this) {
            audioInfo.mIsPreSynthesized = preSynthesized ? 1 : 0;
            if (preSynthesized) {
                EventInfo eventInfo = new EventInfo(EventInfo.TYPE_AUDIO, null, audioInfo);
                eventCache.add(eventInfo);
            } else {
                // 先回调缓存的预合成数据
                flushCache();
                processAudio(audioInfo);
            }
        }
    }

    /**
     * Any failure moves the task to STATE_FAILED (unless already released), but only a live task
     * posts 302; a pre-synthesized task fails without a message, and a later start clears its
     * cache and synthesizes again.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        synchronized (this) {
            setStatus(STATE_FAILED);
            if (!preSynthesized) {
                handler.obtainMessage(302, errorCode, 0, errorMsg).sendToTarget();
            }
        }
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {
       synchronized (this) {
           // Event 10015 from "ipc" turns sound off for the rest of the task and releases the
           // player at once; the event itself is still cached or reported below.
           if (eventType == 10015 && "ipc".equals(bundle.getString("key_engine_from"))) {
               playSound = false;
               if (player != null) {
                   player.release();
                   player = null;
               }
           }
           // The flag is stamped into the bundle before queuing, so a replayed event still carries
           // the value it had when it arrived.
           if (bundle != null) {
               bundle.putBoolean("key_pre_synthesized", preSynthesized);
           }
           if (preSynthesized) {
               eventCache.add(new EventInfo(eventType, bundle, null));
           } else {
               flushCache();
               handleEvent(eventType, bundle, null);
           }
       }
    }

    /**
     * Drains the queue in insertion order through handleEvent, the same path live callbacks use;
     * audio entries are counted rather than logged one by one. Every caller already holds the task
     * lock.
     */
    private void flushCache() {
        if (eventCache == null || eventCache.isEmpty()) {
            return;
        }
        int audioCount = 0;
        while (true) {
            EventInfo eventInfo = eventCache.poll();
            if (eventInfo == null) {
                break;
            }
            if (eventInfo.type == EventInfo.TYPE_AUDIO) audioCount++;
            else LogUtil.i(TAG, "send event cache | " + eventInfo.toString());
            handleEvent(eventInfo.type, eventInfo.bundle, eventInfo.audioInfo);
        }
        LogUtil.i(TAG, "send audio cache count | " + audioCount);
    }

    /**
     * A pre-synthesized task takes key_next_text as its text, any other task takes key_text;
     * params must be non-null because it is read before any check.
     */
    public SynthesisTask(Builder builder) {
        params = Builder.extractParams(builder);
        frameSize = computeFrameSize(params);
        preSynthesized = Builder.extractPreSynthesized(builder);
        text = preSynthesized ? params.getString("key_next_text") : params.getString("key_text");
        playSound = params.getBoolean("key_is_play_sound", true);
        handler = Builder.extractHandler(builder);
        encodeType = Builder.extractEncodeType(builder);
        requestId = Builder.extractRequestId(builder);
        // The request id is written into params as a string, so the request that synthesize starts
        // from these params carries it.
        params.putString("key_request_id", String.valueOf(requestId));
        frameProcessor = new ContentProcessor(params, text);

        if (preSynthesized) eventCache = new ConcurrentLinkedDeque<>();
        int encode = params.getInt("key_audio_encode");
        // Player and buffer are set only when sound is on and a "Player" factory is registered;
        // otherwise both stay null and processAudio writes no audio.
        if (playSound) {
            IPlayerFactory player = (IPlayerFactory) ModuleManager.getInstance().getFactory("Player");
            if (player != null) {
                this.player = player.a(params, null);
                this.buffer = player.createBuffer(params);
            }
        }
        // 如果目标编码格式是opus，需要对数据进行解码处理
        if ((encodeType == 1 || encodeType == 5 || encodeType == 3) && encode != 3) {
            ICoderFactory coder = (ICoderFactory) ModuleManager.getInstance().getFactory("Opus");
            if (coder != null) {
                decoder = coder.createDecoderService(params);
            }
        }
    }

    /**
     * Maps an engine event code to a handler message code, passing the bundle as obj where the
     * case uses it; any code not listed is dropped without a message.
     */
    private void handleEvent(int eventType, Bundle bundle, AudioInfo audioInfo) {
        switch (eventType) {
            case 999:
                processAudio(audioInfo);
                break;
            case 10000:
                // Progress is copied from key_percent into a fresh AudioInfo, so this 300 message
                // carries only mProgress, unlike the 300 from processAudio, which carries the
                // frame.
                if (bundle != null) {
                    AudioInfo ai = new AudioInfo();
                    ai.mProgress = bundle.getInt("key_percent");
                    handler.obtainMessage(300, ai).sendToTarget();
                }
                break;
            case 10001:
                handler.obtainMessage(301).sendToTarget();
                break;
            case 10002:
                handler.obtainMessage(306, bundle).sendToTarget();
                break;
            case 10003:
                handler.obtainMessage(309).sendToTarget();
                break;
            case 10005:
                handler.obtainMessage(307).sendToTarget();
                break;
            case 10006:
                handler.obtainMessage(308).sendToTarget();
                break;
            case 10007:
                // setStatus returns true only on the first move into COMPLETED, so a repeated
                // 10007 does not post 304 twice; if the buffer holds nothing at that point, the
                // task is released with an engine stop instead.
                if (setStatus(STATE_COMPLETED)) {
                    if (buffer != null && buffer.getSize() <= 0 ) {
                        release(true, "tts failed");
                    } else {
                        handler.obtainMessage(304).sendToTarget();
                    }
                }
                // Without sound no player will report the end, so the task releases itself and
                // posts 303 here.
                if (!playSound) {
                    release(false, "complete1");
                    handler.obtainMessage(303).sendToTarget();
                }
                break;
            // Several engine events share message 310 and are told apart by arg1.
            case 10008:
                handler.obtainMessage(310, 5003, 0, bundle).sendToTarget();
                break;
            case 10010:
                handler.obtainMessage(310, 5002, 0, bundle).sendToTarget();
                break;
            case 10011:
                handler.obtainMessage(310, 311, 0, bundle).sendToTarget();
                break;
            // Completes and releases the task without waiting for any playback, then posts 310 and
            // 303.
            case 10012:
                setStatus(STATE_COMPLETED);
                release(false, "download complete");
                handler.obtainMessage(310, 6001, 0, bundle).sendToTarget();
                handler.obtainMessage(303).sendToTarget();
                break;
            case 10015:
                handler.obtainMessage(310, 5009, 0, bundle).sendToTarget();
                break;
            default:
                break;
        }
    }

    /**
     * The division happens first in integer math: 16000 gives 16 * 40 = 640, 22050 gives 22 * 40 =
     * 880 because the remainder 50 is dropped, and a rate below 1000 gives 0.
     */
    private int computeFrameSize(Bundle params) {
        int sampleRate = params.getInt("key_sample_rate", 16000);
        return sampleRate / 1000 * 40;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Gets text.
     *
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * Is playing boolean.
     *
     * @return the boolean
     */
    public boolean isPlaying() {
        // With a player the answer comes from the player; without one, a started task counts as
        // playing.
        return player != null ? player.isPlaying() : status == STATE_STARTED;
    }

    /**
     * Pause.
     */
    public synchronized void pause() {
        // Does nothing when no player exists, including after release or after sound was turned
        // off.
        if (player != null) player.pause();
    }

    /**
     * Resume.
     */
    public synchronized void resume() {
        if (player != null) player.resume();
    }

    /**
     * Sets params.
     *
     * @param params the params
     */
    public void setParams(Bundle params) {
        // Replaces params and stamps the request id again; text and frameProcessor keep the values
        // taken from the params given at construction.
        this.params = params;
        params.putString("key_request_id", String.valueOf(requestId));
    }

    /**
     * Start int.
     *
     * @return the int
     */
    public synchronized int start(Bundle playParams) {
        int code = 0;
        // Clearing the flag first makes all later callbacks report directly; the branches below
        // then either start synthesis or replay what the cache already holds.
        preSynthesized = false;

        if (decoder != null) {
            int ret = decoder.init(params);
            // A decoder init failure returns its code before the player starts or status changes.
            if (ret != 0) return ret;
        }

        AudioHelper.clear();

        if (player != null) {
            float speed = playParams.getFloat("key_play_speed", DEFAULT_PLAY_SPEED);
            if (Float.compare(speed, DEFAULT_PLAY_SPEED) != 0) {
                player.setSpeed(speed);
            }
            player.play(buffer, playerListener);
        }

        // An idle or failed task needs a new request; after a failure the cache holds events from
        // the failed run, which are cleared so they are not replayed.
        if (status == STATE_IDLE || status == STATE_FAILED) {
            if (status == STATE_FAILED && eventCache != null) {
                eventCache.clear();
            }
            code = synthesize();
        } else if (status == STATE_COMPLETED) {
            // 当前合成已经完成，需要主动回调缓存的预合成事件和数据
            handler.obtainMessage(304).sendToTarget();
            flushCache();
            if (!playSound) {
                release(false, "complete");
                handler.obtainMessage(303).sendToTarget();
            }
        } else if (status == STATE_STARTED) {
            // 当前合成已经启动，预合成的事件需要进行一次主动回调
            flushCache();
        }

        if (code != 0) {
            setStatus(STATE_FAILED);
        }
        LogUtil.d(TAG, "status " + status + " start " + code + " | " + text);
        return code;
    }

    /**
     * 启动合成请求
     */
    public synchronized int synthesize() {
        // The chosen text is written as key_text, so a pre-synthesized task sends its
        // key_next_text value as the text to synthesize.
        params.putString("key_text", text);
        // Registers this task as the listener, so results arrive through onAudioInfo, onEvent and
        // onError.
        int code = TTSServiceManager.getInstance().startRequest(params, this);
        if (code != 0) {
            setStatus(STATE_FAILED);
        } else {
            setStatus(STATE_STARTED);
        }
        return code;
    }

    /**
     * 停止合成
     */
    public synchronized void stop() {
        // Does nothing once released; the engine is stopped only for a live task whose synthesis
        // has not completed.
        if (status != STATE_RELEASED) {

            /*
             * 本实例合成完成或为预合成时，不对引擎执行stop操作
             */
            if (status != STATE_COMPLETED && !preSynthesized) {
                TTSServiceManager.getInstance().stopAll();
            }
            if (player != null) {
                player.release();
                player = null;
            }
            if (decoder != null) {
                decoder.release();
            }

            if (eventCache != null) {
                eventCache.clear();
            }

            AudioHelper.clear();
            LogUtil.i(TAG, "pre-synthesized [" + preSynthesized + "] stop reason [new start] status = " + status + " | " + text);
            setStatus(STATE_RELEASED);
        }
    }

    /**
     * 1、释放播放器占用的资源
     * 2、释放解码器占用的资源
     * 3、清空事件缓存
     */
    public synchronized void release(boolean stop, String comment) {
        // Returns at once when already released, so repeated calls from the player listener and
        // the event cases free resources only once.
        if (status == STATE_RELEASED) return;
        // When stop is true, every request in TTSServiceManager is stopped as well; in this class
        // only the empty-buffer completion passes true.
        if (stop) {
            TTSServiceManager.getInstance().stopAll();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (decoder != null) {
            decoder.release();
        }
        if (eventCache != null) {
            eventCache.clear();
        }
        AudioHelper.clear();
        LogUtil.i(TAG, "pre-synthesized [" + preSynthesized + "] release reason [" + comment + "] status = " + status + " | " + text);
        setStatus(STATE_RELEASED);
    }

    /**
     * Returns true only when the value actually changes. The unlocked test skips the lock for
     * no-op calls, and the locked test repeats it so a change cannot land after another thread has
     * set RELEASED. Example: COMPLETED to COMPLETED returns false.
     */
    public boolean setStatus(int status) {
        if (this.status == STATE_RELEASED || this.status == status) return false;
        synchronized (lock) {
            if (this.status == STATE_RELEASED || this.status == status) return false;
            this.status = status;
            return true;
        }
    }

    /**
     * True only when the bundle's text, speaker, pitch, speed and volume all equal this task's;
     * checks stop at the first mismatch, and text is compared with the task's chosen text.
     */
    public boolean matchesParams(Bundle bundle) {
        return matchesText(bundle)
                && matchesSpeaker(bundle)
                && matchesPitch(bundle)
                && matchesSpeed(bundle)
                && matchesVolume(bundle);
    }

    /**
     * getInt returns 0 for a missing key, so a volume absent from both bundles counts as a match;
     * the speed and pitch checks below behave the same way.
     */
    private boolean matchesVolume(Bundle bundle) {
        int t1 = params.getInt("key_volume");
        int t2 = bundle.getInt("key_volume");
        return t1 == t2;
    }


    private boolean matchesSpeed(Bundle bundle) {
        int t1 = params.getInt("key_speed");
        int t2 = bundle.getInt("key_speed");
        return t1 == t2;
    }


    private boolean matchesPitch(Bundle bundle) {
        int t1 = params.getInt("key_pitch");
        int t2 = bundle.getInt("key_pitch");
        return t1 == t2;
    }


    private boolean matchesSpeaker(Bundle bundle) {
        String t1 = params.getString("key_speaker");
        String t2 = bundle.getString("key_speaker");
        return t1.equals(t2);
    }


    private boolean matchesText(Bundle bundle) {
        String t = bundle.getString("key_text");
        return t.equals(text);
    }

    /**
     * Player callbacks are mapped to the same handler codes the engine events use, and each posts
     * only while playSound is true.
     */
    private final AudioPlayerListener playerListener = new AudioPlayerListener() {
        @Override
        public void onStart() {
            if (playSound) {
                handler.obtainMessage(301).sendToTarget();
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (playSound) {
                handler.obtainMessage(302, 40114, 0, msg).sendToTarget();
            }
        }

        @Override
        public void onStopped() {
            // The end of playback ends the task: 309 is posted, resources are released without an
            // engine stop, then 303 is posted.
            if (playSound) {
                handler.obtainMessage(309).sendToTarget();
                release(false, "play complete");
                handler.obtainMessage(303).sendToTarget();
            }
        }

        @Override
        public void onPause() {
            if (playSound) {
                handler.obtainMessage(307).sendToTarget();
            }
        }

        @Override
        public void onResume() {
            if (playSound) {
                handler.obtainMessage(308).sendToTarget();
            }
        }

        @Override
        public void playProgress(int percent, int bpos, int epos, int ts) {
            if (playSound) {
                // The progress bundle carries percent, both positions, and ts under
                // key_frame_count.
                Bundle bundle = BundlePool.getInstance().obtain();
                bundle.putInt("key_percent", percent);
                bundle.putInt("key_bpos", bpos);
                bundle.putInt("key_epos", epos);
                bundle.putInt("key_frame_count", ts);
                handler.obtainMessage(306, bundle).sendToTarget();
            }
        }

    };

    /**
     * Turns one AudioInfo into bytes, writes them to the buffer for playback, advances text
     * progress, and posts 300 with completion in arg1, the processor code in arg2 and the
     * AudioInfo as obj.
     */
    private void processAudio(AudioInfo ai) {
        byte[] frame = null;
        if (decoder != null) {
            // Only encode types 1 and 5 are decoded; any other type passes through unchanged even
            // when a decoder exists.
            if (ai.mEncodeType == 1 || ai.mEncodeType == 5) {
                int opusType = params.getInt("key_opus_type");
                boolean useOpus75 = ai.mEncodeType == 5;
                if (opusType == 4) {
                    int status = ai.mStatus;
                    // Trace: status 0 gives 0, status 1 gives 1, status 2 or 3 gives 3 for the
                    // first frame on this path and 2 afterwards, and any other value gives 2; type
                    // 5 ignores this and passes 5.
                    int encodeStatus = status == 1 ? 1 :
                            status == 0 ? 0 : 2;
                    encodeStatus = (status == 2 || status == 3) ? firstFrame ? 3 : 2 : encodeStatus;
                    firstFrame = false;
                    frame = decoder.decode(ai.mFrame, (ai.mFrame == null ? 0 : ai.mFrameLength), useOpus75 ? 5 : encodeStatus);
                } else {
                    if (useOpus75) {
                        if (ai.mFrame != null)
                            frame = decoder.decode(ai.mFrame, ai.mFrameLength, 5);
                    } else {
                        if (ai.mFrame != null)
                            frame = decoder.decode(ai.mFrame, ai.mFrameLength);
                    }
                }
            } else {
                frame = ai.mFrame;
            }
            // An empty decode result counts as a failure and is replaced below like a missing
            // frame.
            if (null == frame || frame.length <= 0) {
                LogUtil.w(TAG, "decode failed !!!");
                frame = null;
            }
        } else {
            frame = ai.mFrame;
        }

        // A missing frame becomes frameSize zero bytes, so the buffer, the length fields and the
        // progress message still get a frame.
        if (frame == null) {
            frame = new byte[frameSize];
        }
        ai.mFrame = frame;
        ai.mFrameLength = frame.length;

        /*
         * 播放
         */
        if (buffer != null && playSound) {
            try {
                AudioHelper.setAudioInfo(ai);
                // Status 2 or 3 marks this write as the last one for the buffer.
                buffer.write(frame, ai.mFrameLength, ai.mStatus == 2 || ai.mStatus == 3);
            } catch (Exception e) {
                // A failed write is only logged; text progress and the 300 message still go out.
                LogUtil.w(TAG, "write buffer failed !!!", e);
            }
        }

        /*
         * 处理合成文本完整行
         */
        int code = 0;
        boolean complete = false;
        if (frameProcessor != null) {
            code = frameProcessor.update(ai);
            complete = frameProcessor.isComplete();
        }

        // The same AudioInfo object that was passed in, now holding the final frame and its
        // length, is sent to the handler.
        handler.obtainMessage(300, (complete ? 1 : 0), code, ai).sendToTarget();
    }
}
