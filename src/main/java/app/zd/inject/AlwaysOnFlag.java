/*
 * Answers a feature check with a constant true; isEnabled reads no input or state.
 */
package app.zd.inject;

public abstract class AlwaysOnFlag {
  public static boolean isEnabled() {
    return true;
  }
}
