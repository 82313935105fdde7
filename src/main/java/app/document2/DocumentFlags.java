/*
 * Document switch: isEnabled returns true unconditionally and holds no state.
 */
package app.document2;

public abstract class DocumentFlags {
    public static boolean isEnabled() {
        return true;
    }
}
