/*
 * Feature flag whose static isEnabled check always returns true.
 */
package app.forum;

public abstract class SystemNotificationFeature {
    public static boolean isEnabled() {
        return true;
    }
}
