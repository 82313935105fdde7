/*
 * Rule editing switch: isEnabled returns true unconditionally, with no state.
 */
package app.inject.replacerule;

public abstract class ReplaceRuleEditFlags {
    public static boolean isEnabled() {
        return true;
    }
}
