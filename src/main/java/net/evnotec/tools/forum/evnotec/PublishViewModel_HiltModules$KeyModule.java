/*
 * Returns the fully qualified PublishViewModel class name as a constant key.
 */
package net.evnotec.tools.forum.evnotec;

public final class PublishViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "net.evnotec.tools.forum.evnotec.PublishViewModel";
  }
}
