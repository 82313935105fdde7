package injector.misc;

/**
 * Feature check with no condition: isEnabled returns true every call.
 */
public abstract class AlwaysEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
