/*
 * Lets Dagger obtain a MiscRepository. create keeps the providers, and get() resolves them,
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
 * Builds MiscRepository in two steps. The constructor receives the API, and the context field
 * is set after construction.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MiscRepository_Factory implements Factory<MiscRepository> {
  // The factory holds providers rather than values, so nothing is resolved until get() runs.
  private final Provider<ToolsApi> apiProvider;

  private final Provider<Context> contextProvider;

  public MiscRepository_Factory(Provider<ToolsApi> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MiscRepository get() {
    // The constructor runs before the context is assigned. Code inside the MiscRepository
    // constructor therefore sees a null context.
    MiscRepository instance = newInstance(apiProvider.get());
    // The field must be set before the instance is returned, because callers receive a fully
    // injected object.
    NetworkRepository_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  // The static entry point that wraps the two providers without calling either of them.
  public static MiscRepository_Factory create(Provider<ToolsApi> apiProvider,
      Provider<Context> contextProvider) {
    return new MiscRepository_Factory(apiProvider, contextProvider);
  }

  // Only runs the constructor; a repository built here has no context until one is injected.
  public static MiscRepository newInstance(ToolsApi api) {
    return new MiscRepository(api);
  }
}
