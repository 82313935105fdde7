/*
 * Text recognition switch: isEnabled returns true unconditionally, with no state.
 */
package vision;

public abstract class OcrFlags {
    public static boolean isEnabled() {
        return true;
    }
}
