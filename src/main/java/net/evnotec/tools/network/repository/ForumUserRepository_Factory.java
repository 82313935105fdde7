/*
 * Lets Dagger build a ForumUserRepository on demand. create stores three providers. Each get()
 * resolves both APIs for the constructor and then sets the context through
 * NetworkRepository_MembersInjector.
 */
package net.evnotec.tools.network.repository;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import net.evnotec.tools.network.EvnotecForumApi;
import net.evnotec.tools.network.ToolsApi;

/**
 * Creates ForumUserRepository by constructing it with the forum and tools APIs and then setting
 * the inherited context field.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ForumUserRepository_Factory implements Factory<ForumUserRepository> {
  // Supplies the forum API, the first constructor argument; toolsApiProvider supplies the second.
  private final Provider<EvnotecForumApi> apiProvider;

  private final Provider<ToolsApi> toolsApiProvider;

  private final Provider<Context> contextProvider;

  public ForumUserRepository_Factory(Provider<EvnotecForumApi> apiProvider,
      Provider<ToolsApi> toolsApiProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.toolsApiProvider = toolsApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ForumUserRepository get() {
    // The constructor runs while the context field is still null, so it must not use it.
    ForumUserRepository instance = newInstance(apiProvider.get(), toolsApiProvider.get());
    // This fills the context field declared in NetworkRepository. Without it, callers would hold a
    // repository whose context is null.
    NetworkRepository_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static ForumUserRepository_Factory create(Provider<EvnotecForumApi> apiProvider,
      Provider<ToolsApi> toolsApiProvider, Provider<Context> contextProvider) {
    return new ForumUserRepository_Factory(apiProvider, toolsApiProvider, contextProvider);
  }

  // Only runs the constructor; a repository built here has no context until one is injected.
  public static ForumUserRepository newInstance(EvnotecForumApi api, ToolsApi toolsApi) {
    return new ForumUserRepository(api, toolsApi);
  }
}
