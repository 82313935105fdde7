/*
 * Applies the application Context to an existing UpdateRepository through the shared
 * NetworkRepository setter, without constructing anything.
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
public final class UpdateRepository_MembersInjector implements MembersInjector<UpdateRepository> {
  private final Provider<Context> contextProvider;

  public UpdateRepository_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<UpdateRepository> create(Provider<Context> contextProvider) {
    return new UpdateRepository_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(UpdateRepository instance) {
    // Every call pulls a Context from the provider and overwrites whatever the field held before.
    NetworkRepository_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
