/*
 * Builds EvnotecForumRepository instances around the forum API and the application Context, taking
 * both from providers that the factory keeps for its whole lifetime. Callers can use the static
 * create and newInstance methods to get a factory or a bare repository without going through
 * get().
 */
package net.evnotec.tools.network.repository;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import net.evnotec.tools.network.EvnotecForumApi;

/**
 * Creates EvnotecForumRepository by constructing it with EvnotecForumApi and then setting the
 * inherited context field. The same construct-then-inject order is used by the other repository
 * factories.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EvnotecForumRepository_Factory implements Factory<EvnotecForumRepository> {
  private final Provider<EvnotecForumApi> apiProvider;

  private final Provider<Context> contextProvider;

  public EvnotecForumRepository_Factory(Provider<EvnotecForumApi> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EvnotecForumRepository get() {
    // Each call constructs a fresh repository, because the factory keeps no instance; any sharing
    // has to come from whatever binding wraps this factory.
    EvnotecForumRepository instance = newInstance(apiProvider.get());
    NetworkRepository_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static EvnotecForumRepository_Factory create(Provider<EvnotecForumApi> apiProvider,
      Provider<Context> contextProvider) {
    return new EvnotecForumRepository_Factory(apiProvider, contextProvider);
  }

  // The repository returned here has no context set, and only get() adds it.
  public static EvnotecForumRepository newInstance(EvnotecForumApi api) {
    return new EvnotecForumRepository(api);
  }
}
