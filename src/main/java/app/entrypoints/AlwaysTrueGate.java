/*
 * Offers a static isEnabled gate that returns true in every case.
 */
package app.entrypoints;

public abstract class AlwaysTrueGate {
    public static boolean isEnabled() { return true; }
}
