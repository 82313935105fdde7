/*
 * Runs speech recognition by moving every public call onto a Handler on the ModuleManager work
 * looper, while init work runs on SingleThreadPool. The init path reads the key_engine_mode bit
 * 0x1000 to build either a RemoteRecognizer or a SocketEventDispatcher. It then moves the volatile
 * mStatus through uninit, initing, inited and destroyed. start, stop, cancel, feedAudioData and
 * doAction are queued as EVENT_* messages and run in order on the work thread. doStart may block
 * that thread on mStartLatch for up to WAIT_PREPARE_TIMEOUT ms until init reports. Status changes
 * that race with destroy take the ASREngine monitor, so destroy and init completion decide
 * together which of them releases the recognizer.
 */
package com.vivo.speechsdk.asr.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.core.report.ActionReporter;
import com.vivo.speechsdk.callback.InitListenerHandler;
import com.vivo.speechsdk.callback.RecognizerProHandler;
import com.vivo.speechsdk.engine.RemoteRecognizer;
import com.vivo.speechsdk.engine.SocketEventDispatcher;
import com.vivo.speechsdk.api.ISpeechEngine;
import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.api.SpeechSdk;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.thread.SingleThreadPool;
import com.vivo.speechsdk.common.utils.ILog;
import com.vivo.speechsdk.common.utils.LoggerManager;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.engine2.BaseSpeechEngine;
import com.vivo.speechsdk.engine2.EngineRegistry;
import com.vivo.speechsdk.module.api.asr.SessionTracker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * ASR引擎类。提供云端、离线语音识别功能。
 */
public class ASREngine extends BaseSpeechEngine<InitListener> implements IRecognizer {
    private static final int EVENT_START = 100;
    private static final int EVENT_STOP = EVENT_START + 1;//101
    private static final int EVENT_CANCEL = EVENT_STOP + 1;//102
    private static final int EVENT_DESTROY = EVENT_CANCEL + 1;//103
    private static final int EVENT_FEEDDATA = EVENT_DESTROY + 1;//104
    private static final int EVENT_INIT = EVENT_FEEDDATA + 1;//105



    private static final int EVENT_ACTION = EVENT_INIT + 1;//106
    private static final String TAG = "ASREngine";
    /**
     * 引擎的状态
     * non init
     */
    private volatile int mStatus = 0;
    private static final int STATUS_UNINIT = 0;
    private static final int STATUS_INITING = 1;
    private static final int STATUS_INITED = 2;
    private static final int STATUS_DESTROYED = 3;
    /**
     * asr engine action thread
     */
    private Handler mAsrHandler;
    /**
     * Recognizer
     */
    private IRecognizer mRecognizer;
    private Builder mRecognizerBuilder;
    private IRecognizerProListener mRecognizerProListener;
    /**
     * init listener
     */
    private InitListenerHandler mInitListener;
    /**
     * wait recognizer prepare latch
     */
    private CountDownLatch mStartLatch;
    private static final int WAIT_PREPARE_TIMEOUT = 3000;
    /**
     * The logger is keyed by this engine's id from getId(), the same id passed to listener
     * callbacks and stored in the init bundle.
     */
    private final ILog mLog = LoggerManager.getLogger(getId());

    /**
     * 构建者模式
     */
    public static class Builder {
        private Bundle mBundle;
        private ISpeechEngine mEngine;

        private Looper mWorkLooper;

        public Builder() {
        }

        /**
         * 设置{@link Bundle},用于携带业务参数
         *
         * @param bundle 构建识别的{@link IRecognizer}需要的参数
         * @return this
         */
        public Builder setBundle(Bundle bundle) {
            this.mBundle = bundle;
            return this;
        }

        public Bundle getBundle() {
            return mBundle;
        }

        public ISpeechEngine getEngine() {
            return mEngine;
        }

        /**
         * @param asrEngine {@link ISpeechEngine}
         * @return this
         */
        public Builder setEngine(ISpeechEngine asrEngine) {
            this.mEngine = asrEngine;
            return this;
        }

        /**
         * 构建{@link IRecognizer}对象
         *
         * @return {@link IRecognizer}
         */
        public IRecognizer build() {
            // Only bit 0x1000 of the mode is tested. For example, 0x1001 & 0x1000 = 0x1000 picks
            // RemoteRecognizer, and 0x0001 & 0x1000 = 0 picks SocketEventDispatcher. mBundle must
            // be set before build().
            if ((mBundle.getInt("key_engine_mode") & 0x1000) != 0) {
                return new RemoteRecognizer(this);
            } else {
                return new SocketEventDispatcher(this);
            }
        }

        public Builder setLooper(Looper workLooper) {
            mWorkLooper = workLooper;
            return this;
        }

        public Looper workLooper() {
            return mWorkLooper;
        }
    }

    /**
     * 创建ASR引擎，用于语音识别~
     * @return AsrEngine
     */
    public static ASREngine createEngine() {
        return new ASREngine();
    }

    /**
     * for factory
     */
    private ASREngine() {
    }

    /**
     * Runs on any status other than uninit or destroyed, including initing. The runnable is posted
     * at the front of the queue, so it runs ahead of any pending start or feed messages, and a
     * later stop, cancel or destroy that clears the queue can discard it.
     */
    @Override
    public void updateHotWord(final Bundle bundle, final IUpdateHotWordListener listener) {
        //引擎未初始化或已销毁时不做更新
        if (mStatus == STATUS_UNINIT || mStatus == STATUS_DESTROYED) {
            return;
        }
        ActionReporter.getInstance().report(bundle, "asr_start");
        mAsrHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (mRecognizer != null) {
                    mRecognizer.updateHotWord(bundle, listener);
                }
            }
        });
    }

    /**
     * IRecognizer callback proxy
     */
    private final IRecognizerProListener mRecognizerProListenerWrap = new IRecognizerProListener() {
        @Override
        public void onEvent(int msgId, Bundle arg0, int arg1) {
            if (mRecognizerListener != null) {
                mRecognizerListener.onEvent(msgId, arg0);
            }
        }

        @Override
        public void onEnd(int arg0) {
            if (mRecognizerListener != null) {
                mRecognizerListener.onEnd();
            }
        }

        @Override
        public void onError(SpeechError arg0, int arg1) {
            if (mRecognizerListener != null) {
                mRecognizerListener.onError(arg0);
            }
        }

        @Override
        public void onRecordEnd(int arg0) {
            if (mRecognizerListener != null) {
                mRecognizerListener.onRecordEnd();
            }
        }

        @Override
        public void onRecordStart(int arg0) {
            if (mRecognizerListener != null) {
                mRecognizerListener.onRecordStart();
            }
        }

        @Override
        public void onResult(final int msgId, String text, int arg1) {
            if (mRecognizerListener != null) {
                mRecognizerListener.onResult(msgId,text);
            }
        }

        @Override
        public void onSpeechEnd(int arg0) {
            if (mRecognizerListener != null) {
                mRecognizerListener.onSpeechEnd();
            }
        }

        @Override
        public void onSpeechStart(int arg0) {
            if (mRecognizerListener != null) {
                mRecognizerListener.onSpeechStart();
            }
        }

        @Override
        public void onVolumeChanged(int arg0, byte[] arg1, int arg2) {
            if (mRecognizerListener != null) {
                mRecognizerListener.onVolumeChanged(arg0, arg1);
            }
        }
    };

    /**
     * IRecognizer proxy callback
     */
    private IRecognizerListener mRecognizerListener;

    /**
     * Stores the simple listener and starts with mRecognizerProListenerWrap. That adapter forwards
     * each pro callback to it and drops the extra int arguments, so the simple listener sees the
     * same events without ids.
     */
    public int start(Bundle msg, IRecognizerListener listener) {
        mRecognizerListener = listener;
        return start(msg, mRecognizerProListenerWrap);
    }

    /**
     * 处理引擎动作消息的回调
     */
    private final Handler.Callback mActionCallBack = new Handler.Callback() {
        // Always runs on the work looper thread. Stop, cancel, feed and action are dropped
        // silently when there is no recognizer or isInit() is false at the moment the message is
        // handled.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_START:
                    doStart((Bundle) msg.obj);
                    break;
                case EVENT_CANCEL:
                    if (mRecognizer != null && isInit()) {
                        mRecognizer.cancel();
                    }
                    break;
                case EVENT_STOP:
                    if (mRecognizer != null && isInit()) {
                        mRecognizer.stop();
                    }
                    break;
                case EVENT_DESTROY:
                    doDestroy();
                    break;
                case EVENT_FEEDDATA:
                    if (mRecognizer != null && isInit()) {
                        mRecognizer.feedAudioData((byte[]) msg.obj, msg.arg1);
                    }
                    break;
                case EVENT_INIT:
                    doInit((Bundle) msg.obj);
                    break;
                case EVENT_ACTION:
                    if (mRecognizer != null && isInit()) {
                        mRecognizer.doAction(msg.arg1, (Bundle) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well; the Handler here is a plain
            // Handler, so that adds no work.
            return false;
        }
    };

    @Override
    public int start(Bundle msg, IRecognizerProListener listener) {
        // Reports through the supplied listener even when the work thread is gone, so the caller
        // always gets an error and end instead of silence.
        mLog.i(TAG, "start state | " + mStatus + " " + getId());
        SessionTracker.getInstance().track(0);
        mRecognizerProListener = listener;
        if (!isWorkThreadAlive()) {
            callOnErrorEnd(30001);
            return 0;
        }
        ActionReporter.getInstance().report(msg, "asr_start");
        // Dropping a still-queued start keeps only the newest start request, with its own bundle.
        mAsrHandler.removeMessages(EVENT_START);
        mAsrHandler.obtainMessage(EVENT_START, msg).sendToTarget();
        return 0;
    }

    /**
     * 工作线程不可用时,直接回调error end
     */
    private void callOnErrorEnd(int error) {
        // Wraps the listener so callbacks go through the SDK callback handler when a SpeechContext
        // exists, or a null handler otherwise. The error is reported before end, both tagged with
        // getId().
        SpeechContext context = ModuleManager.getInstance().getSpeechContext();
        final RecognizerProHandler finalListener = new RecognizerProHandler(
                context == null ? null : context.getCallbackHandler(), mRecognizerProListener);
        finalListener.onError(new SpeechError(error), getId());
        finalListener.onEnd(getId());
    }

    /**
     * Runs on the pool thread, not the work thread. The engine always moves to STATUS_DESTROYED;
     * the recognizer is released here only when init has finished, otherwise when init completes.
     */
    private void doDestroy() {
        SingleThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean release;
                // Shares the monitor with the init completion blocks. If init has finished
                // (INITED), this path releases the recognizer. If init is still running, init sees
                // DESTROYED afterwards and destroys its own recognizer.
                synchronized (ASREngine.this) {
                    release = mStatus == STATUS_INITED;
                    mStatus = STATUS_DESTROYED;
                }
                if (release && mRecognizer != null) {
                    mRecognizer.destroy();
                }
            }
        });
    }

    /**
     * Runs on the work thread. The two early errors report through the init listener without
     * touching mStatus or mStartLatch.
     */
    private void doInit(final Bundle bundle) {
        if (bundle == null) {
            mInitListener.onError(new SpeechError(30003));
            return;
        }
        if (!SpeechSdk.isInit()) {
            mInitListener.onError(new SpeechError(20002));
            return;
        }
        ActionReporter.getInstance().report(bundle, "asr_init");
        // Stamps the engine id into the bundle, which is the same bundle the recognizer is built
        // from.
        bundle.putInt("key_engine_hash_code", getId());
        if ((bundle.getInt("key_engine_mode") & 0x1000) != 0) {
            // 初始化在线识别引擎
            initRemoteRecognizer(bundle);
        } else {
            // 初始化本地识别引擎
            initLocalRecognizer(bundle);
        }
    }

    /**
     * Runs on the work thread, so while it waits on the latch, stop, cancel and feed messages
     * queued behind it also wait. mStartLatch stays null if no init ever reached
     * initLocalRecognizer or initRemoteRecognizer, and then the start fails at once unless already
     * initialised.
     */
    private void doStart(Bundle bundle) {
        int error;
        if (isInit()) {
            error = mRecognizer.start(bundle, mRecognizerProListener);
        } else {
            if (mStartLatch != null) {
                try {
                    // Waits at most 3000 ms. A timeout or an interrupt is only logged, and the
                    // isInit() check below then decides between starting and error 30001.
                    final boolean result = mStartLatch.await(WAIT_PREPARE_TIMEOUT, TimeUnit.MILLISECONDS);
                    mLog.w(TAG, "waiting prepare result | " + result);
                } catch (InterruptedException e) {
                    // IGNORE
                }
            }
            if (isInit()) {
                error = mRecognizer.start(bundle, mRecognizerProListener);
            } else {
                error = 30001;
            }
        }
        if (error != 0) {
            if (mRecognizerProListener != null) {
                SpeechContext context = ModuleManager.getInstance().getSpeechContext();
                final RecognizerProHandler finalListener = new RecognizerProHandler(
                        context == null ? null : context.getCallbackHandler(), mRecognizerProListener);
                finalListener.onError(new SpeechError(error), getId());
                // Error 30211 is reported through onError only; every other nonzero error is
                // followed by onEnd.
                if (error != 30211) {
                    finalListener.onEnd(getId());
                }
            }
            mLog.w(TAG, "start error " + error);
        }
    }

    /**
     * 初始化本地识别
     */
    private void initLocalRecognizer(final Bundle bundle) {
        // A fresh latch is created for each init call. doStart waits on whichever latch is current
        // when it runs.
        mStartLatch = new CountDownLatch(1);
        SingleThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("Init-Thread");
                // Re-init of an initialised engine does not rebuild mRecognizer; it only stores
                // the new bundle in the builder and reports success.
                if (mStatus == STATUS_INITED) {
                    mLog.i(TAG, "already init success");
                    mRecognizerBuilder.setBundle(bundle);
                    mInitListener.onSuccess();
                    mStartLatch.countDown();
                } else if (mStatus != STATUS_DESTROYED && mStatus != STATUS_UNINIT) {
                    mLog.w(TAG, "status " + mStatus + " ，nothing to do waiting for callback2");
                } else {
                    mRecognizerBuilder = new Builder().setEngine(ASREngine.this)
                            .setBundle(bundle).setLooper(ModuleManager.getInstance().workLooper());
                    mRecognizer = mRecognizerBuilder.build();
                    // The cast holds because this path is reached only when bit 0x1000 of the same
                    // bundle's mode is clear, so build() returned a SocketEventDispatcher.
                    SocketEventDispatcher dispatcher = (SocketEventDispatcher) mRecognizer;
                    // 1.用参数初始化
                    int resultCode = dispatcher.initWithParams(bundle);
                    // A failed parameter setup reports the error and releases waiting starts, but
                    // leaves mStatus unchanged.
                    if (resultCode != 0) {
                        mInitListener.onError(new SpeechError(resultCode));
                        mStartLatch.countDown();
                        return;
                    }
                    // 2.init
                    int oldStatus = mStatus;
                    // Setting INITING and then releasing the latch before initEngine lets a
                    // waiting doStart proceed during the engine setup, because isInit() counts
                    // INITING as initialised.
                    mStatus = STATUS_INITING;
                    mStartLatch.countDown();
                    resultCode = dispatcher.initEngine();
                    boolean destroyed;
                    // If destroy ran while initEngine was working, the status stays DESTROYED.
                    // This thread then destroys the dispatcher itself and sends no init callback.
                    synchronized (ASREngine.this) {
                        destroyed = mStatus == STATUS_DESTROYED;
                        if (!destroyed) {
                            // A failed initEngine drops the status back to UNINIT, so the next
                            // init call rebuilds the recognizer from scratch.
                            mStatus = resultCode != 0 ? STATUS_UNINIT : STATUS_INITED;
                        }
                    }
                    if (destroyed) {
                        dispatcher.destroy();
                        mLog.i(TAG, "destroyed during init, result code " + resultCode);
                        return;
                    }
                    if (resultCode != 0) {
                        mInitListener.onError(new SpeechError(resultCode));
                    } else {
                        mInitListener.onSuccess();
                    }
                    mLog.i(TAG, "init result code " + resultCode + " status "
                            + mStatus + " oldStatus " + oldStatus);
                }
            }
        });
    }

    /**
     * 初始化在线识别
     */
    private void initRemoteRecognizer(final Bundle bundle) {
        mStartLatch = new CountDownLatch(1);
        SingleThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("Init-Thread");
                if (mStatus == STATUS_INITED) {
                    // Same shortcut as the local path: an initialised engine keeps its recognizer
                    // and only stores the new bundle in the builder.
                    mRecognizerBuilder.setBundle(bundle);
                    mInitListener.onSuccess();
                    mStartLatch.countDown();
                } else if (mStatus != STATUS_DESTROYED && mStatus != STATUS_UNINIT) {
                    mLog.w(TAG, "status " + mStatus + " ，nothing to do waiting for callback2");
                } else {
                    mRecognizerBuilder = new Builder().setEngine(ASREngine.this)
                            .setBundle(bundle).setLooper(ModuleManager.getInstance().workLooper());
                    mRecognizer = mRecognizerBuilder.build();
                    // The cast holds because doInit routes here only when bit 0x1000 of this
                    // bundle's mode is set, so build() returned a RemoteRecognizer.
                    final RemoteRecognizer remoteRecognizer = (RemoteRecognizer) mRecognizer;
                    int oldStatus = mStatus;
                    mStatus = STATUS_UNINIT;
                    // Apart from the reset above, the status changes only inside these callbacks, and the latch is released
                    // there. The log line below may show the old status if the callbacks arrive
                    // later.
                    remoteRecognizer.initEngine(new InitListener() {
                        @Override
                        public void onSuccess() {
                            boolean destroyed;
                            // Checked under the monitor shared with doDestroy. A destroy that
                            // arrived first wins, the recognizer is destroyed here, and the init
                            // listener gets no success callback.
                            synchronized (ASREngine.this) {
                                destroyed = mStatus == STATUS_DESTROYED;
                                if (!destroyed) {
                                    mStatus = STATUS_INITED;
                                }
                            }
                            if (destroyed) {
                                remoteRecognizer.destroy();
                                mStartLatch.countDown();
                                return;
                            }
                            mInitListener.onSuccess();
                            mStartLatch.countDown();
                        }

                        @Override
                        public void onError(SpeechError error) {
                            // Resets the status without the monitor and reports the error. The
                            // latch is then released, so a waiting doStart fails with 30001.
                            mStatus = STATUS_UNINIT;
                            mInitListener.onError(error);
                            mStartLatch.countDown();
                        }
                    });
                    mLog.i(TAG, "init end status " + mStatus + " oldStatus " + oldStatus);
                }
            }
        });
    }

    @Override
    public void init(Bundle bundle, InitListener listener) {
        // Can be called more than once. The listener wrapper and the work Handler are created only
        // on the first call, and later calls replace the wrapped user listener.
        mLog.i(TAG, StringUtils.concat("ASREngine init SpeechSdk VERSION ", "5.2.4.00", " BUILD ", "240725_3af788f8"));
        if (mInitListener == null) {
            // The callback handler is chosen once, when the wrapper is first created. If the SDK
            // was not initialised then, callbacks are wrapped with a null handler.
            mInitListener = new InitListenerHandler(SpeechSdk.isInit()? ModuleManager.getInstance().getSpeechContext().getCallbackHandler():null);
        }
        if (mAsrHandler == null) {
            mAsrHandler = new Handler(ModuleManager.getInstance().workLooper(), mActionCallBack);
        }
        mInitListener.setListener(listener);
        // Registers the engine on every init call; destroy() unregisters it.
        EngineRegistry.getInstance().register(this);
        // A still-queued init is replaced, so only the newest bundle is initialised.
        mAsrHandler.removeMessages(EVENT_INIT);
        mAsrHandler.obtainMessage(EVENT_INIT, bundle).sendToTarget();
    }

    @Override
    public boolean isInit() {
        // INITING counts as initialised so that start, feed and actions are accepted while a local
        // initEngine is still running.
        return mStatus == STATUS_INITED || mStatus == STATUS_INITING;
    }

    private boolean isWorkThreadAlive() {
        // False before the first init() because mAsrHandler is still null. start then reports an
        // error and end directly.
        return mAsrHandler != null && mAsrHandler.getLooper() != null
                && mAsrHandler.getLooper().getThread() != null
                && mAsrHandler.getLooper().getThread().isAlive();
    }

    @Override
    public void cancel() {
        mLog.i(TAG, "cancel state | " + mStatus + " " + getId());
        if (isWorkThreadAlive()) {
            // A pending start is allowed to run first and cancel is queued behind it. Otherwise
            // the whole queue, including posted runnables, is cleared and cancel jumps to the
            // front. A pending destroy makes the cancel a no-op.
            if (mAsrHandler.hasMessages(EVENT_START)) {
                mAsrHandler.sendEmptyMessage(EVENT_CANCEL);
            } else if (!mAsrHandler.hasMessages(EVENT_DESTROY)) {
                Message forwardMsg = Message.obtain();
                forwardMsg.what = EVENT_CANCEL;
                mAsrHandler.removeCallbacksAndMessages(null);
                mAsrHandler.sendMessageAtFrontOfQueue(forwardMsg);
            } else {
                mLog.w(TAG, "has other action drop this action");
            }
        }
    }

    @Override
    public void stop() {
        mLog.i(TAG, "stop state | " + mStatus + " " + getId());
        if (isWorkThreadAlive()) {
            // Same ordering as cancel, except that a stop is also dropped when a cancel is already
            // pending.
            if (mAsrHandler.hasMessages(EVENT_START)) {
                mAsrHandler.sendEmptyMessage(EVENT_STOP);
            } else if (!mAsrHandler.hasMessages(EVENT_CANCEL) && !mAsrHandler.hasMessages(EVENT_DESTROY)) {
                Message forwardMsg = Message.obtain();
                forwardMsg.what = EVENT_STOP;
                mAsrHandler.removeCallbacksAndMessages(null);
                mAsrHandler.sendMessageAtFrontOfQueue(forwardMsg);
            } else {
                mLog.w(TAG, "has other action drop this action");
            }
        }
    }

    @Override
    public void destroy() {
        // Destroy is queued ahead of everything and clears the queue, so pending starts, feeds and
        // actions are discarded. If the work thread is not alive, no destroy message is sent and
        // the status is not changed here, but the engine is still unregistered.
        super.destroy();
        mLog.i(TAG, "destroy state | " + mStatus + " " + getId());
        if (isWorkThreadAlive()) {
            Message forwardMsg = Message.obtain();
            forwardMsg.what = EVENT_DESTROY;
            mAsrHandler.removeCallbacksAndMessages(null);
            mAsrHandler.sendMessageAtFrontOfQueue(forwardMsg);
        }
        EngineRegistry.getInstance().unregister(this);
    }

    @Override
    public boolean isDestroy() {
        return mStatus == STATUS_DESTROYED;
    }

    @Override
    public String getVersion() {
        return "5.2.4.00";
    }

    @Override
    public boolean isListening() {
        // Asks the recognizer directly on the calling thread instead of going through the work
        // Handler.
        if (mRecognizer != null) {
            return mRecognizer.isListening();
        }
        return false;
    }

    @Override
    public void feedAudioData(byte[] data, int length) {
        // The length travels in arg1 and the array reference itself is queued. Audio is dropped
        // while the engine is uninitialised or the work thread is gone.
        if (isInit() && isWorkThreadAlive()) {
            Message.obtain(mAsrHandler,EVENT_FEEDDATA, length, 0, data).sendToTarget();
        }
    }

    @Override
    public void doAction(int msgId, Bundle bundle) {
        if (isInit() && isWorkThreadAlive()) {
            // The action id travels in arg1 and the bundle in obj. Like feeding, it is dropped
            // unless the engine is initialised and the work thread is alive.
            Message.obtain(mAsrHandler,EVENT_ACTION, msgId, 0, bundle).sendToTarget();
        }
    }
}
