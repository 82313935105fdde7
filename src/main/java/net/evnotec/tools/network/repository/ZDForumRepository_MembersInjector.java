/*
 * Sets the context field on a ZDForumRepository created elsewhere, reusing the single setter that
 * every repository injector in this package calls.
 */
package net.evnotec.tools.network.repository;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ZDForumRepository_MembersInjector implements MembersInjector<ZDForumRepository> {
  private final Provider<Context> contextProvider;

  public ZDForumRepository_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ZDForumRepository> create(Provider<Context> contextProvider) {
    return new ZDForumRepository_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(ZDForumRepository instance) {
    // This call compiles without a cast only because ZDForumRepository is a NetworkRepository, and
    // the provider is consulted anew on each injection.
    NetworkRepository_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
