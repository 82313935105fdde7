/*
 * Sets the application Context on an EvnotecForumRepository that already exists. The write is
 * delegated to NetworkRepository_MembersInjector.injectContext, so the field is assigned in one
 * place for every repository type.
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
public final class EvnotecForumRepository_MembersInjector implements MembersInjector<EvnotecForumRepository> {
  private final Provider<Context> contextProvider;

  public EvnotecForumRepository_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<EvnotecForumRepository> create(Provider<Context> contextProvider) {
    return new EvnotecForumRepository_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(EvnotecForumRepository instance) {
    // The provider is queried on every injectMembers call rather than once in the constructor, so
    // each injection stores whatever Context the binding supplies at that moment.
    NetworkRepository_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
