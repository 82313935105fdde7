/*
 * Declares three callbacks: one taking an Exception, one taking nothing, and one taking a String
 * array and an int array.
 */
package callback;

public interface FileCallbacks {
    void onError(Exception exception);
    void onComplete();
    void onResult(String[] results, int[] status);
}
