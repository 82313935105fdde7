/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 * Requests go to the replacement server (setting evnotec.ximalaya, default the SDK host).
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
