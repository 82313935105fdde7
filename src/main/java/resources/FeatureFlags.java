/*
 * Exposes a single flag check that returns true on every call.
 */
package resources;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
