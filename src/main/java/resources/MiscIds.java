/*
 * Holds a single resource id as a non-final static int.
 */
package resources;

public abstract class MiscIds {
    public static int MISC_a = 2130969984;
}
