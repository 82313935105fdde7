/*
 * Shared base for the interceptors: a BaseConnection over byte[] whose describe delegates to
 * EventNames.
 */
package com.vivo.speechsdk.interceptor;

import com.vivo.speechsdk.base.chain.BaseConnection;

public abstract class BaseInterceptor extends BaseConnection<byte[]> {

    @Override
    public String describe(int type) {
        return EventNames.describe(type);
    }
}
