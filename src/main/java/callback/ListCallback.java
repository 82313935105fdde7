/*
 * Declares one callback method that receives a String array and returns nothing.
 */
package callback;

public interface ListCallback {
    void onResult(String[] result);
}
