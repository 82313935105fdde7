/*
 * Lets Dagger build an AdRepository on demand. create stores the two providers. Each get() draws
 * values from them, calls newInstance and then completes the object through
 * NetworkRepository_MembersInjector.
 */
package net.evnotec.tools.network.repository;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import net.evnotec.tools.network.ToolsApi;

/**
 * Factory for AdRepository. ToolsApi goes through the constructor and the context is injected
 * afterwards, so both providers are called once per get().
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdRepository_Factory implements Factory<AdRepository> {
  // The factory holds providers rather than values, so nothing is resolved until get() runs.
  private final Provider<ToolsApi> apiProvider;

  private final Provider<Context> contextProvider;

  public AdRepository_Factory(Provider<ToolsApi> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdRepository get() {
    // The context field is unassigned at this point. The constructor must not depend on it.
    AdRepository instance = newInstance(apiProvider.get());
    // Without this line the returned repository would have a null context. The shared setter is
    // used because the field lives in NetworkRepository.
    NetworkRepository_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static AdRepository_Factory create(Provider<ToolsApi> apiProvider,
      Provider<Context> contextProvider) {
    return new AdRepository_Factory(apiProvider, contextProvider);
  }

  // Only runs the constructor. A caller that uses this directly gets a repository with no context
  // unless it injects one itself.
  public static AdRepository newInstance(ToolsApi api) {
    return new AdRepository(api);
  }
}
