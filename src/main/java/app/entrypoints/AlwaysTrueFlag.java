/*
 * Holds one static isEnabled method whose result is always true.
 */
package app.entrypoints;

public abstract class AlwaysTrueFlag {
    public static boolean isEnabled() { return true; }
}
