/*
 * Runs voice activity detection over PCM chunks pushed in by the caller. initVad fetches the VAD
 * service and a session collector from ModuleManager. start builds a DataQueue on the work looper,
 * adds interceptors ending with the VAD one, and sends it two signals; check, stop and destroy
 * then feed data or signals into that queue. Messages the queue posts back become listener calls
 * on VadListenerHandler.
 */
package com.vivo.speechsdk.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.api.SpeechSdk;
import com.vivo.speechsdk.asr.api.IVad;
import com.vivo.speechsdk.asr.api.IVadListener;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.core.queue.DataQueue;
import com.vivo.speechsdk.callback.VadListenerHandler;
import com.vivo.speechsdk.interceptor.CacheInterceptor;
import com.vivo.speechsdk.interceptor.MeetVadInterceptor;
import com.vivo.speechsdk.interceptor.RecordInterceptor;
import com.vivo.speechsdk.module.api.session.ISessionCollect;
import com.vivo.speechsdk.module.api.session.ISessionCollectFactory;
import com.vivo.speechsdk.module.api.session.SessionListener;
import com.vivo.speechsdk.module.api.vad.IVadService;

public class VadHandler implements IVad, SessionListener {

    private static final String TAG = "VadHandler";
    private IVadService mVadService;
    private ISessionCollect mSessionCollect;
    private VadListenerHandler mSpeechHelper = null;

    private Handler mHandler;
    private DataQueue<byte[]> mDataQueue;
    private boolean mVolumeEnabled = false;

    /**
     * Message 108 is forwarded as event 5014, carrying volume and audio, only when
     * key_volume_enable was true at start. Message 106 becomes a SpeechError from arg1 and the
     * string in obj. Codes not listed are dropped.
     */
    private Handler.Callback mCallbackHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 105:
                    mSpeechHelper.onEvent(message.arg1, (Bundle) message.obj);
                    break;
                case 108:
                    if (mVolumeEnabled) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_volume", message.arg1);
                        bundle.putByteArray("key_audio", (byte[]) message.obj);
                        mSpeechHelper.onEvent(5014, bundle);
                    }
                    break;
                case 106:
                    SpeechError error = new SpeechError((int) message.arg1, (String) message.obj);
                    mSpeechHelper.onError(error);
                    LogUtil.w(TAG, "stop reason | error : " + message.arg1 + " msg : " + (String) message.obj);
                    break;
                case 110://for vad
                    mSpeechHelper.onVadData((byte[]) message.obj, message.arg1);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Without an initialized SDK the listener handler is given a null looper.
     */
    public VadHandler() {
        mSpeechHelper = new VadListenerHandler(SpeechSdk.isInit() ? ModuleManager.getInstance()
                .getSpeechContext().getCallbackLooper() : null);
    }

    /**
     * Returns false when the session factory is missing, leaving mSessionCollect unset, though
     * start needs it. Otherwise the session collector is initialized, and the result only tells
     * whether the VAD service was found.
     */
    public boolean initVad(final Bundle config) {
        mVadService = (IVadService) ModuleManager.getInstance().getService("Vad",
                config,
                ModuleManager.getInstance().workLooper());



        boolean initSuc = mVadService != null;
        ISessionCollectFactory sessionFactory = (ISessionCollectFactory) ModuleManager.getInstance().getFactory("Session");
        if(sessionFactory == null){
            LogUtil.w(TAG,"session module not found ");
            return false;
        }
        mSessionCollect = sessionFactory.getVadSessionCollect();
        mSessionCollect.init(config, ModuleManager.getInstance().workLooper());
        return initSuc;
    }

    @Override
    public void event(int cmd) {

    }

    @Override
    public void onSessionFinished(Bundle bundle) {

    }

    @Override
    public int start(Bundle bundle, IVadListener nlpListener) {
        // Defaults to false here, so record and cache interceptors are added only when the caller
        // asks for inner recording.
        boolean innerRecord = bundle.getBoolean("key_inner_record", false);
        mVolumeEnabled = bundle.getBoolean("key_volume_enable", false);
        mSpeechHelper.setListener(nlpListener);
        mSessionCollect.setSessionListener(this);
        // Each start replaces the handler and queue; interceptors are added in this order, with
        // the VAD interceptor last.
        mHandler = new Handler(ModuleManager.getInstance().workLooper(), mCallbackHandler);
        mDataQueue = new DataQueue<byte[]>(mHandler, bundle);
        if (innerRecord) {
            mDataQueue.addInterceptor(new RecordInterceptor());
            mDataQueue.addInterceptor(new CacheInterceptor(mVolumeEnabled, true, mSessionCollect));
        }

        mDataQueue.addInterceptor(new MeetVadInterceptor(mVadService, mSessionCollect));
        mDataQueue.sendSignal(0);
        mDataQueue.sendSignal(1);
        return 0;
    }

    @Override
    public void check(byte[] pcmData) {
        // Chunks sent before start has built the queue are dropped.
        if(mDataQueue != null) {
            mDataQueue.sendData(4, pcmData, 0, 0);
        }
    }

    @Override
    public void stop() {
        if(mDataQueue != null) {
            mDataQueue.sendSignal(2);
        }
    }

    @Override
    public void destroy() {
        if(mDataQueue != null) {
            mDataQueue.sendSignal(5);
        }
    }

}
