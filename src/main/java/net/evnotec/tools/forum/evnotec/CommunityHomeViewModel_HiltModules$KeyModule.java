/*
 * Returns the fully qualified CommunityHomeViewModel class name as a constant key.
 */
package net.evnotec.tools.forum.evnotec;

public final class CommunityHomeViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "net.evnotec.tools.forum.evnotec.CommunityHomeViewModel";
  }
}
