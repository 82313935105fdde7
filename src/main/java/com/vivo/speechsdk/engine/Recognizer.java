/*
 * Runs a speech recognition session: prepare picks an ASR service by engine mode, initEngine
 * initializes it, and start builds a DataQueue of interceptors (recording or external audio,
 * cache, optional VAD and encoder, then ASR) that carries audio and stop, cancel and release
 * commands. Service and pipeline events become messages on the module work looper, where
 * messageCallback forwards them to the client listener and the session collector. State goes from
 * idle to listening, then to preparing on a stop or final result, or to cancelling, and to
 * speech-end when the module end reports pass the release check. prepare must run before
 * initEngine and start, and start may run before initEngine finishes.
 */
package com.vivo.speechsdk.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.performance.PerformanceTimer;
import com.vivo.speechsdk.core.pipeline.DataQueue;
import com.vivo.speechsdk.sdktools.SdkToolClient;
import com.vivo.speechsdk.callback.RecognizerProHandler;
import com.vivo.speechsdk.callback.UpdateHotwordHandler;
import com.vivo.speechsdk.interceptor.AsrInterceptor;
import com.vivo.speechsdk.interceptor.CacheInterceptor;
import com.vivo.speechsdk.interceptor.EncoderInterceptor;
import com.vivo.speechsdk.interceptor.RecordInterceptor;
import com.vivo.speechsdk.interceptor.StateEventInterceptor;
import com.vivo.speechsdk.interceptor.VadInterceptor;
import com.vivo.speechsdk.api.ISpeechEngine;
import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.asr.api.ASREngine;
import com.vivo.speechsdk.asr.api.IRecognizer;
import com.vivo.speechsdk.asr.api.IRecognizerProListener;
import com.vivo.speechsdk.asr.api.IUpdateHotWordListener;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.BundleUtils;
import com.vivo.speechsdk.common.utils.ILog;
import com.vivo.speechsdk.common.utils.LoggerManager;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.asr.ASRConstants;
import com.vivo.speechsdk.module.api.asr.ASRServiceListener;
import com.vivo.speechsdk.module.api.asr.IASRService;
import com.vivo.speechsdk.module.api.asr.ResultInfo;
import com.vivo.speechsdk.module.api.asr.SessionTracker;
import com.vivo.speechsdk.module.api.asr.UpdateHotwordListener;
import com.vivo.speechsdk.module.api.session.EngineInfo;
import com.vivo.speechsdk.module.api.session.ISessionCollect;
import com.vivo.speechsdk.module.api.session.ISessionCollectFactory;
import com.vivo.speechsdk.module.api.session.SessionListener;
import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.api.vad.IVadService;
import com.vivo.speechsdk.module.api.ym.YmFactory;

import java.io.File;
import java.util.Arrays;

public class Recognizer implements IRecognizer, ASRServiceListener, SessionListener {

    // ---- Module flags (allModules / releasedModules) ----
    public static final int FLAG_ASR = 1;
    //等待超时
    public static final int FLAG_WAIT_TIMEOUT = 2;
    //录音模块
    public static final int FLAG_RECORD = 4;
    //缓存模块
    public static final int FLAG_CACHE = 8;
    //Vad模块
    public static final int FLAG_VAD = 16;
    //opus编码模块
    public static final int FLAG_ENCODER = 32;

    // ---- Handler messages handled on the work looper ----
    public static final int MSG_RECORD_START = 103;
    /**
     * Message codes that messageCallback switches on. MSG_RESERVED_110 and MSG_RESERVED_111 have
     * no case there and fall to the default branch.
     */
    public static final int MSG_RECORD_END = 104;
    public static final int MSG_EVENT = 105;
    public static final int MSG_ERROR = 106;
    public static final int MSG_SESSION_END = 107;
    public static final int MSG_VOLUME = 108;
    public static final int MSG_TIMEOUT = 109;
    public static final int MSG_RESERVED_110 = 110;
    public static final int MSG_RESERVED_111 = 111;

    public static final int MSG_SPEECH_START = 101;
    public static final int MSG_SPEECH_END = 102;

    //通知ASR服务开始一次识别
    private static final int ACTION_START_ASR = 1000;
    //等待上一次onEnd后再执行start
    private static final int MSG_START_PENDING = 1100;

    // ---- Timing constants ----
    private static final String TAG = "Recognizer";
    /** Session duration below which a record-only close is reported as no data. */
    private static final int END_WAIT_MS = 1000;
    private static final int UNUSED_TIMEOUT_MS = 2000;
    // 60s
    private static final int REQUEST_TIMEOUT_MS = 1000 * 60;
    /** Delay (ms) used while start() waits for the previous session to end. */
    private static final int POLL_DELAY_MS = 50;

    // ---- Recognizer state values ----
    //空闲状态
    private static final int STATE_IDLE = 0;
    /**
     * Entered through setPreparingIfIdle after a stop request, a final result, speech end or error
     * 30214. It marks a session that is winding down, and isListening still counts it.
     */
    private static final int STATE_PREPARING = 1;
    //正在取消中
    private static final int STATE_CANCELLING = 2;
    /**
     * Set by start before the pipeline is built. feedAudioData accepts audio only in this state.
     */
    private static final int STATE_LISTENING = 3;
    /**
     * Set when MSG_SESSION_END ends the session. start treats it like idle, and errors that arrive
     * in this state are logged, not reported.
     */
    private static final int STATE_SPEECH_END = 4;
    // ---- Stop bitmask values ----
    private static final int STOP_NONE = 0;
    /**
     * STOP_WAIT marks that an error was already reported or the engine start failed. STOP_ENGINE
     * marks that a non-empty result arrived. Either one suppresses the no-result error at session
     * end.
     */
    private static final int STOP_WAIT = 2;
    private static final int STOP_ENGINE = 4;
    /**
     * initCode keeps this value until initEngine stores the service's init code. start accepts
     * only this value or 0.
     */
    private static final int INIT_PENDING = -1;

    // ---- Audio pipeline events ----
    private static final int EVENT_PREPARE = 0;
    /**
     * Pipeline commands are sent through fireProcess, or through fireData when they carry audio or
     * a value. EVENT_START is fired by start when init already succeeded, or by initEngine when
     * init completes during a listening session.
     */
    private static final int EVENT_START = 1;
    private static final int EVENT_STOP = 2;
    private static final int EVENT_CANCEL = 3;
    /**
     * Sent with a PCM chunk from feedAudioData through writeAudio.
     */
    private static final int EVENT_AUDIO = 4;
    private static final int EVENT_DESTROY = 5;
    /**
     * Carries 1 for the last result and 0 otherwise.
     */
    private static final int EVENT_RESULT = 7;
    /**
     * Sent once per session, when MSG_SESSION_END decides the session is over, just before state
     * becomes STATE_SPEECH_END.
     */
    private static final int EVENT_RELEASE = 8;

    private final ISpeechEngine speechEngine;
    /**
     * Built on the SDK callback looper and reused across sessions. start installs each new
     * session's listener with setListener.
     */
    private final RecognizerProHandler resultListener;
    private ILog logger;
    //引擎初始化时的bundle信息
    private Bundle configParams;
    // session上报模块
    private ISessionCollect sessionCollect;

    // 这里是经过处理的start参数的Bundle
    private Bundle startParams;

    // ---- Runtime objects ----
    //ASRService模块，用来向ASRService模块发送start、action、destroy等请求
    private volatile IASRService asrService;
    //engine的handler，用来处理引擎的各种事件消息
    private final Handler workHandler;
    private IVadService vadService;
    /**
     * Copied from arg2 of a MSG_SESSION_END whose arg1 is FLAG_VAD. When VAD is enabled, a value
     * of 1 turns the no-result error into 30214 instead of 30206.
     */
    private volatile int cancelCode;

    /**
     * Bits of the pipeline modules in the current session, built in start from the FLAG_ values.
     * FLAG_ASR is never added, so the ASR end report pushes releasedModules above it.
     */
    private volatile int allModules = FLAG_CACHE;
    /**
     * Bits of the modules that have reported their end through MSG_SESSION_END. start resets it,
     * and it is compared with allModules to decide when the session is over.
     */
    private volatile int releasedModules = STOP_NONE;
    private volatile int state = STATE_IDLE;
    /**
     * start clears these bits. Bits are only added during a session.
     */
    private volatile int stopMask = STOP_NONE;
    /**
     * Written by initEngine under the monitor and read by start, which may run on another thread.
     */
    private volatile int initCode = INIT_PENDING;
    /**
     * Copied from key_engine_mode in prepare. Mode 1 enables the Opus encoder interceptor and mode
     * 4 disables VAD. The value also goes to the VAD interceptor, the collector and EngineInfo.
     */
    private int engineMode = 1;

    /** Wraps events/PCM for the audio pipeline and downstream interceptors. */
    private DataQueue<byte[]> audioPipeline;

    /**
     * Guards only the updates of allModules and releasedModules. State and pipeline changes use
     * the monitor on this instead.
     */
    private final Object lock = new Object();

    /**
     * Wall-clock start of the current session. It measures the wait time for the close-code 1003
     * no-result case.
     */
    private volatile long startTime;
    /**
     * Stays 1001 until event 10003 reports another value. start does not reset it, and only 1003
     * changes how the no-result error is chosen.
     */
    private int closeCode = 1001;

    /**
     * Gets the session collector, copies and validates params, then picks the ASR service by mode:
     * 1 ASROnline, 2 ASROffline, 3 or 5 ASRMixer, 4 from the Ym factory, 6 ASRIpc. An unknown mode
     * gives 30113 and a missing factory or service gives 11000. The collector is created and
     * initialized before the parameter check, so it stays set even if the check fails.
     */
    public int prepare(Bundle params) {
        ISessionCollectFactory factory = (ISessionCollectFactory) ModuleManager.getInstance().getFactory("Session");
        if (factory == null) {
            logger.w(TAG, "session module not found ");
            return 11000;
        }
        sessionCollect = factory.getAsrSessionCollect(speechEngine.getId());
        sessionCollect.init(params, ModuleManager.getInstance().workLooper());
        configParams = new Bundle();
        BundleUtils.merge(configParams, params);
        int status = ParamChecker.checkInitParams(configParams);
        if (status != 0) {
            return status;
        }
        // A missing key_engine_mode falls back to mode 1, the online service.
        int mode = configParams.getInt("key_engine_mode", 1);
        engineMode = mode;
        if (mode == 1) {
            asrService = (IASRService) ModuleManager.getInstance()
                    .getService("ASROnline", configParams, ModuleManager.getInstance().workLooper());
        } else if (mode == 2) {
            asrService = (IASRService) ModuleManager.getInstance()
                    .getService("ASROffline", configParams, ModuleManager.getInstance().workLooper());
        } else if (mode == 3 || mode == 5) {
            asrService = (IASRService) ModuleManager.getInstance()
                    .getService("ASRMixer", configParams, ModuleManager.getInstance().workLooper());
        } else if (mode == 4) {
            // Mode 4 builds the service from the Ym factory and passes no work looper. A missing
            // factory skips the assignment.
            YmFactory ymFactory = (YmFactory) ModuleManager.getInstance().getFactory("Ym");
            if (ymFactory != null) {
                asrService = ymFactory.createASRService(configParams);
            }
        } else if (mode == 6) {
            asrService = (IASRService) ModuleManager.getInstance()
                    .getService("ASRIpc", configParams, ModuleManager.getInstance().workLooper());
        } else {
            return 30113;
        }
        if (asrService == null) {
            logger.w(TAG, "asr module not found ");
            return 11000;
        }
        return 0;
    }

    /**
     * Loads optional native libraries, reports collector event 12, then initializes the ASR
     * service with this object as its listener. It returns the init code after reporting event 13.
     */
    public int initEngine() {
        String bizName = configParams.getString("key_business_name", "");
        String appId = configParams.getString("key_appid");

        loadNativeLibraries(configParams.getString("key_native_library"));

        // An empty business name is replaced by the app id as the engine info's name.
        notifySessionCollect(12, 0, 0,
                              buildEngineInfo(TextUtils.isEmpty(bizName) ? appId : bizName));

        int initCode0 = asrService.init(configParams, this);
        // Holding the monitor makes the initCode store and the state check atomic with start,
        // which locks the same object. A start that ran first saw INIT_PENDING and skipped
        // asrService.start, so that step happens here.
        synchronized (this) {
            this.initCode = initCode0;

            if (state == STATE_LISTENING) {

                if (this.initCode != 0) {
                    workHandler.obtainMessage(MSG_ERROR, this.initCode, 0).sendToTarget();
                    logger.w(TAG, "stop reason | engine init failed code "  + this.initCode);
                } else {

                    // startParams is always set when state is LISTENING, because start assigns it
                    // before it changes state.
                    int result = asrService.start(startParams);
                    if (result != 0) {
                        workHandler.obtainMessage(MSG_ERROR, result, 0).sendToTarget();
                        logger.w(TAG, "stop reason | engine start failed ");
                    }
                    else {
                        logger.i(TAG, "fireProcess EVENT_START on engine ready" );
                        audioPipeline.fireProcess(EVENT_START);
                    }

                }
            }
            else {
                // With no listening session, only the code is logged. A later start calls
                // asrService.start itself if the code is 0, or returns 30001 if it is not.
                logger.w(TAG, "engine init | " + this.initCode);
            }

        }

        notifySessionCollect(13, this.initCode, 0, null);
        SdkToolClient.getInstance().sendBundle(10003, configParams);
        return this.initCode;
    }

    @Override
    public synchronized void cancel() {
        // Reason 22 becomes the collector's session event. destroy passes 23.
        cancelRecognition(22);
    }

    @Override
    public void destroy() {
        // Read before cancelling. It decides whether to start the destroy delay timer, which
        // onSessionFinished stops once the engine is destroyed.
        boolean isListening = isListening();

        cancelRecognition(23);
        logger.i(TAG, "start destroy");
        // With no pipeline, because start never ran, the service is destroyed directly. Otherwise
        // destruction goes through the pipeline with EVENT_DESTROY.
        if (audioPipeline == null) {
            if (asrService != null) {
                asrService.destroy();
            }
        } else {
            sendPipelineCommand(EVENT_DESTROY);
        }
        ISessionCollect collect = this.sessionCollect;
        if (collect != null) {
            collect.release();
        }

        if (isListening) {
            PerformanceTimer.startTimer("destroy delay");
        }
    }

    @Override
    public void doAction(int action, Bundle params) {
        // Does nothing until prepare has set a service.
        if (asrService != null) {
            asrService.action(action, params);
        }
    }

    @Override
    public void feedAudioData(byte[] audioData, int length) {
        // Audio is accepted only in STATE_LISTENING, so chunks fed after stop or cancel are
        // dropped.
        if (state == STATE_LISTENING) {
            // Example: a 640-byte buffer with length 320 yields a 320-byte copy. A length equal to
            // or larger than the array, or a negative one, passes the caller's array itself.
            byte[] data = (audioData != null && length >= 0 && length < audioData.length)
                    ? Arrays.copyOf(audioData, length) : audioData;
            writeAudio(EVENT_AUDIO, data);
        }
    }

    @Override
    public boolean isListening() {
        // Counting PREPARING and CANCELLING as listening lets stop and cancel still act while a
        // session winds down, and makes start defer instead of beginning a new session.
        return state == STATE_LISTENING || state == STATE_CANCELLING || state == STATE_PREPARING;
    }

    @Override
    public void onError(int error, String description) {
        // Unlike postHandlerMessage, this always queues the message, even on the work looper. The
        // description travels as obj to the MSG_ERROR handling.
        workHandler.obtainMessage(MSG_ERROR, error, 0, description).sendToTarget();
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        // Most service events become MSG_EVENT with a client code: 10001→5002, 10002→5003,
        // 10007→6000, 10009→5009, 10014→5015. Event 10004 ends the ASR module, and 10003 only
        // stores the close code. Events 10010, 10011 and 10013 only feed the tracker or collector,
        // and 10012 calls the listener directly.
        logger.i(TAG, "module event " + ASRConstants.eventName(eventType) + " " + StringUtils.toString(params));
        switch (eventType) {
            case 10001: {
                // Branches that read from params require a non-null Bundle.
                int tcpErrorCode = params.getInt("key_error_code");
                SessionTracker.getInstance().error(tcpErrorCode);
                postHandlerMessage(MSG_EVENT, 5002, 0, params);
                break;
            }
            case 10002:
                notifySessionCollect(7, 0, 0, params.getString("key_sid"));
                SessionTracker.getInstance().track(7);
                postHandlerMessage(MSG_EVENT, 5003, 0, params);
                break;
            case 10003:
                closeCode = params.getInt("key_close_code");
                break;
            case 10004:
                // arg1 FLAG_ASR marks the ASR module released. Since FLAG_ASR is not part of
                // allModules, this pushes releasedModules above it.
                postHandlerMessage(MSG_SESSION_END, FLAG_ASR, 0, null);
                break;
            case 10007:
                postHandlerMessage(MSG_EVENT, 6000, 0, params);
                break;
            case 10009:
                postHandlerMessage(MSG_EVENT, 5009, 0, params);
                break;
            case 10010: {
                int netReuse = params.getInt("key_net_reuse");
                SessionTracker.getInstance().track(5, netReuse);
                notifySessionCollect(17, netReuse, 0, null);
                break;
            }
            case 10011:
                SessionTracker.getInstance().track(6);
                notifySessionCollect(20, 0, 0, params);
                break;
            case 10012: {
                RecognizerProHandler listener = this.resultListener;
                if (listener != null) {
                    listener.onEvent(5011, null, speechEngine.getId());
                }
                break;
            }
            case 10013:
                notifySessionCollect(19, 0, 0, params);
                break;
            case 10014:
                postHandlerMessage(MSG_EVENT, 5015, 0, params);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(ResultInfo resultInfo) {


        // Filters and routes a service result, then decides whether it should end the session.
        SessionTracker.getInstance().track(8);

        // FLAG_WAIT_TIMEOUT has the value 2, the same as STOP_WAIT. So results are dropped once
        // STOP_WAIT is in stopMask, after a failed engine start or a reported error.
        if (isFlagSet(FLAG_WAIT_TIMEOUT)) {
            logger.w(TAG, "drop onResult | " + resultInfo.toString());
            return;
        }
        if (logger.isPrivateLog()) {
            logger.v(TAG, "onResult | " + resultInfo.toString());
        }


        // Type-2 results skip this collector event; they are recorded as session event 15 further
        // down.
        if (resultInfo.mResType != 2) {
            notifySessionCollect(6, (resultInfo.mIsLast ? 1 : 0), engineMode,
                    resultInfo.mResultJson);
            }

        // An empty result returns before STOP_ENGINE is set, so it does not count as a result when
        // the session end checks for one.
        if (TextUtils.isEmpty(resultInfo.mResultJson)) {
            return;
        }

        // Records that the engine produced a result, which keeps MSG_SESSION_END from reporting a
        // no-result error.
        addStopFlag(STOP_ENGINE);
        // Type-3 results go to the listener as event 7000 instead of through onResult.
        if (!forwardAudioResult(resultInfo)) {
            resultListener
                    .onResult(resultInfo.mResType, resultInfo.mResultJson, speechEngine.getId());
        }
        sendPipelineValue(EVENT_RESULT, resultInfo.mIsLast ? 1 : 0);

        // A last type-3 result ends the session the same way as a last type-1 result below.
        handleLastResult(resultInfo);

        // A last type-1 result stops the session. setPreparingIfIdle leaves CANCELLING unchanged,
        // so a session already cancelling gets EVENT_CANCEL again, while any other session gets
        // EVENT_STOP.
        if (resultInfo.mResType == 1 && resultInfo.mIsLast) {
            notifySessionCollect(14, resultInfo.mVadCode, 0, null);
            if (resultInfo.mCode == 10008) {
                resultListener.onEvent(5008, null, speechEngine.getId());
            }
            synchronized (this) {
                if (isListening()) {
                    setPreparingIfIdle();

                    logger.i(TAG, "stop reason | isLast=true vadCode=" + resultInfo.mVadCode);
                    sendPipelineCommand(state == STATE_PREPARING ? EVENT_STOP : EVENT_CANCEL);
                }
            }

        }

        // 处理NLU
        if (resultInfo.mResType == 2) {
            recordSessionEvent(15);
            if (resultInfo.mIsLast) {
                synchronized (this) {
                    if (isListening()) {
                        setPreparingIfIdle();

                        logger.i(TAG, "stop reason | get nlu");
                        sendPipelineCommand(state == STATE_PREPARING ? EVENT_STOP : EVENT_CANCEL);
                    }
                }
            }
        }
        // A type-0 result ends the session when it is the last one or carries code 9, using the
        // same stop-or-cancel choice.
        if (resultInfo.mResType == 0 && (resultInfo.mCode == 9 || resultInfo.mIsLast)) {
            synchronized (this) {
                if (isListening()) {
                    setPreparingIfIdle();

                    logger.i(TAG, "stop reason | lasr code=9");
                    sendPipelineCommand(state == STATE_PREPARING ? EVENT_STOP : EVENT_CANCEL);
                }
            }
        }
    }

    @Override
    public void onSessionFinished(Bundle params) {
        // 同步给工具
        SdkToolClient.getInstance().sendBundle(10006, params);
        resultListener.onEvent(5010, params, speechEngine.getId());
        resultListener.onEnd(speechEngine.getId());
        if (params != null) {
            logger.i(TAG, "onEnd | " + params.toString());
        } else {
            logger.i(TAG, "onEnd | null");
        }
        if (speechEngine.isDestroy()) {
            PerformanceTimer.stopDefaultTimer("destroy delay");
            logger.w(TAG, "destroy thread delay");
        }
    }

    @Override
    public synchronized int start(Bundle startParamsSrc, IRecognizerProListener handler) {
        // Only a failed initialization blocks start. With INIT_PENDING, start builds the pipeline
        // and leaves asrService.start to initEngine.
        if (initCode != INIT_PENDING && initCode != 0) {
            return 30001;
        }
        //如果状态在正在识别中，
        if (state == STATE_LISTENING) {
            return 30211;
        }
        // While an earlier session is stopping or cancelling, the request is re-posted after 50 ms
        // and replaces any earlier pending one. messageCallback then calls start again, which
        // defers again until the state leaves these values, and this call returns 0 at once.
        if (state == STATE_PREPARING || state == STATE_CANCELLING) {
            // give onEnd a little bit time
            workHandler.removeMessages(MSG_START_PENDING);
            Message msg = Message.obtain(workHandler, MSG_START_PENDING);
            msg.setData(startParamsSrc);
            msg.obj = handler;
            logger.w(TAG, "waiting onEnd then start !!!");
            workHandler.sendMessageDelayed(msg, POLL_DELAY_MS);
            return 0;
        }

        PerformanceTimer.startTimer("record start");
        // 合并SDK的config参数
        this.startParams = new Bundle(startParamsSrc);
        BundleUtils.merge(startParams, configParams);

        int status = ParamChecker.checkStartParams(startParams);
        if (status != 0) {
            return status;
        }

        SessionTracker.getInstance().track(1);
        sessionCollect.setSessionListener(this);
        notifySessionCollect(0, 0, 0, startParams);
        // 缓存模块始终存在
        allModules = FLAG_CACHE;
        // The module masks and stop flags start fresh for each session; closeCode and cancelCode
        // are left as they were.
        releasedModules = STOP_NONE;
        stopMask = STOP_NONE;
        resultListener.setListener(handler);

        // State becomes LISTENING before the pipeline exists, which is why the VAD failure path
        // below resets it.
        state = STATE_LISTENING;
        startTime = System.currentTimeMillis();


        // A new pipeline is created for each session, bound to the work looper handler and the
        // merged parameters.
        audioPipeline = new DataQueue<>(workHandler, startParams);

        // audio pipeline
        boolean innerRecord = startParams.getBoolean("key_inner_record", true);
        boolean volumeEnable = startParams.getBoolean("key_volume_enable", true);
        final StringBuilder chainLog = new StringBuilder("add chain ");

        if (innerRecord) {
            audioPipeline.addInterceptor(new RecordInterceptor());
            addModuleMask(FLAG_RECORD);
            chainLog.append("RecordInterceptor ");
        } else {
            audioPipeline.addInterceptor(new StateEventInterceptor());
            chainLog.append("NullRecordInterceptor ");
        }

        // The cache interceptor is always present, matching the FLAG_CACHE preset in allModules.
        audioPipeline.addInterceptor(new CacheInterceptor( volumeEnable,
               false, sessionCollect));
        chainLog.append("CacheInterceptor ");

            // vad module
        boolean vadEnabled = isVadEnabled();
        if (vadEnabled) {
            vadService = (IVadService) ModuleManager.getInstance()
                    .getService("Vad", startParams, ModuleManager.getInstance().workLooper());
            // A missing VAD service returns 11000 after the state has already been set to
            // STATE_LISTENING. The state and the unfinished pipeline are reset before returning.
            if (vadService == null) {
                state = STATE_IDLE;
                audioPipeline = null;
                return 11000;
            }

            audioPipeline.addInterceptor(new VadInterceptor(vadService, engineMode, sessionCollect));
            addModuleMask(FLAG_VAD);
            chainLog.append("VadInterceptor ");
        }
        // opus encoder
        boolean isCompress = startParams.getBoolean("key_encode_enable", true);
        // The encoder is used only in online mode 1, and only when key_encode_enable is true or
        // absent. key_opus_type defaults to 1.
        if (isCompress && engineMode == 1) {
            int opusType = startParams.getInt("key_opus_type", 1);
            audioPipeline.addInterceptor(new EncoderInterceptor(opusType, sessionCollect));
            addModuleMask(FLAG_ENCODER);
            chainLog.append("EncoderInterceptor ");
        }

        // asr engine
        audioPipeline.addInterceptor(new AsrInterceptor(asrService, startParams,
                ModuleManager.getInstance().workLooper()));
        // EVENT_PREPARE is fired once the chain is complete, with the ASR interceptor last, and
        // before the start action is sent to the service.
        audioPipeline.fireProcess(EVENT_PREPARE);
        chainLog.append("ASRInterceptor ");

        // 通知ASR服务开始识别
        asrService.action(ACTION_START_ASR, startParams);

        // then start
        if (initCode == 0) {
            // The engine is started here only when init already succeeded. With INIT_PENDING,
            // status keeps the 0 from ParamChecker.
            status = asrService.start(startParams);
            if (status == 0) {
                audioPipeline.fireProcess(EVENT_START);

                // 非麦克风音频来源，60秒后超时
                int audioSource = startParams.getInt("key_request_mode");
                // Any non-zero request mode without key_infinite gets a MSG_TIMEOUT carrying 30205
                // after 60 000 ms. The first MSG_SESSION_END removes it.
                if (audioSource != 0 && !startParams.getBoolean("key_infinite",false)) {
                    Message msg = Message.obtain(workHandler, MSG_TIMEOUT,
                            30205, 0);
                    workHandler.sendMessageDelayed(msg, REQUEST_TIMEOUT_MS);
                }
                // When this key is present, a Runnable throws NullPointerException on the work
                // looper after the given number of milliseconds.
                if (startParams.containsKey("key_delay_crash_for_test")) {
                    int delayCrashForTest = startParams.getInt("key_delay_crash_for_test");
                    workHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Test crash here
                            throw new NullPointerException("key_delay_crash_for_test");
                        }
                    }, delayCrashForTest);
                }
            } else {
                // Engine start failed. STOP_WAIT makes later results drop and blocks the no-result
                // error. The pipeline is cancelled and the status goes back to the caller.
                addStopFlag(STOP_WAIT);
                audioPipeline.fireProcess(EVENT_CANCEL);
            }
        }

        // The merged start parameters are sent to the tool client only after setup is finished.
        SdkToolClient.getInstance().sendBundle(10004, startParams);

        logger.i(TAG, chainLog.toString());
        return status;
    }

    @Override
    public synchronized void stop() {
        // Acts only during a session. A pending deferred start is dropped, EVENT_STOP goes to the
        // pipeline, and state becomes PREPARING unless the session is already cancelling.
        if (isListening()) {
            logger.i(TAG, "doStop = " + state);
            workHandler.removeMessages(MSG_START_PENDING);
            recordSessionEvent(11);
            sendPipelineCommand(EVENT_STOP);
            setPreparingIfIdle();
        }
    }

    @Override
    public void updateHotWord(Bundle params, final IUpdateHotWordListener listener) {
        // Without a service nothing happens and the listener is never called. Otherwise the
        // outcome is relayed through a handler on the callback looper.
        if (asrService != null) {
            final UpdateHotwordHandler hotwordHandler = new UpdateHotwordHandler(ModuleManager
                    .getInstance().getSpeechContext().getCallbackLooper(), listener);
            asrService.updateHotWord(params, new UpdateHotwordListener() {
                @Override
                public void onSuccess() {
                    hotwordHandler.onSuccess();
                }

                @Override
                public void onError(int errorCode, String errorInfo) {
                    hotwordHandler.onError(errorCode, errorInfo);
                }
            });
        }
    }

    // ===== Constructor ======

    public Recognizer(ASREngine.Builder builder) {
        // messageCallback is a field initializer, which Java runs before this body, so it is
        // already set when the handler is built. Messages are handled on the module work looper.
        this.speechEngine = builder.getEngine();
        this.logger = LoggerManager.getLogger(speechEngine.getId());
        this.workHandler = new Handler(ModuleManager.getInstance()
                .workLooper(), messageCallback);
        this.resultListener = new RecognizerProHandler(
                ModuleManager.getInstance().getSpeechContext().getCallbackLooper());
    }

    private boolean isVadEnabled() {
        // VAD is on by default. Example: mode 1, request mode 0 and no denoise gives false;
        // request mode 1 gives true. Mode 4 never uses VAD. It reads startParams, so it needs a
        // prior start.
        boolean vadEnable = startParams.getBoolean("key_vad_enable", true);
        int requestMode = startParams.getInt("key_request_mode");
        boolean denoiseEnable = startParams
                .getBoolean("key_denoise");
        return (vadEnable && engineMode != 4)
                && (requestMode != 0 || denoiseEnable);
    }

    /**
     * Runs on the work looper, or inline through postHandlerMessage when already on it. Returning
     * false lets the Handler's own handleMessage run, which this plain Handler leaves empty.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_PENDING:
                    // A deferred start that fails reports the error and ends the listener's
                    // session. The exception is 30211, the code start returns while a session is
                    // listening, where onEnd is held back.
                    int result = start(msg.getData(), (IRecognizerProListener) msg.obj);
                    if (result != 0) {
                        resultListener.onError(new SpeechError(result), speechEngine.getId());
                        if (result != 30211) {
                            resultListener.onEnd(speechEngine.getId());
                        }
                    }
                    break;

                case Recognizer.MSG_SPEECH_START:
                    SessionTracker.getInstance().track(4);
                    recordSessionEvent(2);
                    resultListener.onSpeechStart(speechEngine.getId());
                    break;
                case Recognizer.MSG_SPEECH_END:
                    recordSessionEvent(4);
                    resultListener.onSpeechEnd(speechEngine.getId());
                    // The end of speech stops the session with the usual stop-or-cancel choice,
                    // under the monitor so it cannot interleave with start or cancel.
                    synchronized (Recognizer.this) {
                        if (isListening()) {
                            setPreparingIfIdle();

                            logger.w(TAG, "stop reason | speech stop");
                            sendPipelineCommand(state == STATE_PREPARING ? EVENT_STOP : EVENT_CANCEL);
                        }
                    }
                    break;
                case Recognizer.MSG_RECORD_START:
                    PerformanceTimer.stopDefaultTimer("record start");
                    SessionTracker.getInstance().track(2);
                    recordSessionEvent(1);
                    resultListener.onRecordStart(speechEngine.getId());
                    break;
                case Recognizer.MSG_RECORD_END:
                    recordSessionEvent(5);
                    resultListener.onRecordEnd(speechEngine.getId());
                    break;
                case Recognizer.MSG_EVENT:
                    // For event 5002 the error code is also sent to the collector as event 21.
                    if (msg.arg1 == 5002) {
                        Bundle bundle = (Bundle)msg.obj;
                        int errorCode = bundle.getInt("key_error_code");
                        notifySessionCollect(21, errorCode, 0, null);
                    }
                    resultListener.onEvent(msg.arg1, (Bundle) msg.obj, speechEngine.getId());
                    break;
                case Recognizer.MSG_VOLUME:
                    resultListener.onVolumeChanged(msg.arg1, (byte[]) msg.obj, speechEngine.getId());
                    break;
                case Recognizer.MSG_ERROR:
                case Recognizer.MSG_TIMEOUT:
                    // Every error and timeout is recorded as collector event 16 with its code.
                    notifySessionCollect(16, msg.arg1, 0, null);
                    // Error 30214 winds the session down like a stop and is not reported to the
                    // listener here. Any other code cancels the session.
                    if (msg.arg1 == 30214) {
                        synchronized (Recognizer.this) {
                            if (isListening()) {
                                setPreparingIfIdle();

                                logger.w(TAG, StringUtils.concat("stop reason0 | error ", 30214));
                                sendPipelineCommand(state == STATE_PREPARING ? EVENT_STOP : EVENT_CANCEL);
                            }
                        }
                    } else {
                        synchronized (Recognizer.this) {
                            if (isListening()) {
                                setPreparingIfIdle();

                                logger.w(TAG, "stop reason1 | error " + msg.arg1);
                                sendPipelineCommand(EVENT_CANCEL);
                            }
                        }
                        // STOP_WAIT allows only one onError per session. Errors after
                        // STATE_SPEECH_END, or after an earlier report, are only logged.
                        if (!isFlagSet(STOP_WAIT) && state != Recognizer.STATE_SPEECH_END) {
                            addStopFlag(STOP_WAIT);
                            resultListener
                                    .onError(new SpeechError(msg.arg1, (String) msg.obj), speechEngine.getId());
                        } else {
                            logger.w(TAG, "stop reason2 | error : " + msg.arg1
                                    + " msg : " + (String) msg.obj);
                        }
                    }
                    logger.w(TAG, "stop reason3 | error : " + msg.arg1
                            + " msg : " + (String) msg.obj);
                    break;
                case Recognizer.MSG_SESSION_END:
                    // Any module end removes the 60-second request timeout.
                    workHandler.removeMessages(MSG_TIMEOUT);
                    addReleasedModule(msg.arg1);
                    if (msg.arg1 == FLAG_VAD) {
                        cancelCode = msg.arg2;
                    }
                    // arg1 FLAG_WAIT_TIMEOUT also cancels the pipeline before the release check.
                    if (msg.arg1 == FLAG_WAIT_TIMEOUT) {
                        sendPipelineCommand(EVENT_CANCEL);
                    }
                    logger.i(TAG, String.format("EVENT_END | %d %s all module = %d already release module = %d %s", msg.arg1, getStopMessage(msg.arg1), allModules, releasedModules, String.valueOf(Recognizer.this.hashCode())));

                    synchronized (Recognizer.this) {

                        // Example: recording, cache, VAD and encoder give allModules 60. Once all
                        // four report and ASR adds 1, releasedModules is 61, which is above 60 and
                        // releases the session. Equal masks release only when the session is
                        // cancelling or STOP_WAIT is set.
                        boolean allTrigger = releasedModules == allModules;
                        boolean isCancel = (state == STATE_CANCELLING
                                || isFlagSet(STOP_WAIT));

                        if ((releasedModules > allModules
                                || (allTrigger && isCancel)) && state != STATE_SPEECH_END) {
                            sendPipelineCommand(EVENT_RELEASE);
                            // The no-result error is raised only if no result arrived, no error
                            // was reported, and the session was stopped rather than cancelled.
                            if (!isFlagSet(STOP_ENGINE)) {
                                if (!isFlagSet(STOP_WAIT) && state == STATE_PREPARING) {
                                    // 录音结束但没有任何结果
                                    long waitTime = System.currentTimeMillis()
                                            - startTime;

                                    int currentCancelCode;
                                    SpeechError error;

                                    // Example with closeCode 1003: a session started 700 ms ago
                                    // gets 30215; one started 1500 ms ago gets 30214 and sends
                                    // action 108 to the service.
                                    if (closeCode == 1003) {
                                        if (waitTime < END_WAIT_MS) {
                                            error = new SpeechError(30215);
                                        } else {
                                            error = new SpeechError(30214);
                                            asrService.action(108, null);
                                        }
                                    } else {
                                        if (isVadEnabled()) {
                                            currentCancelCode = cancelCode;

                                            if (currentCancelCode == 1) {
                                                error = new SpeechError(30214);
                                            } else {
                                                error = new SpeechError(30206);
                                            }
                                        } else {
                                            error = new SpeechError(30206);
                                        }
                                    }

                                    resultListener.onError(error, speechEngine.getId());
                                    logger.w(TAG, StringUtils.concat("error no result ", error.getCode()));
                                }
                            }
                            // Moving to STATE_SPEECH_END blocks a second release for the same
                            // session and lets start begin a new one.
                            state = STATE_SPEECH_END;
                            // notify collector
                            recordSessionEvent(10);

                            logger.i(TAG, "session end");
                            // Without a collector, onSessionFinished is never reached, so onEnd is
                            // sent here.
                            if (sessionCollect == null) {
                                SdkToolClient.getInstance().send(10006, 0);
                                resultListener.onEnd(speechEngine.getId());
                                logger.i(TAG, "onEnd 1");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };


    /**
     * 向音频管道发送带参数的事件
     */
    public synchronized void sendPipelineControl(int command, int msgId, int extra) {
        // Reads the pipeline under the monitor and sends a command with no data, the two values as
        // message id and extra. Does nothing before the first start.
        DataQueue<byte[]> pipeline = this.audioPipeline;
        if (pipeline != null) {
            pipeline.fireData(command, null, msgId, extra);
        }
    }

    private void postState(int state) {
        postHandlerMessage(state, 0, 0, null);
    }

    /**
     * Does nothing when there is no collector, for example when prepare failed before creating
     * one.
     */
    private void notifySessionCollect(int type, int arg1, int arg2, Object obj) {
        ISessionCollect collect = this.sessionCollect;
        if (collect != null) {
            collect.event(type, arg1, arg2, obj);
        }
    }

    /**
     * The reason is recorded as the collector's session event. State is set to CANCELLING after
     * EVENT_CANCEL, so the session still counts as listening until MSG_SESSION_END ends it.
     */
    private void cancelRecognition(int reason) {
        synchronized (this) {
            if (isListening()) {
                logger.i(TAG, "doCancel = " + state + " reason = " + reason);
                workHandler.removeMessages(MSG_START_PENDING);

                recordSessionEvent(reason);
                sendPipelineCommand(EVENT_CANCEL);
                state = STATE_CANCELLING;
            }
        }
    }

    private void recordSessionEvent(int index) {
        notifySessionCollect(index, 0, 0, null);
    }

    private void addStopFlag(int stopFlag) {
        stopMask |= stopFlag;
    }

    private boolean isFlagSet(int stopFlag) {
        return (stopMask & stopFlag) != 0;
    }

    /**
     * Maps a single flag to a log label. A combination of flags or an unknown value gives an empty
     * string.
     */
    private String getStopMessage(int stopFlag) {
        switch (stopFlag) {
            case Recognizer.FLAG_RECORD:
                return "record stoped !! ";

            case Recognizer.FLAG_ASR:
                return "asr stoped !! ";

            case Recognizer.FLAG_CACHE:
                return "cache stoped !! ";

            case Recognizer.FLAG_VAD:
                return "vad stoped !! ";

            case Recognizer.FLAG_ENCODER:
                return "encoder stoped !! ";

            case Recognizer.FLAG_WAIT_TIMEOUT:
                return "wait timeout !! ";
        }

        return "";
    }

    /**
     * Moves any other state to PREPARING. A cancelling session is never downgraded to a stop, and
     * a second stop request changes nothing.
     */
    private void setPreparingIfIdle() {
        if (state != STATE_PREPARING && state != STATE_CANCELLING) {
            state = STATE_PREPARING;
        }
    }

    private void addModuleMask(int moduleMask) {
        synchronized (lock) {
            allModules |= moduleMask;
        }
    }

    private void addReleasedModule(int moduleMask) {
        synchronized (lock) {
            releasedModules |= moduleMask;
        }
    }

    /**
     * Handles only type-3 results. The audio frame and segment id are added only when a frame
     * exists, and the result JSON is always included. Returning true tells onResult to skip its
     * onResult callback.
     */
    private boolean forwardAudioResult(ResultInfo resultInfo) {
        if (resultInfo == null || resultInfo.mResType != 3) {
            return false;
        }
        AudioInfo audioInfo = resultInfo.getAudioInfo();
        Bundle bundle = new Bundle();
        if (audioInfo != null && audioInfo.mFrame != null) {
            bundle.putByteArray("key_audio", audioInfo.mFrame);
            bundle.putInt("key_segment_id", audioInfo.mSlice);
        }
        bundle.putString("key_asr_result", resultInfo.mResultJson);
        resultListener.onEvent(7000, bundle, speechEngine.getId());
        return true;
    }

    /**
     * Does the same last-result handling as the type-1 branch in onResult, but for type-3 results.
     */
    private void handleLastResult(ResultInfo resultInfo) {
        if (resultInfo.mResType == 3 && resultInfo.mIsLast) {
            // notify collector
            notifySessionCollect(14, resultInfo.mVadCode, 0, null);
            if (resultInfo.mCode == 10008) {
                resultListener.onEvent(5008, null, speechEngine.getId());
            }
            synchronized (this) {
                if (isListening()) {
                    setPreparingIfIdle();

                    logger.i(TAG, "stop reason | isLast=true vadCode=" + resultInfo.mVadCode);
                    sendPipelineCommand(state == STATE_PREPARING ? EVENT_STOP : EVENT_CANCEL);
                }
            }
        }
    }

    /**
     * The SDK version and package come from SpeechContext and become empty strings when absent.
     * The init start time is taken when the info is built, before the service's init call.
     */
    private EngineInfo buildEngineInfo(String id) {
        SpeechContext context = ModuleManager.getInstance().getSpeechContext();
        EngineInfo info = new EngineInfo();
        info.bizName = id;
        info.ent = engineMode;
        info.mdName = "asr";
        info.mdVersion = context.getString("key_sdk_version", "");
        info.initStartTime = System.currentTimeMillis();
        info.mPkg = context.getString("key_package", "");
        return info;
    }

    /**
     * Loads every entry of the given directory in listing order. An empty path, a path that is not
     * a directory, or an empty listing loads nothing. An Exception from one load is logged and the
     * remaining entries are still loaded.
     */
    private void loadNativeLibraries(String libPath) {
        if (TextUtils.isEmpty(libPath)) {
            return;
        }

        File soFile = new File(libPath);

        if (!soFile.isDirectory()) {
            return;
        }

        File[] listFile = soFile.listFiles();
        if (null == listFile || listFile.length == 0) {
            return;
        }

        for (int i = 0; i < listFile.length; i++) {
            try {
                logger.i(TAG, listFile[i].getAbsolutePath());
                System.load(listFile[i].getAbsolutePath());
            } catch (Exception e) {
                logger.w(TAG, "System load faild " + listFile[i].getAbsolutePath());
            }
        }
    }

    /**
     * Synchronized, so a command cannot interleave with start replacing the pipeline. Does nothing
     * before the first start.
     */
    private synchronized void sendPipelineCommand(int command) {
        DataQueue<byte[]> pipeline = this.audioPipeline;
        if (pipeline != null) {
            pipeline.fireProcess(command);
        }
    }

    /**
     * Audio goes in under the monitor so it cannot reach a pipeline that start is replacing at
     * that moment.
     */
    private void writeAudio(int event, byte[] data) {
        synchronized (this) {
            DataQueue<byte[]> pipeline = this.audioPipeline;
            if (pipeline != null) {
                pipeline.fireData(event, data, 0, 0);
            }
        }
    }

    private synchronized void sendPipelineValue(int command, int msgId) {
        sendPipelineControl(command, msgId, 0);
    }

    /**
     * Called on the work looper, the message is handled inline, so events from services on that
     * looper are handled before the call returns. From other threads it is queued. The message has
     * no target until sendMessage sets one, and the inline path only reads its fields.
     */
    private void postHandlerMessage(int what, int arg1, int arg2, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        if (Looper.myLooper() == workHandler.getLooper()) {
            messageCallback.handleMessage(message);
        } else {
            workHandler.sendMessage(message);
        }
    }

}
