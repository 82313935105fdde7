/*
 * Returns the fully qualified ForumIndexViewModel class name as a constant key.
 */
package net.evnotec.tools.forum.evnotec;

public final class ForumIndexViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "net.evnotec.tools.forum.evnotec.ForumIndexViewModel";
  }
}
