/*
 * Bridges a remote client and the ASR engine over binder: the client calls send to hand over its
 * own callback binder (code 10) or to request init (code 2), and calls handleAction to start,
 * stop, cancel, feed audio, query listening or update hot words. Engine and hot-word callbacks
 * come back through two listener objects, which pack their data into pooled Bundles and forward
 * them to the client binder under numeric codes. The owning RecognizerService supplies the engine
 * through setEngine. The sender calls the service back to schedule or cancel engine release, count
 * errors and kill the process. Listener callbacks are dropped while no client binder has arrived,
 * and notifyInitResult waits up to three seconds for one.
 */
package com.vivo.speechsdk.asr.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.asr.api.ASREngine;
import com.vivo.speechsdk.asr.api.IRecognizerListener;
import com.vivo.speechsdk.asr.api.IUpdateHotWordListener;
import com.vivo.speechsdk.common.utils.BundlePool;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.engine.RemoteSpeechService;
import com.vivo.speechsdk.engine.RemoteSpeechService.RemoteSpeechStub;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RecognizerSender extends RemoteSpeechStub {

    private static final String LOG_TAG = "ASRSender";

    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_FAILURE = 1;

    private static final int CLIENT_WAIT_TIMEOUT_MS = 3000;
    private static final int ENGINE_WAIT_TIMEOUT_MS = 2000;
    /**
     * Client-side callback endpoint, set only by send with code 10 and null until then; every
     * listener callback checks it before forwarding.
     */
    private RemoteSpeechService clientSender;
    /**
     * Created by notifyInitResult when no client is known yet; send code 10 counts it down so the
     * waiting call can go on.
     */
    private CountDownLatch clientLatch;
    /**
     * Swapped by RecognizerService through setEngine when a delayed release recreates the engine;
     * handleAction reads it under the same lock.
     */
    private ASREngine engine;
    private RecognizerService service;

    public RecognizerSender(RecognizerService recognizerService) {
        service = recognizerService;
    }

    /**
     * Synchronized on the same lock as the block in handleAction, so an engine swap cannot land in
     * the middle of an action.
     */
    public synchronized void setEngine(ASREngine engine) {
        this.engine = engine;
    }

    /**
     * Forwards engine callbacks to the client as 10 result, 11 speech start, 12 speech end, 13
     * record start, 14 record end, 15 volume with audio, 16 error, 17 event and 18 end. Bundles
     * come from BundlePool and go back in finally, after send has returned.
     */
    private IRecognizerListener recognizerListener = new IRecognizerListener() {

        @Override
        public void onEnd() {
            if (clientSender != null) {
                try {
                    clientSender.send(18, null);
                } catch (RemoteException e) {
                    LogUtil.w(LOG_TAG, "notify client onEnd failed");
                }
            }
            service.delayReleaseEngine();
            service.clearFatalErrors();
        }

        @Override
        public void onError(SpeechError error) {
            if (clientSender != null) {
                Bundle errorBundle = BundlePool.getInstance().obtain();
                errorBundle.putInt("key_error_code", error.getCode());
                errorBundle.putString("key_error_msg", error.getDescription());
                try {
                    clientSender.send(16, errorBundle);
                } catch (RemoteException e) {
                    LogUtil.w(LOG_TAG, "notify client onError failed");
                } finally {
                    BundlePool.getInstance().recycle(errorBundle);
                }
            }
            // Counted even when no client is connected; three recordings of a code tracked in
            // fatalErrorCodes make the service kill its process.
            service.recordError(error.getCode());
        }

        @Override
        public void onEvent(int type, Bundle params) {
            if (clientSender != null) {
                Bundle bundle = BundlePool.getInstance().obtain();
                bundle.putInt("key_event_id", type);
                if (params != null) {
                    // Caller params are merged after the event id, so a params entry under
                    // key_event_id would replace it.
                    bundle.putAll(params);
                }
                try {
                    clientSender.send(17, bundle);
                } catch (RemoteException e) {
                    LogUtil.w(LOG_TAG, "notify client onEvent failed");
                } finally {
                    BundlePool.getInstance().recycle(bundle);
                }
                // Checked after forwarding, so the client receives the event before the process
                // dies; because the check sits inside the client null test, this event does not
                // kill the process when there is no client.
                if (type == 5011 && service != null) {
                    //端侧engine初始化超时
                    service.killProcess("offline init timeout !!!");
                }
            }
        }

        @Override
        public void onRecordEnd() {
            if (clientSender != null) {
                try {
                    clientSender.send(14, null);
                } catch (RemoteException e) {
                    LogUtil.w(LOG_TAG, "notify client onRecordEnd failed");
                }
            }
        }

        @Override
        public void onRecordStart() {
            if (clientSender != null) {
                try {
                    clientSender.send(13, null);
                } catch (RemoteException e) {
                    LogUtil.w(LOG_TAG, "notify client onRecordStart failed");
                }
            }
        }

        @Override
        public void onResult(int type, String result) {
            if (clientSender != null) {
                Bundle bundle = BundlePool.getInstance().obtain();
                bundle.putInt("key_result_type", type);
                bundle.putString("key_result", result);
                try {
                    clientSender.send(10, bundle);
                } catch (RemoteException e) {
                    LogUtil.w(LOG_TAG, "notify client onResult failed");
                } finally {
                    BundlePool.getInstance().recycle(bundle);
                }
            } else {
                LogUtil.w(LOG_TAG, "mClient is NULL");
            }
        }

        @Override
        public void onSpeechEnd() {
            if (clientSender != null) {
                try {
                    clientSender.send(12, null);
                } catch (RemoteException e) {
                    LogUtil.w(LOG_TAG, "notify client onSpeechEnd failed");
                }
            }
        }

        @Override
        public void onSpeechStart() {
            if (clientSender != null) {
                try {
                    clientSender.send(11, null);
                } catch (RemoteException e) {
                    LogUtil.w(LOG_TAG, "notify client onSpeechStart failed");
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (clientSender != null) {
                Bundle bundle = BundlePool.getInstance().obtain();
                bundle.putInt("key_volume", volume);
                bundle.putByteArray("key_audio_data", data);
                try {
                    clientSender.send(15, bundle);
                } catch (RemoteException e) {
                    LogUtil.w(LOG_TAG, "notify client onVolumeChanged failed");
                } finally {
                    BundlePool.getInstance().recycle(bundle);
                }
            }
        }
    };

    /**
     * Reports the outcome of a hot-word update as 21 for success, or 22 for failure with error
     * code and message.
     */
    private IUpdateHotWordListener hotWordListener = new IUpdateHotWordListener() {
        @Override
        public void onSuccess() {
            if (clientSender != null) {
                try {
                    clientSender.send(21, null);
                } catch (RemoteException e) {
                    LogUtil.w(LOG_TAG, "notify client init success failed");
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (clientSender != null) {
                Bundle errorBundle = BundlePool.getInstance().obtain();
                errorBundle.putInt("key_error_code", error.getCode());
                errorBundle.putString("key_error_msg", error.getDescription());

                try {
                    clientSender.send(22, errorBundle);
                } catch (RemoteException e) {
                    LogUtil.w(LOG_TAG, "notify client init error failed");
                } finally {
                    BundlePool.getInstance().recycle(errorBundle);
                }
            }
        }
    };

    /**
     * Destroys the engine, then reports error code 16 straight to the client rather than through
     * recordError, so these errors do not count toward the kill threshold.
     */
    public synchronized void notifyError(int errorCode, String errorMsg) {
        engine.destroy();
        Bundle errorBundle = BundlePool.getInstance().obtain();
        errorBundle.putInt("key_error_code", errorCode);
        errorBundle.putString("key_error_msg", errorMsg);
        try {
            clientSender.send(16, errorBundle);
            BundlePool.getInstance().recycle(errorBundle);
        } catch (RemoteException e) {
            LogUtil.w(LOG_TAG, "notify client onError failed");
        }
    }

    /**
     * Reports the SDK init outcome as 19 for success or 20 for failure. If the client binder has
     * not arrived, it waits up to CLIENT_WAIT_TIMEOUT_MS (3000 ms) for send code 10; send is not
     * synchronized, so that call can arrive while this method holds the lock.
     */
    public synchronized void notifyInitResult(int errorCode, String errorMsg) {
        if (clientSender == null) {
            clientLatch = new CountDownLatch(1);
            try {
                clientLatch.await(CLIENT_WAIT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
            // A count still at 1 means the wait timed out or was interrupted before any client
            // arrived, so the result is dropped.
            if (clientLatch.getCount() == 1) {
                LogUtil.w(LOG_TAG, "can not receive client sender");
                return;
            }
        }
        try {
            if (errorCode == 0) {
                clientSender.send(19, null);
            } else {
                Bundle errorBundle = BundlePool.getInstance().obtain();
                errorBundle.putInt("key_error_code", errorCode);
                errorBundle.putString("key_error_msg", errorMsg);
                clientSender.send(20, errorBundle);
                BundlePool.getInstance().recycle(errorBundle);
            }
        } catch (Exception e) {
            LogUtil.w(LOG_TAG, "notify client init error failed" + 0);
        }
    }

    @Override
    public void send(int code, Bundle bundle) throws RemoteException {
        if (code == 0) {
            LogUtil.e(LOG_TAG, "INVALID_VALUE : " + code + " | bundle = " + (bundle == null?"null":bundle.toString()));
            return;
        }
        if (code == 10) {
            LogUtil.i(LOG_TAG, "receive client sender");
            // The client passes its callback binder under key_client_sender, and it is wrapped so
            // replies go back through the same send interface.
            IBinder iBinder = bundle.getBinder("key_client_sender");
            clientSender = RemoteSpeechStub.fromBinder(iBinder);
            // Releases a notifyInitResult call that may be waiting for this binder.
            if (clientLatch != null) {
                clientLatch.countDown();
            }
        }
        if (code == 2) {
            LogUtil.i(LOG_TAG, "receive action init");
            // Skips init when the engine is already initialised, so repeated init requests do not
            // redo it; prepareEngine may block this binder thread for up to two seconds while it
            // waits for the SDK.
            if (!engine.isInit()) {
                service.prepareEngine(bundle, false);
            }
        }
    }

    @Override
    public int handleAction(int action, Bundle bundle) throws RemoteException {
        if (action == 0) {
            LogUtil.e(LOG_TAG, "INVALID_VALUE : " + action + " | bundle = " + (bundle == null?"null":bundle.toString()));
            return 10002;
        }
        synchronized (this) {
            // Any action on an initialised engine refreshes the idle timer: a pending release is
            // cancelled for a listening engine and rescheduled for an idle one.
            if (engine.isInit()) {
                if (engine.isListening()) {
                    service.cancelDelayRelease();
                } else {
                    service.delayReleaseEngine();
                }
            }
            switch (action) {
                case 3:
                    LogUtil.i(LOG_TAG, "receive action start , engine is init ? | " + engine.isInit());
                    // Action 3 may carry a nested bundle that initialises an uninitialised engine,
                    // or, with key_reload_engine true, rebuilds an initialised one before
                    // starting.
                    Bundle reloadBundle = bundle.getBundle("key_reload_engine_bundle");
                    // 引擎重新初始化
                    if (reloadBundle != null) {
                        boolean isReload = reloadBundle.getBoolean("key_reload_engine", false);
                        if (!engine.isInit()) {
                            //引擎没有初始化，先初始化引擎
                            LogUtil.w(LOG_TAG, "receive action start but engine not init!!!");
                            service.prepareEngine(reloadBundle, false);
                        } else if (isReload) {
                            LogUtil.w(LOG_TAG, "receive action start but engine need reInit!!!");
                            service.reinitEngine(reloadBundle);
                        }
                    }
                    // A per-start release delay replaces the one set at init; it takes effect at
                    // the next delayReleaseEngine call.
                    if (bundle.containsKey("key_engine_delay_release")) {
                        service.setReleaseDelay(bundle.getInt("key_engine_delay_release"));
                    }
                    return engine.start(bundle, recognizerListener);
                case 11:
                    // The event id is removed, so the engine receives only the event's own
                    // parameters.
                    int actionType = bundle.getInt("key_event_id");
                    bundle.remove("key_event_id");
                    engine.doAction(actionType, bundle);
                    break;
                case 5:
                    LogUtil.i(LOG_TAG, "receive action cancel");
                    engine.cancel();
                    break;
                case 4:
                    LogUtil.i(LOG_TAG, "receive action stop");
                    engine.stop();
                    break;
                case 8:
                    // 0 means listening, 1 means idle.
                    return engine.isListening() ? 0 : 1;
                case 9:
                    byte[] data = bundle.getByteArray("key_audio_data");
                    // The length comes from key_audio_data_length rather than from data.length, so
                    // the engine is told how many bytes to take.
                    int size = bundle.getInt("key_audio_data_length");
                    engine.feedAudioData(data, size);
                    break;
                case 7:
                    LogUtil.i(LOG_TAG, "receive action upload hotword");
                    // Falls through into default, which only breaks, so the return value is 0
                    // whatever the update outcome; the outcome arrives later through
                    // hotWordListener.
                    engine.updateHotWord(bundle, hotWordListener);
                default:
                    break;
            }
            return 0;
        }
    }

}
