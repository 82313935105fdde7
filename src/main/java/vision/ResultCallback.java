/*
 * Two-way outcome: onSuccess carries a result object, and onError carries a message string.
 */
package vision;

/**
 * 异步操作结果回调
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onError(String error);
}
