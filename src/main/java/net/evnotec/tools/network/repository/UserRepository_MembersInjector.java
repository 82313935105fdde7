/*
 * Injects the application Context into an existing UserRepository, with the actual write happening
 * in NetworkRepository_MembersInjector.injectContext.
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
public final class UserRepository_MembersInjector implements MembersInjector<UserRepository> {
  private final Provider<Context> contextProvider;

  public UserRepository_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<UserRepository> create(Provider<Context> contextProvider) {
    return new UserRepository_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(UserRepository instance) {
    // If contextProvider.get() throws, the exception propagates before injectContext runs, so the
    // field is left unchanged.
    NetworkRepository_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
