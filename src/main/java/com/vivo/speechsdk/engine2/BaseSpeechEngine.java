/*
 * Base engine that derives an id from its hash code, registers a Logger under that id on
 * construction and removes it in destroy, so subclasses that override destroy must call super.
 */
package com.vivo.speechsdk.engine2;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.vivo.speechsdk.api.ISpeechEngine;
import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.common.utils.Logger;
import com.vivo.speechsdk.common.utils.LoggerManager;

public abstract class BaseSpeechEngine<T extends InitListener> implements ISpeechEngine<T> {
    private final int mId;

    @Override
    public void doAction(int what) {
        doAction(what, null);
    }

    /**
     * Default is a no-op; the one-argument form forwards here with a null Bundle.
     */
    @Override
    public void doAction(int what, Bundle bundle) {

    }

    public BaseSpeechEngine() {
        mId = Math.abs(hashCode());
        Logger logger = new Logger();
        logger.setId(mId);
        LoggerManager.addLogger(mId, logger);
    }

    @Override
    @CallSuper
    public void destroy() {
        LoggerManager.removeLogger(mId);
    }

    @Override
    public int getId() {
        return mId;
    }
}
