/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 * Requests go to the replacement server (setting evnotec.ximalaya, default the SDK host).
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class BaseRequest {
    /** Turns the reply body into the caller's type. */
    public interface IRequestCallBack<T> {
        T success(String body) throws Exception;
    }
}
