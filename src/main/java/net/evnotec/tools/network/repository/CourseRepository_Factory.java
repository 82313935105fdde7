/*
 * Lets Dagger build a CourseRepository on demand. create stores the providers, and each get()
 * resolves them and completes the object through NetworkRepository_MembersInjector.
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
 * Factory for CourseRepository. ToolsApi goes through the constructor and the context is injected
 * afterwards.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CourseRepository_Factory implements Factory<CourseRepository> {
  private final Provider<ToolsApi> apiProvider;

  private final Provider<Context> contextProvider;

  public CourseRepository_Factory(Provider<ToolsApi> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CourseRepository get() {
    // The constructor runs while the context field is still null.
    CourseRepository instance = newInstance(apiProvider.get());
    // This fills the context field declared in NetworkRepository. Without it, callers would hold a
    // repository whose context is null.
    NetworkRepository_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static CourseRepository_Factory create(Provider<ToolsApi> apiProvider,
      Provider<Context> contextProvider) {
    return new CourseRepository_Factory(apiProvider, contextProvider);
  }

  // Only runs the constructor; a repository built here has no context until one is injected.
  public static CourseRepository newInstance(ToolsApi api) {
    return new CourseRepository(api);
  }
}
