/*
 * Injects the application Context into an existing MiscRepository by forwarding to the shared
 * NetworkRepository setter. Only the context field is handled here, and constructing the
 * MiscRepository is left to whoever calls injectMembers.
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
public final class MiscRepository_MembersInjector implements MembersInjector<MiscRepository> {
  private final Provider<Context> contextProvider;

  public MiscRepository_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MiscRepository> create(Provider<Context> contextProvider) {
    return new MiscRepository_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MiscRepository instance) {
    // injectContext accepts this argument only because MiscRepository is a NetworkRepository
    // subtype, so changing that hierarchy would break this call.
    NetworkRepository_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
