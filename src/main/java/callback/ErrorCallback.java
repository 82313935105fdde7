/*
 * Declares one callback method that receives an Exception and returns nothing.
 */
package callback;

public interface ErrorCallback {
    void onError(Exception exception);
}
