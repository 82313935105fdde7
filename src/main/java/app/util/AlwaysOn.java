/*
 * Feature check with no condition: isEnabled returns true every call.
 */
package app.util;

public abstract class AlwaysOn {
    public static boolean isEnabled() {
        return true;
    }
}
