/*
 * Provider wrapping the key module's FollowViewModel name; get() just delegates to static
 * provide().
 */
package net.evnotec.tools.forum.evnotec.user;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FollowViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Throws instead of returning if the module yields null.
    return Preconditions.checkNotNullFromProvides(FollowViewModel_HiltModules$KeyModule.provide());
  }
}
