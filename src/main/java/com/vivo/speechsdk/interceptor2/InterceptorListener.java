/*
 * Callbacks DataQueue fires when a chain run starts and reaches its end.
 */
package com.vivo.speechsdk.interceptor2;

public interface InterceptorListener {

    void onStart(int code);

    void onFinish(int code);
}
