/*
 * Lets Dagger obtain an EBookRepository. create keeps the providers, and get() resolves them,
 * constructs the repository and then completes it through NetworkRepository_MembersInjector.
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
 * Produces EBookRepository from ToolsApi, then assigns the context. Every get() builds a separate
 * instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EBookRepository_Factory implements Factory<EBookRepository> {
  // The factory holds providers rather than values, so nothing is resolved until get() runs.
  private final Provider<ToolsApi> apiProvider;

  private final Provider<Context> contextProvider;

  public EBookRepository_Factory(Provider<ToolsApi> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EBookRepository get() {
    // The constructor runs before injection, so the context is still null while it executes.
    EBookRepository instance = newInstance(apiProvider.get());
    // This call is required so that the returned object is fully injected. It reuses the setter
    // shared by all NetworkRepository subclasses.
    NetworkRepository_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  // The static entry point that wraps the two providers without calling either of them.
  public static EBookRepository_Factory create(Provider<ToolsApi> apiProvider,
      Provider<Context> contextProvider) {
    return new EBookRepository_Factory(apiProvider, contextProvider);
  }

  // Only runs the constructor; a repository built here has no context until one is injected.
  public static EBookRepository newInstance(ToolsApi api) {
    return new EBookRepository(api);
  }
}
