/*
 * Returns the fully qualified SearchTopicViewModel class name as a constant string.
 */
package net.evnotec.tools.forum.evnotec.search;

public final class SearchTopicViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "net.evnotec.tools.forum.evnotec.search.SearchTopicViewModel";
  }
}
