/*
 * Base for modules: init keeps the given SpeechContext for subclasses and reports success with 0,
 * release does nothing, and getVersion returns null.
 */
package com.vivo.speechsdk.common.module;

import androidx.annotation.CallSuper;

import com.vivo.speechsdk.core.SpeechContext;

public abstract class AbsModule implements IModule {

    protected SpeechContext mSpeechContext;

    @Override
    @CallSuper
    public int init(SpeechContext context) {
        mSpeechContext = context;
        return 0;
    }

    @Override
    public void release() {

    }

    @Override
    public String getVersion() {
        return null;
    }
}
