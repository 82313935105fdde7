/*
 * Supplies the CommunityHomeViewModel key string through the Provider interface; get and the
 * static provide return the same constant, checked for null first.
 */
package net.evnotec.tools.forum.evnotec;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CommunityHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CommunityHomeViewModel_HiltModules$KeyModule.provide());
  }
}
