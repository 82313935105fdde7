/*
 * Singleton text-to-speech front end that passes each request to a Synthesizer on the shared
 * module work looper. Public calls check state on the caller's thread and post a Message to
 * workHandler; messageCallback then runs the matching Synthesizer operation on the work thread.
 * init must come first: it creates the init dispatcher and the handler, then queues ACTION_INIT,
 * and doInit sets STATE_INIT on success. Until then speak reports error 30001, and stop, pause,
 * resume and uploadText are ignored. The plain ISynthesizeListener is adapted through
 * proListenerProxy, which drops the per-request msgId.
 */
package com.vivo.speechsdk.tts.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.api.SpeechSdk;
import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.core.report.ActionReporter;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.SessionUtils;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.engine2.BaseSpeechEngine;
import com.vivo.speechsdk.engine2.EngineRegistry;
import com.vivo.speechsdk.param.Synthesizer;
import com.vivo.speechsdk.tts.mainthread.MainThreadInitListener;
import com.vivo.speechsdk.tts.mainthread.MainThreadSynthesizeListener;

public class TTSEngine extends BaseSpeechEngine<InitListener> implements ISynthesize {

    private static final String LOG_TAG = "TTSEngine";

    private static TTSEngine instance;

    public static final int ACTION_CONNECT = 100;

    /**
     * Message codes that messageCallback switches on.
     */
    private static final int ACTION_SPEAK = 100;
    private static final int ACTION_STOP = 101;
    private static final int ACTION_PAUSE = 102;
    private static final int ACTION_RESUME = 103;
    private static final int ACTION_INIT = 104;
    private static final int ACTION_DESTROY = 105;
    private static final int ACTION_UPLOAD_TEXT = 106;

    private static final int STATE_UNINIT = 0;
    private static final int STATE_INIT = 1;
    private static final int STATE_DESTROYED = 2;
    /**
     * Written on the work thread by doInit and ACTION_DESTROY, and read from caller threads, so it
     * is volatile.
     */
    private volatile int status = STATE_UNINIT;

    private static final int INIT_TIMEOUT = 3000;

    /**
     * Set by the plain speak overload and read by proListenerProxy; each call replaces it for
     * every pending request.
     */
    private ISynthesizeListener synthesizeListener;
    /**
     * Used by startSpeak and notifyError; each speak call overwrites it, so later callbacks go to
     * the newest listener.
     */
    private ISynthesizeProListener synthesizeProListener;

    /**
     * Built on the first init only; each later init just swaps its listener.
     */
    private volatile MainThreadInitListener initDispatcher;

    /**
     * Replaced by each doInit that is not already initialized.
     */
    private volatile Synthesizer engine;


    private Handler workHandler;

    /**
     * Returning false lets the Handler's own handleMessage run afterwards, which does nothing for
     * the plain Handler built in init.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.i(LOG_TAG, "handleMessage what " + msg.what + " mStatus = " + status);
            switch (msg.what) {
                case ACTION_SPEAK:
                    startSpeak((Bundle) msg.obj, msg.arg1);
                    break;
                case ACTION_DESTROY:
                    // The status is set before engine.destroy, so calls from other threads already
                    // see the engine as not initialized.
                    if (status == STATE_INIT) {
                        status = STATE_DESTROYED;
                        engine.destroy();
                    }
                    break;
                case ACTION_INIT:
                    doInit((Bundle) msg.obj);
                    break;
                case ACTION_STOP:
                    // State is checked again here because a destroy placed at the front of the
                    // queue may have run after this message was posted.
                    if (engine != null && isInit()) {
                        engine.stop();
                    }
                    break;

                case ACTION_PAUSE:
                    if (engine != null && isInit()) {
                        engine.pause();
                    }
                    break;
                case ACTION_RESUME:
                    if (engine != null && isInit()) {
                        engine.resume();
                    }
                    break;
                case ACTION_UPLOAD_TEXT:
                    if (engine != null && isInit()) {
                        engine.uploadText((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };


    public static TTSEngine createEngine() {
        if (instance == null) {
            synchronized (TTSEngine.class) {
                if (instance == null) {
                    instance = new TTSEngine();
                    return instance;
                }
            }
        }
        return instance;
    }

    private TTSEngine() {

    }

    /**
     * Runs on the work thread. Its checks run in order: SDK not initialized reports 20002, a null
     * conf reports 30003, and an engine already initialized reports success without building a new
     * Synthesizer.
     */
    private void doInit(Bundle conf) {
        if (!SpeechSdk.isInit()) {
            initDispatcher.onError(new SpeechError(20002));
            return;
        }

        if (conf == null) {
            initDispatcher.onError(new SpeechError(30003));
            return;
        }

        if (status == STATE_INIT) {
            initDispatcher.onSuccess();
            LogUtil.d(LOG_TAG, "already init success status " + status);
            return;
        }

        ActionReporter.getInstance().report(conf, "tts_init");

        // This changes the caller's Bundle: the engine id is added before init2 reads it.
        conf.putInt("key_engine_hash_code", getId());

        engine = new Synthesizer.SynthesizerBuilder()
                .setLooper(ModuleManager.getInstance().workLooper())
                .setEngine(TTSEngine.this).build();

        int code = engine.init2(conf);
        LogUtil.d(LOG_TAG, "tts init result code " + code + " status " + status);
        // A result of 0 means success; any other result becomes the SpeechError code. A destroyed
        // engine also reaches this point, so a later init can bring it back to STATE_INIT.
        if (code != 0) {
            status = STATE_UNINIT;
            initDispatcher.onError(new SpeechError(code));
        } else {
            status = STATE_INIT;
            initDispatcher.onSuccess();
        }
    }


    /**
     * Each step guards the next call in the chain; the method returns true only when the looper's
     * thread exists and is alive.
     */
    private boolean isWorkThreadAlive() {
        if (workHandler == null) {
            return false;
        }

        if (workHandler.getLooper() == null) {
            return false;
        }

        if (workHandler.getLooper().getThread() == null) {
            return false;
        }

        return workHandler.getLooper().getThread().isAlive();
    }

    /**
     * The default code 30001 is reported when the engine stopped being initialized between speak
     * and this handler call.
     */
    private void startSpeak(Bundle conf, int reqId) {
        int code = 30001;
        if (isInit()) {
            conf.putInt("key_request_id", reqId);
            code = engine.speak(conf, synthesizeProListener);
        }

        // notifyError sends onError and then onEnd, so the listener still gets an end callback for
        // a request that failed.
        if (code != 0) {
            notifyError(code, reqId);
            LogUtil.w(LOG_TAG, "start speak error " + code);
        }

    }

    /**
     * Builds a new dispatcher on each call, on the main looper of the SpeechContext, or on null
     * when there is no context.
     */
    private void notifyError(int code, int msgId) {
        SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
        MainThreadSynthesizeListener dispatcher =
                new MainThreadSynthesizeListener(speechContext == null ? null : speechContext.getMainLooper(), synthesizeProListener);
        dispatcher.onError(new SpeechError(code), msgId);
        dispatcher.onEnd(msgId);
    }

    /**
     * @param conf     合成参数键值对
     * @param listener 合成状态回调接口{@link ISynthesizeListener}
     */
    public int speak(Bundle conf, ISynthesizeListener listener) {
        synthesizeListener = listener;
        speak(conf, proListenerProxy);
        return 0;
    }

    /**
     * @param conf     合成参数键值对
     * @param listener 合成状态回调接口{@link ISynthesizeProListener}
     */
    @Override
    public int speak(Bundle conf, ISynthesizeProListener listener) {
        // The id is created before the checks, so an early error callback still carries a request
        // id.
        int msgId = SessionUtils.generateReqId();
        synthesizeProListener = listener;

        // Errors are sent asynchronously through the dispatcher, and the method still returns 0.
        if (!isInit() || !isWorkThreadAlive()) {
            notifyError(30001, msgId);
            return 0;
        }

        // 开始合成上报
        ActionReporter.getInstance().report(conf, "tts_start");

        // An earlier speak that has not been handled yet is discarded, so only the newest pending
        // request runs; the discarded request gets no callbacks.
        workHandler.removeMessages(ACTION_SPEAK);
        workHandler.obtainMessage(ACTION_SPEAK,
                msgId,
                0,
                conf)
                .sendToTarget();
        return 0;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (isWorkThreadAlive()) {
            Message msg = Message.obtain();
            msg.what = ACTION_DESTROY;
            // All pending work is cleared and ACTION_DESTROY goes to the front, so it is the next
            // message handled. The engine is unregistered even when the work thread is dead.
            workHandler.removeCallbacksAndMessages(null);
            workHandler.sendMessageAtFrontOfQueue(msg);
        }
        EngineRegistry.getInstance().unregister(this);
    }

    @Override
    public void doAction(final int action) {
        // The action is passed to engine.connect on the work thread; it is dropped before
        // initialization.
        if (!isInit() || engine == null) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (engine != null) {
                    engine.connect(action);
                }
            }
        });
    }

    @Override
    public Bundle getSupportSpeakers() {
        LogUtil.d(LOG_TAG, "getSupportSpeakers state | " + status);
        if (!isInit() || engine == null) {

            return null;
        }
        return engine.getSupportSpeakers();
    }

    @Override
    public String getVersion() {
        return "5.2.4.00";
    }

    @Override
    public void init(Bundle configs, InitListener listener) {
        LogUtil.i(LOG_TAG, StringUtils.concat("TTSEngine init SpeechSdk VERSION ", "5.2.4.00", " BUILD ", "240725_3af788f8"));

        // The looper is chosen on the first init only: the main looper when the SDK is
        // initialized, otherwise null.
        if (initDispatcher == null) {
            initDispatcher = new MainThreadInitListener(SpeechSdk.isInit()
                    ? ModuleManager.getInstance().getSpeechContext().getMainLooper() : null);
        }

        // A new handler is built only when the work thread is missing or dead; the same
        // messageCallback is reused.
        if (!isWorkThreadAlive()) {
            workHandler = new Handler(ModuleManager.getInstance().workLooper(), messageCallback);
        }

        initDispatcher.setListener(listener);
        EngineRegistry.getInstance().register(TTSEngine.this);
        // Repeated init calls leave only one pending ACTION_INIT, and its result goes to the most
        // recently set listener.
        workHandler.removeMessages(ACTION_INIT);
        workHandler.obtainMessage(ACTION_INIT, configs)
                .sendToTarget();
    }

    @Override
    public boolean isDestroy() {
        return status == STATE_DESTROYED;
    }

    @Override
    public boolean isInit() {
        return (status == STATE_INIT);
    }

    @Override
    public boolean isSpeaking() {
        if (engine != null) {
            return engine.isSpeaking();
        }
        return false;
    }

    @Override
    public void pause() {
        if (!isInit() || !isWorkThreadAlive()) {
            return;
        }
        // Duplicate pauses are removed and the new one jumps ahead of queued speak and upload
        // messages.
        workHandler.removeMessages(ACTION_PAUSE);
        Message msg = Message.obtain();
        msg.what = ACTION_PAUSE;
        workHandler.sendMessageAtFrontOfQueue(msg);
    }

    @Override
    public void resume() {
        if (!isInit() || !isWorkThreadAlive()) {
            return;
        }
        workHandler.removeMessages(ACTION_RESUME);
        // If a pause is still queued, resume goes to the back so it runs after that pause. For
        // example, pause and then resume in quick succession are handled as pause, then resume.
        if (workHandler.hasMessages(ACTION_PAUSE)) {
            workHandler.sendEmptyMessage(ACTION_RESUME);
        } else {
            Message msg = Message.obtain();
            msg.what = ACTION_RESUME;
            workHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    @Override
    public void stop() {
        if (!isInit() || !isWorkThreadAlive()) {
            return;
        }
        // When a speak is pending, stop is queued after it, so the speak starts and is then
        // stopped.
        if (workHandler.hasMessages(ACTION_SPEAK)) {
            workHandler.sendEmptyMessage(ACTION_STOP);
            return;
        }
        // Otherwise all pending work, including queued resumes and uploads, is cleared and stop
        // jumps to the front. When a destroy is pending, the stop is dropped because the destroy
        // clears the engine anyway.
        if (!workHandler.hasMessages(ACTION_DESTROY)) {
            workHandler.removeCallbacksAndMessages(null);
            Message msg = Message.obtain();
            msg.what = ACTION_STOP;
            workHandler.sendMessageAtFrontOfQueue(msg);
        } else {
            LogUtil.w(LOG_TAG, "has other action drop this action");
        }
    }

    @Override
    public void uploadText(String text) {
        if (!isInit() || !isWorkThreadAlive()) {
            return;
        }
        // Only the newest pending upload text is kept.
        workHandler.removeMessages(ACTION_UPLOAD_TEXT);
        Message msg = workHandler.obtainMessage(ACTION_UPLOAD_TEXT, text);
        msg.sendToTarget();
    }

    /**
     * Adapts pro callbacks to ISynthesizeListener by dropping msgId. Each callback skips a null
     * listener, which happens when the plain speak was given null.
     */
    private final ISynthesizeProListener proListenerProxy = new ISynthesizeProListener() {
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, byte[] bytes, int msgId) {
            if (synthesizeListener != null) {
                synthesizeListener.onBufferProgress(percent, beginPos, endPos, bytes);
            }
        }

        @Override
        public void onEnd(int msgId) {
            if (synthesizeListener != null) {
                synthesizeListener.onEnd();
            }
        }

        @Override
        public void onError(SpeechError speechError, int msgId) {
            if (synthesizeListener != null) {
                synthesizeListener.onError(speechError);
            }
        }

        @Override
        public void onEvent(int eventType, Bundle bundle, int msgId) {
            if (synthesizeListener != null) {
                synthesizeListener.onEvent(eventType, bundle);
            }
        }

        @Override
        public void onPlayCompleted(int msgId) {
            if (synthesizeListener != null) {
                synthesizeListener.onPlayCompleted();
            }
        }

        @Override
        public void onPlayProgress(int percent, int beginPos, int endPos, int msgId) {
            if (synthesizeListener != null) {
                synthesizeListener.onPlayProgress(percent, beginPos, endPos);
            }
        }

        @Override
        public void onSpeakBegin(int msgId) {
            if (synthesizeListener != null) {
                synthesizeListener.onSpeakBegin();
            }
        }

        @Override
        public void onSpeakPaused(int msgId) {
            if (synthesizeListener != null) {
                synthesizeListener.onSpeakPaused();
            }
        }

        @Override
        public void onSpeakResumed(int msgId) {
            if (synthesizeListener != null) {
                synthesizeListener.onSpeakResumed();
            }
        }
    };
}
