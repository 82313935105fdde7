/*
 * Fills the context field of a RecognizeRepository that already exists, using the same static
 * setter that the factory uses after construction.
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
public final class RecognizeRepository_MembersInjector implements MembersInjector<RecognizeRepository> {
  private final Provider<Context> contextProvider;

  public RecognizeRepository_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RecognizeRepository> create(Provider<Context> contextProvider) {
    return new RecognizeRepository_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(RecognizeRepository instance) {
    // This relies on RecognizeRepository extending NetworkRepository, and because the Context is
    // fetched anew on each call, a repeated injection replaces the earlier value.
    NetworkRepository_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
