/*
 * Runs an ordered list of interceptors as a chain. Each proceed call hands the interceptor at this
 * link's index a new link one step further along the same list and handler, and the run moves on
 * only when that interceptor calls proceed. The listener hears onStart when the link at index 0
 * proceeds and onFinish when a link's index reaches the end of the list. For example, with two
 * interceptors, start(5) fires onStart(5) and calls A with link 1; A's proceed calls B with link
 * 2, and B's proceed fires onFinish.
 */
package com.vivo.speechsdk.interceptor2;

import android.os.Bundle;
import android.os.Handler;

import com.vivo.speechsdk.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DataQueue<T> implements Interceptor.Chain<T> {
    private static final String TAG = "RealInterceptorChain";

    private final List<Interceptor<T>> interceptors;
    private final Handler handler;
    private final Bundle bundle;
    private final int index;
    private InterceptorListener listener;

    public DataQueue(Handler handler, Bundle bundle) {
        // The list is created here and owned by this chain; links made in proceed share it.
        this(new ArrayList<Interceptor<T>>(), handler, bundle, 0);
    }

    public List<Interceptor<T>> getInterceptors(){
        return interceptors;
    }

    /**
     * Leaves handler and bundle null, so interceptors added through this link get a null handler.
     */
    public DataQueue(List<Interceptor<T>> interceptors, int index) {
        this(interceptors, null, null, index);
    }

    public void setListener(InterceptorListener listener) {
        this.listener = listener;
    }

    public DataQueue(List<Interceptor<T>> interceptors, Handler handler, Bundle extra, int index) {
        this.handler = handler;
        this.bundle = extra;
        this.index = index;
        this.interceptors = interceptors;
    }

    /**
     * Gives each interceptor this chain's handler and bundle before adding it; since links share
     * the list, an interceptor added mid-run is reached if its index has not passed.
     */
    public void addInterceptor(AbsInterceptor<T> interceptor) {
        interceptor.setHandler(handler);
        interceptor.setBundle(bundle);
        interceptors.add(interceptor);
    }

    @Override
    public void proceed(int code, T data, int arg1, int arg2) {
        // Call the next interceptor in the chain.
        if (index >= interceptors.size()) {
            LogUtil.v(TAG, "fireProcess last interceptor");
            if (listener != null) {
                listener.onFinish(code);
            }
            return;
        }
        if (index == 0) {
            // the first interceptor
            if (listener != null) {
                listener.onStart(code);
            }
        }
        // The next link carries this link's listener, so onFinish reaches the listener set on
        // the link that started the run.
        DataQueue<T> next = new DataQueue<>(interceptors, handler, null, index + 1);
        next.setListener(listener);
        Interceptor<T> interceptor = interceptors.get(index);
        // If the interceptor never calls proceed on next, later interceptors and onFinish do not
        // run.
        interceptor.intercept(next, code, data, arg1, arg2);
    }

    /**
     * Begins a run at this link with null data and zero arguments; on the index-0 chain this fires
     * onStart first.
     */
    public void start(int code) {
        proceed(code, null, 0, 0);
    }
}
