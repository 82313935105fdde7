/*
 * Base class for one step of a DataQueue chain: intercept saves the chain it was given and calls
 * the subclass's process, which moves the run on through proceed or proceedWith. The send methods
 * post a Message to the Handler that DataQueue.addInterceptor injects along with the shared
 * Bundle.
 */
package com.vivo.speechsdk.interceptor2;

import android.os.Bundle;
import android.os.Handler;

public abstract class AbsInterceptor<T> implements Interceptor<T> {
    private static final String TAG = "AbsInterceptor";
    private Handler handler;
    /**
     * Replaced on every intercept call; calling proceed before any intercept throws
     * NullPointerException.
     */
    private Chain<T> chain;
    protected Bundle bundle;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void proceed(int code, T data, int arg1, int arg2) {
        chain.proceed(code, data, arg1, arg2);
    }

    public void sendWhat(int what) {
        sendMessageWithArg(what, 0);
    }

    public abstract void process(int code, T data, int arg1, int arg2);

    public void proceedWith(int code, T data) {
        proceed(code, data, 0, 0);
    }

    @Override
    public void intercept(Chain<T> chain, int code, T data, int arg1, int arg2) {
        this.chain = chain;
        process(code, data, arg1, arg2);
    }

    public void sendMessageWithArg(int what, int arg1) {
        sendMessageWithFlags(what, arg1, 0);
    }

    public void sendMessageWithFlags(int what, int arg1, int flags) {
        sendMessage(what, arg1, flags, null);
    }

    public void sendMessage(int what, int arg1, int flags, Object obj) {
        // The flags value goes into the message's arg2; a null handler throws
        // NullPointerException.
        handler.obtainMessage(what, arg1, flags, obj).sendToTarget();
    }

    public String formatCode(int code) {
        return code + "";
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
