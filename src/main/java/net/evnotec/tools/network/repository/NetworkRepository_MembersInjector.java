/*
 * Holds the single write to NetworkRepository.context that the other factories and members
 * injectors in this package call into. injectMembers reads the Context from its own provider and
 * passes it to the static injectContext, which the others call directly with their own provider's
 * value.
 */
package net.evnotec.tools.network.repository;

import android.content.Context;

import dagger.MembersInjector;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkRepository_MembersInjector implements MembersInjector<NetworkRepository> {
  private final Provider<Context> contextProvider;

  public NetworkRepository_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<NetworkRepository> create(Provider<Context> contextProvider) {
    return new NetworkRepository_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(NetworkRepository instance) {
    injectContext(instance, contextProvider.get());
  }

  // The annotations record which field is written and that it takes the application-wide Context;
  // keep them in step with the field's declaration if it is renamed or given another qualifier.
  @InjectedFieldSignature("net.evnotec.tools.network.repository.NetworkRepository.context")
  @ApplicationContext
  public static void injectContext(NetworkRepository instance, Context context) {
    // This is a plain field assignment with no null check, so a null Context is stored as is and a
    // second call overwrites the first.
    instance.context = context;
  }
}
