/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package callback;

public interface CompleteCallback {
    void onComplete();
}
