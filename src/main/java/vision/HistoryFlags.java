/*
 * History switch: isEnabled returns true unconditionally and holds no state.
 */
package vision;

public abstract class HistoryFlags {
    public static boolean isEnabled() {
        return true;
    }
}
