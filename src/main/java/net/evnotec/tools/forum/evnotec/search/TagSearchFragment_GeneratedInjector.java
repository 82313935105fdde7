/*
 * Single-method contract used to inject dependencies into a TagSearchFragment instance.
 */
package net.evnotec.tools.forum.evnotec.search;

public interface TagSearchFragment_GeneratedInjector {
  void injectTagSearchFragment(TagSearchFragment tagSearchFragment);
}
