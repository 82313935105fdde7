/*
 * Holds one static check, isEnabled, which returns true on every call.
 */
package tally;

public abstract class Flags {

  public static boolean isEnabled() {
    
    
    return true;
    }
}
