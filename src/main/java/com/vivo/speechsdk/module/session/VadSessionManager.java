/*
 * Forwards VAD events, on the looper given to init, to a debugger along with the config Bundle
 * stored there. It keeps no session state of its own. One lazily created instance is shared by all
 * callers. Without debug or log mode there is no debugger, and events are dropped after dispatch.
 */
package com.vivo.speechsdk.module.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.session.ISessionCollect;
import com.vivo.speechsdk.module.api.session.SessionListener;
import com.vivo.speechsdk.module.session.debug.VadDebugger;

/**
 * 1. 处理vad session事件
 * 2. 管理vad session 生命周期
 */
public class VadSessionManager implements ISessionCollect, Handler.Callback {
    private static final String TAG = "VADSessionManager";
    private static VadSessionManager INSTANCE;
    private Handler handler;
    private VadDebugger engine;
    private Bundle bundle;
    private SessionListener listener;

    private VadSessionManager() {
    }

    /**
     * Creation is double-checked: the lock is taken only while INSTANCE is still null.
     */
    public static VadSessionManager getInstance() {
        if (INSTANCE == null) {
            synchronized (VadSessionManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VadSessionManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void event(int eventType, int changedCode, int arg1, Object obj) {
        // Inline on the handler's looper, queued otherwise. init must run first to create the
        // handler.
        if (handler.getLooper() == Looper.myLooper()) {
            handleMessage(Message.obtain(handler, eventType, changedCode, arg1, obj));
        } else {
            handler.obtainMessage(eventType, changedCode, arg1, obj).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message eventMsg) {
        // Every event, including engine-init ones, goes to the debugger with the stored config.
        if (engine != null) {
            engine.onEvent(eventMsg.what, eventMsg.arg1, eventMsg.arg2, eventMsg.obj, bundle);
        }
        return false;
    }

    private void notifyFinished() {
        if (listener != null) {
            listener.onSessionFinished(null);
        }
    }


    @Override
    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(Bundle bundle, Looper looper) {
        SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
        handler = new Handler(looper, this);

        if (speechContext.isDebugMode() || speechContext.isLogMode()) {
            engine = new VadDebugger(speechContext.getContext(), speechContext.isDebugMode());
        }
        // Each forwarded event carries the config from the latest init.
        this.bundle = bundle;
    }

    /**
     * Only closes the debugger's writer. The handler and config stay in place.
     */
    @Override
    public void release() {
        LogUtil.d(TAG, "release");
        if (engine != null) {
            engine.closeWriter();
        }
    }
}
