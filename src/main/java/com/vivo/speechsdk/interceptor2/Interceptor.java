/*
 * One chain step: receives the next Chain plus the code, data and two arguments.
 */
package com.vivo.speechsdk.interceptor2;

public interface Interceptor<T> {

    interface Chain<T> {
        void proceed(int code, T data, int arg1, int arg2);
    }

    void intercept(Chain<T> chain, int code, T data, int arg1, int arg2);
}
