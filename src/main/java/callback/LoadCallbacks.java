/*
 * Declares three callbacks: one taking a String array, one taking nothing, and one taking an
 * Exception.
 */
package callback;

public interface LoadCallbacks {
    void onResult(String[] resultItem);
    void onDone();
    void onError(Exception exception);
}
