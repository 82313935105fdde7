/*
 * Implements a speech recognizer by forwarding every call to a speech service in another process
 * over Binder and turning that service's events back into listener callbacks. init creates a
 * ServiceKeeper and waits up to 3000 ms on a latch that onServiceBound releases once the remote
 * sender is set; start repeats that wait with a rebind if the service has dropped. Commands go out
 * through callRemoteSync with numeric ids (3 start, 4 stop, 5 cancel, 7 hotwords, 8 listening, 9
 * audio, 11 action), while service events arrive through mRemoteCallback and are dispatched by
 * handleRemoteEvent. mState, guarded by mStateLock, lets end and error callbacks fire once per
 * session, and mCallbacks lets a disconnect or destroy close open speech and record phases.
 */
package com.vivo.speechsdk.engine;

import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.asr.api.ASREngine;
import com.vivo.speechsdk.asr.api.IRecognizer;
import com.vivo.speechsdk.asr.api.IRecognizerProListener;
import com.vivo.speechsdk.asr.api.IUpdateHotWordListener;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.BundlePool;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.performance.PerformanceTimer;
import com.vivo.speechsdk.callback.InitListenerWrapper;
import com.vivo.speechsdk.callback.RecognizerProHandler;
import com.vivo.speechsdk.callback.UpdateHotwordHandler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RemoteRecognizer implements IRecognizer, ServiceKeeper.ServiceCallback {

    private static final int RESULT_OK = 0;
    private static final int RESULT_FAILED = 1;
    private static final int BIND_TIMEOUT_MS = 3000;
    private static final int STATE_IDLE = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_ERROR = 3;
    private static final String TAG = "ClientRecognizer";
    private ASREngine.Builder mBuilder;
    /**
     * Recreated before each bind wait and counted down by onServiceBound, so each wait needs a
     * fresh latch.
     */
    private CountDownLatch mBindLatch;
    /**
     * Written only under mStateLock; it becomes STATE_RUNNING only after the service answers a
     * start request with RESULT_OK.
     */
    private volatile int mState = STATE_IDLE;
    private ServiceKeeper mServiceConnection;
    /**
     * Null until onServiceBound runs; while null, callRemoteSync returns 30001 without contacting
     * the service.
     */
    private RemoteSpeechService mRemoteSender;
    private final Object mStateLock = new Object();
    /**
     * Taken from key_request_id on each start and attached to every listener callback of that
     * session.
     */
    private int mRequestId;
    private RecognizerProHandler mResultHandler;
    private UpdateHotwordHandler mHotWordHandler;
    private InitListenerWrapper mInitDispatcher = new InitListenerWrapper();
    /**
     * Keys are the end-event ids 12 and 14 whose matching start event has arrived; the value is
     * only a placeholder.
     */
    private final ConcurrentHashMap<Integer, Object> mCallbacks = new ConcurrentHashMap<>();
    /**
     * Local Binder given to the service for its events; requests the service sends this way are
     * answered with 0 and otherwise ignored.
     */
    private RemoteSpeechService mRemoteCallback = new RemoteSpeechService.RemoteSpeechStub() {
        @Override
        public void sendEvent(int id, Bundle params) throws RemoteException {
            handleRemoteEvent(id, params);
        }

        @Override
        public int sendRequest(int id, Bundle params) throws RemoteException {
            return 0;
        }
    };

    public RemoteRecognizer(ASREngine.Builder builder) {
        mBuilder = builder;
        mResultHandler = new RecognizerProHandler(ModuleManager.getInstance().getSpeechContext().getLooper());
    }

    public void init(InitListener listener) {//初始化连接
        mInitDispatcher.setListener(listener);//设置初始化监听
        mBindLatch = new CountDownLatch(1);
        mServiceConnection = new ServiceKeeper(this, mBuilder.workLooper());//初始化连接管理器
        PerformanceTimer.startTimer("bind service");
        mServiceConnection.setRemoteCallback(mRemoteCallback);//设置远端回调
        // If the ServiceKeeper is already bound, the wait is skipped.
        if (!mServiceConnection.isBound()) {
            try {
                // Both timeout and interruption fall through to the isBound check below, which
                // decides success.
                mBindLatch.await(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
        }
        PerformanceTimer.stopDefaultTimer("bind service");
        if (!mServiceConnection.isBound()) {
            // A failed bind is unbound and reported as error 30002 through the init listener.
            mServiceConnection.unbind();
            LogUtil.w(TAG, "service not bind | 30002");
            mInitDispatcher.onError(new SpeechError(30002));
        } else {
            mInitDispatcher.onSuccess();
        }
    }

    @Override
    public void onServiceDisconnected() {
        synchronized (mStateLock) {
            // Only a running or errored session needs closing; error 30006 is added only when
            // running, since an errored session has already reported its error.
            if (mState != STATE_IDLE) {
                if (mState == STATE_RUNNING) {
                    mResultHandler.onError(new SpeechError(30006), mRequestId);
                }

                // Replaying each recorded key with a null bundle runs case 12 or 14, which remove
                // the key and fire the matching end callback without reading the bundle; removal
                // during this iteration is allowed by ConcurrentHashMap.
                for (int key : mCallbacks.keySet()) {
                    handleRemoteEvent(key, null);
                }
                mResultHandler.onEnd(mRequestId);
                mState = STATE_IDLE;
            }
        }
    }

    @Override
    public int start(Bundle bundle, IRecognizerProListener mRecognizerProListener) {
        // 30001 means init has not been called yet.
        if (mServiceConnection == null) {//判断连接状况
            return 30001;
        }
        mRequestId = bundle.getInt("key_request_id");//获取请求id
        if (!mServiceConnection.isBound()) {
            mBindLatch = new CountDownLatch(1);
            PerformanceTimer.startTimer("rebind service");
            mServiceConnection.rebind();
            try {
                mBindLatch.await(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }

            PerformanceTimer.stopDefaultTimer("rebind service");
            // A rebind that does not complete within 3000 ms is undone and start returns 30002
            // without contacting the service.
            if (!mServiceConnection.isBound()) {
                mServiceConnection.unbind();
                return 30002;
            }
        }

        mResultHandler.setListener(mRecognizerProListener);//设置监听，当bundle中不包含重加载引擎包时将构造器中的包设置到其中
        // With no engine bundle from the caller, a copy of the builder's bundle is sent; a
        // caller-supplied one replaces the builder's, so later starts reuse it.
        if (!bundle.containsKey("key_reload_engine_bundle")) {
            bundle.putBundle("key_reload_engine_bundle", new Bundle(mBuilder.getBundle()));
        } else {
            Bundle engineBundle = bundle.getBundle("key_reload_engine_bundle");
            mBuilder.setBundle(engineBundle);
        }
        // Any non-zero code from the service, or 30001 or 30007 from the call itself, is returned
        // unchanged and leaves the state as it was.
        int result = callRemoteSync(3, bundle);//同步远程调用方法
        synchronized (mStateLock) {
            if (result == RESULT_OK) {
                mState = STATE_RUNNING;
            }
        }
        return result;
    }

    @Override
    public void doAction(int action, Bundle parameter) {
        // Writes the action into the caller's own bundle before sending it as request 11.
        parameter.putInt("key_event_id", action);
        callRemoteSync(11, parameter);
    }

    @Override
    public void stop() {
        // stop and cancel ignore the code the service returns.
        callRemoteSync(4, null);
    }

    @Override
    public void cancel() {
        callRemoteSync(5, null);
    }

    @Override
    public void destroy() {
        LogUtil.i(TAG, "user destroy unbind service");
        // The service is unbound first, and the session is then closed locally without waiting for
        // any end event from it.
        if (mServiceConnection != null) {
            mServiceConnection.unbind();
        }
        synchronized (mStateLock) {
            if (mState != STATE_IDLE) {
                for (int key : mCallbacks.keySet()) {
                    handleRemoteEvent(key, null);
                }
                mResultHandler.onEnd(mRequestId);
                mState = STATE_IDLE;
                LogUtil.i(TAG, "user destroy local call onEnd");
            }
        }
    }

    @Override
    public boolean isListening() {
        // Any failure code, including 30001 and 30007, counts as not listening.
        return callRemoteSync(8, null) == RESULT_OK;
    }

    @Override
    public void feedAudioData(byte[] data, int length) {
        Bundle bundle = BundlePool.getInstance().obtain();
        bundle.putByteArray("key_audio_data", data);
        bundle.putInt("key_audio_data_length", length);
        // The call is synchronous, so the pooled bundle is no longer needed once it returns and
        // can be recycled.
        callRemoteSync(9, bundle);
        BundlePool.getInstance().recycle(bundle);
    }

    @Override
    public void updateHotWord(Bundle bundle, IUpdateHotWordListener updateHotWordListener) {
        // Each call replaces the handler, so events 21 and 22 reach the listener of the latest
        // updateHotWord call.
        mHotWordHandler = new UpdateHotwordHandler(ModuleManager.getInstance().getSpeechContext().getLooper(), updateHotWordListener);
        callRemoteSync(7, bundle);
    }

    private int callRemoteAsync(int id, Bundle parameter) {
        try {
            RemoteSpeechService service = mRemoteSender;
            if (service != null) {
                service.sendEvent(id, parameter);
                return RESULT_OK;
            }
            return 30001;
        } catch (Throwable t) {
            LogUtil.e(TAG, "ipc error! " + t);
        }
        return 30007;
    }

    /**
     * Returns the service's own code, 30001 when no binder has arrived yet, or 30007 when the call
     * throws, for example because the remote process died.
     */
    private int callRemoteSync(int id, Bundle parameter) {
        try {
            RemoteSpeechService service = mRemoteSender;
            if (service != null) {
                return service.sendRequest(id, parameter);
            }
            return 30001;
        } catch (Throwable t) {
            LogUtil.e(TAG, "ipc error! " + t);
        }
        return 30007;
    }

    private void handleRemoteEvent(int id, Bundle parameter) {
        switch (id) {
            case 10:
                String result = parameter.getString("key_result");
                // key_result_type is passed through unchanged as the isFinal argument.
                int isFinal = parameter.getInt("key_result_type");
                mResultHandler.onResult(isFinal, result, mRequestId);
                break;
            case 11:
                // keyed by the matching end event so a local shutdown can replay it
                mCallbacks.put(12, mStateLock);
                mResultHandler.onSpeechStart(mRequestId);
                break;
            case 12:
                mCallbacks.remove(12);
                mResultHandler.onSpeechEnd(mRequestId);
                break;
            case 13:
                mCallbacks.put(14, mStateLock);
                mResultHandler.onRecordStart(mRequestId);
                break;
            case 14:
                mCallbacks.remove(14);
                mResultHandler.onRecordEnd(mRequestId);
                break;
            case 15:
                int volume = parameter.getInt("key_volume");
                byte[] audioData = parameter.getByteArray("key_audio_data");
                mResultHandler.onVolumeChanged(volume, audioData, mRequestId);
                break;
            case 16:
                synchronized (mStateLock) {
                    // Only the first error of a session is reported; the state stays STATE_ERROR
                    // until event 18 or a disconnect resets it.
                    if (mState != STATE_ERROR) {
                        mState = STATE_ERROR;
                        int error_code = parameter.getInt("key_error_code");
                        String error_msg = parameter.getString("key_error_msg");
                        mResultHandler.onError(new SpeechError(error_code, error_msg), mRequestId);
                    }
                }
                break;
            case 18:
                synchronized (mStateLock) {
                    // A duplicate end event finds the state already idle and is ignored.
                    if (mState != STATE_IDLE) {
                        mState = STATE_IDLE;
                        mResultHandler.onEnd(mRequestId);
                    }
                }
                break;
            case 17:
                int eventId = parameter.getInt("key_event_id");
                // key_event_id is removed so the listener receives only the event's own payload.
                parameter.remove("key_event_id");
                mResultHandler.onEvent(eventId, parameter, mRequestId);
                break;
            case 19:
                mInitDispatcher.onSuccess();
                // The init listener is notified before the ServiceKeeper is marked ready.
                mServiceConnection.markServiceReady();
                break;
            case 20:
                int error_code = parameter.getInt("key_error_code");
                String error_msg = parameter.getString("key_error_msg");
                mInitDispatcher.onError(new SpeechError(error_code, error_msg));
                // For error 30008 the service is also unbound after the error is reported.
                if (error_code == 30008) {
                    LogUtil.w(TAG, "engine init timeout unbind service");
                    mServiceConnection.unbind();
                }
                break;
            case 21:
                // mHotWordHandler is set only by updateHotWord.
                mHotWordHandler.onSuccess();
                break;
            case 22:
                int errorCode = parameter.getInt("key_error_code");
                String errorMsg = parameter.getString("key_error_msg");
                mHotWordHandler.onError(errorCode, errorMsg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onServiceBound(RemoteSpeechService remote) {
        // Assigned before countDown, so a thread released from the latch wait sees the new sender.
        mRemoteSender = remote;
        mBindLatch.countDown();
        LogUtil.i(TAG, "set mRemoteSender ");
    }

    @Override
    public void onBindFailure() {
        // mBindLatch is not counted down here, so a waiting init or start resumes only when its
        // 3000 ms wait ends.
        mInitDispatcher.onError(new SpeechError(30002));
    }
}
