/*
 * Wraps a single process-wide VadHandler for local voice activity detection, and reports results
 * through listener wrappers bound to the SDK callback handler. Every state-changing method is
 * synchronized on the engine, and mStatus gates them. init builds a new VadHandler only from the
 * uninit or destroyed state. check, start, event, stop and destroy quietly do nothing, or return
 * 30001 in start, unless the engine is initialised.
 */
package com.vivo.speechsdk.asr.api;

import android.os.Bundle;

import com.vivo.speechsdk.callback.InitListenerHandler;
import com.vivo.speechsdk.callback.VadListenerHandler;
import com.vivo.speechsdk.engine.VadHandler;
import com.vivo.speechsdk.api.IEngine;
import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.api.SpeechSdk;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.StringUtils;

/**
 * VAD本地端点检测引擎类。提供本地端点检测功能。
 * @hide
 */
public class VADEngine implements IEngine<InitListener>, IVad {

    private final static String TAG = "VADEngine";

    /**
     * 引擎的状态
     */
    private volatile int mStatus = 0;
    private final static int STATUS_UNINIT = 0;
    private final static int STATUS_INITED = 1;
    private final static int STATUS_DESTROYED = 2;

    /**
     * VAD引擎的实例
     */
    private static VADEngine sEngine = null;

    /**
     * VAD引擎句柄
     */
    private VadHandler mVadHandler;

    /**
     * 初始化监听器
     */
    private InitListenerHandler mInitListener;

    /**
     * 创建VAD引擎
     * @return 引擎
     */
    public static VADEngine createEngine() {
        // Lazily creates one shared instance, so each caller gets the same engine and its state.
        if (sEngine == null) {
            synchronized (VADEngine.class) {
                if (sEngine == null) {
                    sEngine = new VADEngine();
                }
            }
        }
        return sEngine;
    }


    /**
     * 初始化
     * {@inheritDoc}
     */
    @Override
    public synchronized void init(Bundle params, InitListener callBack) {
        LogUtil.i(TAG, StringUtils.concat("VADEngine init SpeechSdk VERSION ", "5.2.4.00", " BUILD ", "240725_3af788f8"));
        if (mInitListener == null) {
            mInitListener = new InitListenerHandler(SpeechSdk.isInit()?ModuleManager.getInstance().getSpeechContext().getCallbackHandler():null);
        }
        mInitListener.setListener(callBack);
        // Checked in this order: a null bundle, then an uninitialised SDK, then the status. The
        // listener is replaced before any of them, so the error goes to the new callback.
        if (params == null) {
            mInitListener.onError(new SpeechError(30003));
        } else if (!SpeechSdk.isInit()) {
            mInitListener.onError(new SpeechError(20002));
        } else if (mStatus == STATUS_UNINIT || mStatus == STATUS_DESTROYED) {
            //init
            mVadHandler = new VadHandler();
            // A failed initVad reports 11000 and leaves the status as it was, so a later init
            // builds a fresh VadHandler.
            if (mVadHandler.initVad(params)) {
                mStatus = STATUS_INITED;
                mInitListener.onSuccess();
            } else {
                mInitListener.onError(new SpeechError(11000));
            }
        } else {
            // An initialised engine reports success again without reading the new params.
            mInitListener.onSuccess();
        }
    }


    /**
     * 是否初始化
     * {@inheritDoc}
     */
    @Override
    public boolean isInit() {
        return mStatus == STATUS_INITED;
    }


    /**
     * 检测音频数据
     * {@inheritDoc}
     */
    @Override
    public synchronized void check(byte[] bytes) {
        // Null audio and calls made before init or after destroy are ignored without any callback.
        if (bytes == null  || mVadHandler == null || mStatus != STATUS_INITED) {
            return;
        }
        mVadHandler.check(bytes);
    }

    /**
     * 启动VAD
     * {@inheritDoc}
     */
    @Override
    public synchronized int start(Bundle params, IVadListener listener) {
        if (mVadHandler == null || mStatus != STATUS_INITED) {
            return 30001;
        }
        // A new listener wrapper is made for each start, so each session reports to the listener
        // passed with it.
        VadListenerHandler vadListener = new VadListenerHandler(SpeechSdk.isInit()? ModuleManager.getInstance().getSpeechContext().getCallbackHandler():null);
        vadListener.setListener(listener);
        return mVadHandler.start(params, vadListener);
    }


    /**
     * 触发事件
     * {@inheritDoc}
     */
    @Override
    public synchronized void event(int state) {
        if (mVadHandler == null || mStatus != STATUS_INITED) {
            return;
        }
        mVadHandler.event(state);
    }

    /**
     * 停止vad
     * {@inheritDoc}
     */
    @Override
    public synchronized void stop() {
        if (mVadHandler == null || mStatus != STATUS_INITED) {
            return;
        }
        mVadHandler.stop();
    }

    /**
     * 释放资源
     * {@inheritDoc}
     */
    @Override
    public synchronized void destroy() {
        // Destroy works only from INITED. Setting DESTROYED before releasing the handler lets a
        // later init rebuild a fresh VadHandler.
        if (mVadHandler == null || mStatus != STATUS_INITED) {
            return;
        }
        mStatus = STATUS_DESTROYED;
        mVadHandler.destroy();
    }


    /**
     * 是否已销毁
     * {@inheritDoc}
     */
    @Override
    public boolean isDestroy() {
        return mStatus == STATUS_DESTROYED;
    }

    /**
     * 获取版本
     * {@inheritDoc}
     */
    @Override
    public String getVersion() {

        return null;
    }



}
