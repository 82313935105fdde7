/*
 * Provider wrapping the key module's SearchTopicViewModel name; get() just delegates to static
 * provide().
 */
package net.evnotec.tools.forum.evnotec.search;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchTopicViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Throws instead of returning if the module yields null.
    return Preconditions.checkNotNullFromProvides(SearchTopicViewModel_HiltModules$KeyModule.provide());
  }
}
