/*
 * Reading switch: isEnabled returns true unconditionally and holds no state.
 */
package app.inject.read;

public abstract class ReadingFlags {
    public static boolean isEnabled() {
        return true;
    }
}
