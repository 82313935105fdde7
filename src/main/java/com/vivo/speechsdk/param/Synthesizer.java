/*
 * Runs text-to-speech requests for one engine. init2 picks an ITTSService by engine mode and
 * registers it with TTSServiceManager. speak merges each call's params with the init params,
 * checks them and hands a SynthesisTask to doStart on the builder's looper. Tasks post their
 * results back as Handler messages, and messageCallback turns them into listener callbacks through
 * MainThreadSynthesizeListener, tagged with the current task's request id, and into
 * session-collector events. Three task slots are shared: waitTask (requested, not started),
 * currentTask (playing) and nextTask (pre-synthesized from key_next_text). init2 must run before
 * speak, because speak reads baseParams and engineMode and the tasks use ttsService.
 */
package com.vivo.speechsdk.param;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.speechsdk.api.IEngine;
import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.thread.SpeechThreadPool;
import com.vivo.speechsdk.common.utils.BundleUtils;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.SessionUtils;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.module.api.session.EngineInfo;
import com.vivo.speechsdk.module.api.session.ISessionCollect;
import com.vivo.speechsdk.module.api.session.ISessionCollectFactory;
import com.vivo.speechsdk.module.api.session.SessionInfo;
import com.vivo.speechsdk.module.api.session.SessionListener;
import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.ym.YmFactory;
import com.vivo.speechsdk.tts.mainthread.MainThreadSynthesizeListener;
import com.vivo.speechsdk.tts.api.ISynthesize;
import com.vivo.speechsdk.tts.api.ISynthesizeProListener;

public class Synthesizer implements ISynthesize, SessionListener {
    private static final String TAG = "Synthesizer";

    /**
     * startInternal sets RUNNING, an error while speaking sets STOPPED, and MSG_SESSION_END sets
     * IDLE; doStart starts a new task only when the status is IDLE.
     */
    private static final int STATE_RUNNING = 1;
    private static final int STATE_IDLE = 2;
    private static final int STATE_STOPPED = 3;
    private final Looper looper;
    private final IEngine engine;
    private Handler handler;
    /**
     * Private to this class: doStart re-posts it to retry a start once the running session has
     * ended.
     */
    private static final int MSG_START = 100;
    /**
     * Codes handled by messageCallback; createTask gives every task this handler so it can post
     * them.
     */
    public static final int MSG_EVENT = 310;
    public static final int MSG_BUFFER_PROGRESS = 300;
    public static final int MSG_SPEAK_BEGIN = 301;
    public static final int MSG_ERROR = 302;
    public static final int MSG_SESSION_END = 303;
    public static final int MSG_PRE_SYNTH_START = 304;
    public static final int MSG_PREPARE = 305;
    public static final int MSG_PLAY_PROGRESS = 306;
    public static final int MSG_SPEAK_PAUSED = 307;
    public static final int MSG_SPEAK_RESUMED = 308;
    public static final int MSG_PLAY_COMPLETED = 309;
    /**
     * Not a message code but an arg1 value of MSG_EVENT, which is sent to the session collector
     * only.
     */
    public static final int EVENT_NET_REUSE = 311;
    /**
     * Volatile because it is read outside the lock in doStart and startInternal as well as under
     * it in the handler.
     */
    private volatile int status = STATE_IDLE;

    /**
     * Passed with each buffer-progress session event; startInternal reloads it from key_opus_type,
     * default 1, on every start.
     */
    private int opusType = 1;
    private int engineMode;
    /**
     * Copy of the init2 params that mergeParams lays under every speak call's params.
     */
    private Bundle baseParams;
    private MainThreadSynthesizeListener callbackDispatcher;
    /**
     * Volatile because uploadText reads it on a thread-pool thread.
     */
    private volatile ITTSService ttsService;
    private ISynthesizeProListener proListener;
    private SynthesisTask nextTask;
    private SynthesisTask currentTask;
    private SynthesisTask waitTask;
    private ISessionCollect sessionCollect;

    /**
     * Runs on the builder's looper; returning false lets the Handler's own handleMessage run too,
     * which for a plain Handler does nothing.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    doStart((Bundle) msg.obj, msg.arg1);
                    break;

                case MSG_BUFFER_PROGRESS:
                    if (msg.obj != null) {
                        AudioInfo audioInfo = (AudioInfo) msg.obj;
                        byte[] frame = null;
                        // The frame is copied to exactly mFrameLength bytes because audioInfo is
                        // recycled below; for example, a 4096-byte buffer holding 1280 valid bytes
                        // gives the listener a 1280-byte array it can keep.
                        if (audioInfo.mFrame != null) {
                            frame = new byte[audioInfo.mFrameLength];
                            System.arraycopy(audioInfo.mFrame, 0, frame, 0, audioInfo.mFrameLength);
                        }
                        callbackDispatcher.onBufferProgress(audioInfo.mProgress, audioInfo.mBeginPos, audioInfo.mEndPos, frame,
                                currentTask.getRequestId());
                        // Event 6003 reports the expected total byte count; arg1 0 marks it as
                        // calculated, any other value as absolute, and arg2 carries the bytes per
                        // word.
                        if (audioInfo.mTotalFrameLength != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("key_total_byte", audioInfo.mTotalFrameLength);
                            bundle.putInt("key_one_word_byte", msg.arg2);
                            bundle.putString("key_total_byte_type", msg.arg1 == 0 ? "calculate" : "absolute");
                            callbackDispatcher.onEvent(6003, bundle,
                                    currentTask.getRequestId());
                        }
                        sendSessionEvent(3, opusType, 0, audioInfo);
                        audioInfo.recycle();
                    }

                    break;
                case MSG_SPEAK_BEGIN:
                    reportSessionEvent(2);
                    callbackDispatcher.onSpeakBegin(currentTask.getRequestId());
                    LogUtil.d(TAG, "onSpeakBegin");
                    break;
                case MSG_ERROR:
                    sendSessionEvent(16, msg.arg1, 0, null);
                    // Takes the same lock as speak and destroy, so the task slots are not released
                    // while a start is being set up.
                    synchronized (Synthesizer.this) {
                        if (isSpeaking()) {
                            status = STATE_STOPPED;
                            LogUtil.i(TAG, "stop reason | error");
                            stopAllTasks("error");
                        }
                    }
                    SpeechError error = new SpeechError(msg.arg1, (String) msg.obj);
                    // The listener gets onError only after every task has been released.
                    callbackDispatcher.onError(error, currentTask.getRequestId());
                    LogUtil.e(TAG, "onError =" + error);
                    break;
                case MSG_SESSION_END:
                    synchronized (Synthesizer.this) {
                        // Makes the end handling run once per session; a repeated MSG_SESSION_END
                        // finds IDLE and is ignored.
                        if (status != STATE_IDLE) {
                            status = STATE_IDLE;

                            LogUtil.d(TAG, "session end " + currentTask.getRequestId());
                            reportSessionEvent(10);
                            // With a session collector, onEnd comes later from onSessionFinished,
                            // after the collector has handled event 10.
                            if (sessionCollect == null) {
                                callbackDispatcher.onEnd(currentTask.getRequestId());
                                LogUtil.i(TAG, "onEnd 1");
                            }
                        }
                    }
                    break;
                case MSG_PRE_SYNTH_START:
                    // Pre-synthesis runs only while nextTask is still in status 0; a task that has
                    // already started is left alone.
                    if (nextTask != null && nextTask.getStatus() == 0) {
                        // 预合成
                        nextTask.synthesize();
                        LogUtil.i(TAG,
                                "pre-synthesized start | " + nextTask.getText());
                    }
                    break;
                case MSG_PLAY_PROGRESS:
                    Bundle progressData = (Bundle) msg.obj;
                    int bPos = progressData.getInt("key_bpos");
                    int ePos = progressData.getInt("key_epos");
                    int percent = progressData.getInt("key_percent");
                    int frameCount = progressData.getInt("key_frame_count", 0);
                    callbackDispatcher.onPlayProgress(percent, bPos, ePos, currentTask.getRequestId());
                    // The whole progress bundle is forwarded again as event 6002, so listeners can
                    // read keys beyond the three positions.
                    callbackDispatcher.onEvent(6002, progressData, currentTask.getRequestId());
                    break;
                case MSG_SPEAK_PAUSED:
                    callbackDispatcher.onSpeakPaused(currentTask.getRequestId());
                    LogUtil.d(TAG, "onSpeakPaused");
                    break;
                case MSG_SPEAK_RESUMED:
                    callbackDispatcher.onSpeakResumed(currentTask.getRequestId());
                    LogUtil.d(TAG, "onSpeakResumed");
                    break;
                case MSG_PLAY_COMPLETED:
                    reportSessionEvent(4);
                    callbackDispatcher.onPlayCompleted(currentTask.getRequestId());
                    LogUtil.d(TAG, "onPlayCompleted");
                    break;
                case MSG_EVENT:
                    if (msg.arg1 == EVENT_NET_REUSE) {
                        Bundle bundle = (Bundle) msg.obj;
                        int result = bundle.getInt("key_net_reuse");
                        sendSessionEvent(17, result, 0, null);
                    } else if (msg.arg1 == 5003) {
                        Bundle bundle = (Bundle) msg.obj;
                        String sid = bundle.getString("key_tts_sid");
                        sendSessionEvent(7, 0, 0, sid);
                        callbackDispatcher.onEvent(msg.arg1, (Bundle) msg.obj, currentTask.getRequestId());
                    } else {
                        // Event 5002's error code is recorded as session event 20, then forwarded
                        // like any other event.
                        if (msg.arg1 == 5002) {
                            Bundle bundle = (Bundle) msg.obj;
                            int errorCode = bundle.getInt("key_error_code");
                            sendSessionEvent(20, errorCode, 0, null);
                        }
                        callbackDispatcher.onEvent(msg.arg1, (Bundle) msg.obj, currentTask.getRequestId());
                    }
                    LogUtil.i(TAG, "onEvent " + msg.arg1 + " " + msg.obj);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Promotes the requested task to currentTask, starts it, then builds nextTask for
     * key_next_text; it returns the start result even if preparing the next task replaces
     * nextTask.
     */
    private int startWaitTask(Bundle params, String nextText) {
        currentTask = waitTask;
        int result = currentTask.start(params);
        prepareNextTask(params, nextText);
        return result;
    }

    /**
     * Returns 30001 when the engine is destroyed; otherwise returns the start result of whichever
     * task becomes current.
     */
    private int startInternal(Bundle params, int requestId) {
        if (engine.isDestroy()) {
            return 30001;
        }

        // The listener is re-registered on every start when init2 created a session collector.
        if (sessionCollect != null) {
            sessionCollect.setSessionListener(this); // 每次 start 的时候重置一下
        }

        LogUtil.d(TAG, StringUtils.concat("text : ", params.getString("key_text"), " nextText : ",
                params.getString("key_next_text"), " TimeSpeak_Start ", System.currentTimeMillis()));

        String speaker = params.getString("key_speaker");
        sendSessionEvent(0, params.getInt("key_sample_rate"), 0,
                createSessionInfo(requestId, speaker));

        // Set before a task is chosen, so a concurrent doStart sees the engine as busy and
        // re-posts instead of starting again.
        status = STATE_RUNNING;
        opusType = params.getInt("key_opus_type", 1);
        String nextText = params.getString("key_next_text");
        // A nextTask is reused only when matchesParams accepts the new params and its status is 1
        // or 3; any other nextTask is released and the requested task starts instead.
        if (nextTask != null) {
            if (nextTask.matchesParams(params)) {
                if (nextTask.getStatus() == 3
                        || nextTask.getStatus() == 1) {
                    // 已经预合成完成，直接播放
                    currentTask = nextTask;
                    // The task speak just created is dropped because the pre-synthesized one takes
                    // its place.
                    if (waitTask != null) {
                        // 如果上一次合成的任务没有开始合成，则清除掉
                        waitTask.release(false, "create next task");
                        waitTask = null;
                    }

                    // Runs before start so that a further key_next_text is pre-synthesized for the
                    // following call.
                    prepareNextTask(params, nextText);
                    LogUtil.i(TAG,
                            "match pre-synthesized text direct play | " + currentTask.getText());
                    currentTask.setParams(params);
                    return currentTask.start(params);
                } else {
                    // 如果预合成状态为非法，则直接合成当前任务
                    LogUtil.i(TAG, "mNextChain status is Init | " + nextTask.getText());
                    nextTask.release(true, "illegal state");
                    nextTask = null;
                    return startWaitTask(params, nextText);
                }
            } else {
                LogUtil.i(TAG, "mNextChain Text Not Match | " + nextTask.getText());
                nextTask.release(true, "text not match");
                nextTask = null;
                return startWaitTask(params, nextText);
            }
        } else {
            LogUtil.i(TAG, "mNextTask is NULL ");
            // Without a pre-synthesized task, the previous current task is released before the new
            // one starts.
            if (currentTask != null) {
                LogUtil.i(TAG, "stop last task ");
                currentTask.release(true, "next task is null");
            }
            return startWaitTask(params, nextText);
        }
    }

    /**
     * Order of steps: copy params, set up the session collector, report event 12, check params,
     * pick the service, init it. Returns the check code, 11000 when no service exists for the
     * mode, 30002 when the service init fails, else 0.
     */
    public int init2(Bundle params) {
        String businessName = params.getString("key_business_name", "");
        String pkg = params.getString("key_appid");
        String engine_id = params.getString("key_engine_type");

        engineMode = params.getInt("key_engine_mode", 1);
        baseParams = new Bundle();

        BundleUtils.merge(baseParams, params);
        ISessionCollectFactory sessionCollectFactory = (ISessionCollectFactory)
                ModuleManager.getInstance().getFactory("Session");
        if (sessionCollectFactory != null) {
            sessionCollect = sessionCollectFactory.getTtsSessionCollect();
            // The collector shares the builder's looper, the same one the handler uses.
            sessionCollect.init(params, looper);
        }

        // An empty key_business_name falls back to key_appid.
        final String businessNameRef = TextUtils.isEmpty(businessName) ? pkg : businessName;

        sendSessionEvent(12, 0, 0, createEngineInfo(businessNameRef, engine_id));

        int code = ParamCheck.checkEngineInit(params, ModuleManager.getInstance().getSpeechContext().getContext());
        if (code != 0) {
            return code;
        }

        // Modes 1, 2, 5, 6 and 8 load a named module service and mode 4 uses the Ym factory; any
        // other mode leaves ttsService as it was, so a first init2 with such a mode returns 11000.
        if (engineMode == 1) {
            ttsService = (ITTSService) ModuleManager.getInstance().getService("TTSOnline", params, looper);
        } else if (engineMode == 2) {
            ttsService = (ITTSService) ModuleManager.getInstance().getService("TTSOffline", params, looper);
        } else if (engineMode == 5) {
            ttsService = (ITTSService) ModuleManager.getInstance().getService("TTSMixer", params, looper);
        } else if (engineMode == 6) {
            ttsService = (ITTSService) ModuleManager.getInstance().getService("TTSIpc", params, looper);
        } else if (engineMode == 4) {
            YmFactory ymFactory = (YmFactory) ModuleManager.getInstance().getFactory("Ym");
            if (ymFactory != null) {
                ttsService = ymFactory.createTTSService(params);
            }
        } else if (engineMode == 8) {
            ttsService = (ITTSService) ModuleManager.getInstance().getService("TTSFile", params, looper);
        }

        if (ttsService == null) {
            LogUtil.w(TAG, "tts module not found ");
            return 11000;
        }

        int ret = ttsService.init(params);
        int initResult = 0;
        if (ret != 0) {
            initResult = 30002;
        }
        // The service is registered with TTSServiceManager even when its init failed; session
        // event 13 carries the raw init result.
        TTSServiceManager.getInstance().setService(0, ttsService);
        sendSessionEvent(13, ret, 0, null);
        return initResult;
    }

    private EngineInfo createEngineInfo(String businessNameRef, String engine_id) {
        SpeechContext context = ModuleManager.getInstance().getSpeechContext();
        EngineInfo engineInfo = new EngineInfo();
        engineInfo.bizName = businessNameRef;
        engineInfo.ent = engineMode;
        engineInfo.engine_id = engine_id;
        engineInfo.mdName = "tts";
        engineInfo.mdVersion = context.getString("key_sdk_version", "");
        engineInfo.initStartTime = System.currentTimeMillis();
        // Filled like mdVersion above, from the same SpeechContext, read a second time.
        engineInfo.mPkg = ModuleManager.getInstance().getSpeechContext().getString("key_package", "");
        return engineInfo;
    }

    private SessionInfo createSessionInfo(int requestId, String speaker) {
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.mRequestId = String.valueOf(requestId);
        sessionInfo.mSpeaker = speaker;
        return sessionInfo;
    }

    private void reportSessionEvent(int event) {
        sendSessionEvent(event, 0, 0, null);
    }

    /**
     * Without a session collector every report is dropped, so nothing here depends on it.
     */
    private void sendSessionEvent(int event, int arg1, int arg2, Object obj) {
        if (sessionCollect != null) {
            sessionCollect.event(event, arg1, arg2, obj);
        }
    }

    /**
     * Called from speak under the lock and from the handler for MSG_START. When idle it installs
     * the listener, clears queued messages so callbacks from earlier tasks are dropped, and
     * starts; on a start failure the listener gets onError then onEnd with the same request id.
     * When busy it stops the current task and re-posts MSG_START, retrying once per loop turn
     * until MSG_SESSION_END sets IDLE.
     */
    private void doStart(Bundle params, int requestId) {
        LogUtil.i(TAG, "doStart " + status + " mWaitTask = " + (waitTask == null ? "null" : "not null") + " requestId = " + requestId);
        if (waitTask != null && status == STATE_IDLE) {
            callbackDispatcher.setListener(proListener);
            handler.removeCallbacksAndMessages(null);
            int code = startInternal(params, requestId);
            if (code != 0) {
                LogUtil.w(TAG, "startInternal error " + code + " requestId " + requestId);
                callbackDispatcher.onError(new SpeechError(code), requestId);
                callbackDispatcher.onEnd(requestId);
            }
            // Clearing both here means a later MSG_START with no new speak only logs and returns.
            waitTask = null;
            proListener = null;
        } else if (waitTask != null && status != STATE_IDLE) {
            // 说明上一次合成还没有结束，需要等待上一次结束after循环一次
            if (currentTask != null) {
                currentTask.stop();
            }
            handler.obtainMessage(MSG_START, requestId, 0, params).sendToTarget();
        } else if (waitTask != null) {
            LogUtil.w(TAG, "start task failed | " + waitTask.getStatus());
            waitTask = null;
            proListener = null;
        } else {
            LogUtil.w(TAG, "start task failed and task is null ");
        }
    }

    public void connect(int type) {
        if (type == 100 && ttsService != null) {
            ttsService.connect();
        }
    }

    /**
     * The next task gets its own copy of params and a freshly generated request id; an empty
     * key_next_text drops the nextTask reference.
     */
    private void prepareNextTask(Bundle params, String nextText) {
        if (!TextUtils.isEmpty(nextText)) {
            int requestId = SessionUtils.generateReqId();
            nextTask = createTask(new Bundle(params), true, requestId);
        } else if (nextTask != null) {
            nextTask = null;
        }
    }

    /**
     * engineMode is passed on as the task's encode type.
     */
    private SynthesisTask createTask(Bundle nextParams, boolean isPreSynthesize, int requestId) {
        return new SynthesisTask.Builder()
                .setHandler(handler)
                .setTtsService(ttsService)
                .setParams(nextParams)
                .setRequestId(requestId)
                .setPreSynthesized(isPreSynthesize)
                .setEncodeType(engineMode)
                .build();
    }

    /**
     * Releases all three slots but clears only waitTask; currentTask stays referenced so later
     * callbacks can still read its request id.
     */
    private void stopAllTasks(String reason) {
        if (currentTask != null) {
            currentTask.release(true, reason);
        }
        if (nextTask != null) {
            nextTask.release(true, reason);
        }
        if (waitTask != null) {
            waitTask.release(true, reason);
            waitTask = null;
        }
    }

    /**
     * Fills the speaker-specific resource keys from base before merging; for example, with no
     * key_tts_speaker_res_path anywhere and key_tts_res_path "/a" in base, params gets
     * key_tts_speaker_res_path "/a".
     */
    private Bundle mergeParams(Bundle params, Bundle base) {
        if (!params.containsKey("key_speaker_res_path_type")) {
            params.putString("key_speaker_res_path_type", base.containsKey("key_speaker_res_path_type") ?
                        base.getString("key_speaker_res_path_type") : base.getString("key_res_path_type"));
        }
        if (!params.containsKey("key_tts_speaker_res_path")) {
            params.putString("key_tts_speaker_res_path", base.containsKey("key_tts_speaker_res_path") ?
                    base.getString("key_tts_speaker_res_path") : base.getString("key_tts_res_path"));
        }

        BundleUtils.merge(params, base);

        return params;
    }

    public Synthesizer(SynthesizerBuilder builder) {
        // Both the handler and the looper field come from the builder; callbacks to the caller go
        // through the main-thread handler of the SpeechContext instead.
        handler = new Handler(SynthesizerBuilder.getLooper(builder), messageCallback);
        looper = SynthesizerBuilder.getLooper(builder);
        engine = SynthesizerBuilder.getEngine(builder);
        callbackDispatcher = new MainThreadSynthesizeListener(
                ModuleManager.getInstance().getSpeechContext().getMainHandler());
    }


    /**
     * 释放引擎资源
     */
    @Override
    public synchronized void destroy() {
        LogUtil.i(TAG, "start destroy ");
        handler.removeCallbacksAndMessages(null);
        reportSessionEvent(11);
        stopAllTasks("user destroy");
        // The service is destroyed after all tasks are released, since the tasks hold references
        // to it.
        ttsService.destroy();
        if (sessionCollect != null) {
            sessionCollect.release();
        }
    }

    /**
     * 获取支持的发音人列表
     */
    @Override
    public Bundle getSupportSpeakers() {
        // Returns null both when there is no service and when it reports no speakers.
        if (ttsService != null) {
            String speakers = ttsService.getSupportSpeakers();
            if (!TextUtils.isEmpty(speakers)) {
                Bundle ret = new Bundle();
                ret.putString("key_support_speakers", speakers);
                return ret;
            }
        }
        return null;
    }

    @Override
    public boolean isSpeaking() {
        return currentTask != null && currentTask.isPlaying();
    }

    @Override
    public void onSessionFinished(Bundle bundle) {
        callbackDispatcher.onEnd(currentTask.getRequestId());
        if (bundle != null) {
            LogUtil.i(TAG, "onEnd | " + bundle.toString() + " " + currentTask.getRequestId());
        } else {
            LogUtil.i(TAG, "onEnd | " + currentTask.getRequestId());
        }
    }

    @Override
    public void pause() {
        LogUtil.i(TAG, "user pause");
        if (currentTask != null) {
            currentTask.pause();
        }
    }

    @Override
    public void resume() {
        LogUtil.i(TAG, "user resume");
        if (currentTask != null) {
            currentTask.resume();
        }
    }

    @Override
    public synchronized int speak(Bundle params, ISynthesizeProListener listener) {
        int requestId = params.getInt("key_request_id");
        params.remove("key_request_id");

        params = new Bundle(params);
        params = mergeParams(params, baseParams);
        Context context = ModuleManager.getInstance().getSpeechContext().getContext();
        int code = ParamCheck.checkStart(params, engineMode, context);
        if (code != 0) {
            return code;
        }
        // A requested task that has not started yet is stopped before a newer request replaces it.
        if (waitTask != null) {
            waitTask.stop();
        }
        // Returns 0 here even when the start later fails; such failures reach the listener through
        // doStart.
        waitTask = createTask(params, false, requestId);

        proListener = listener;
        doStart(params, requestId);
        return code;
    }

    @Override
    public void stop() {
        LogUtil.i(TAG, "user stop");
        waitTask = null;
        proListener = null;
        reportSessionEvent(11);
        stopAllTasks("user stop");
    }

    @Override
    public void uploadText(final String text) {
        // Runs off the caller's thread with a new request id; does nothing if init2 has not yet
        // set a service.
        SpeechThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (ttsService != null) {
                    long reqId = SessionUtils.generateReqId();
                    ttsService.uploadText(text, reqId);
                }
            }
        });
    }

    public static class SynthesizerBuilder {
        private Looper looper;
        private IEngine engine;

        public SynthesizerBuilder setLooper(Looper looper) {
            this.looper = looper;
            return this;
        }

        public SynthesizerBuilder setEngine(IEngine engine) {
            this.engine = engine;
            return this;
        }

        public Synthesizer build() {
            return new Synthesizer(this);
        }

        public static Looper getLooper(SynthesizerBuilder builder) {
            return builder.looper;
        }

        public static IEngine getEngine(SynthesizerBuilder builder) {
            return builder.engine;
        }
    }
}
