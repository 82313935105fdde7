/*
 * Single-method contract used to inject dependencies into a SearchActivity instance.
 */
package net.evnotec.tools.forum.evnotec.search;

public interface SearchActivity_GeneratedInjector {
  void injectSearchActivity(SearchActivity searchActivity);
}
