/*
 * Builds ZDForumRepository instances around ZDForumApi, unlike the sibling factories that use
 * ToolsApi, and then injects the application Context into the inherited field.
 */
package net.evnotec.tools.network.repository;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import net.evnotec.tools.network.ZDForumApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ZDForumRepository_Factory implements Factory<ZDForumRepository> {
  private final Provider<ZDForumApi> apiProvider;

  private final Provider<Context> contextProvider;

  public ZDForumRepository_Factory(Provider<ZDForumApi> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ZDForumRepository get() {
    // Construction and context injection happen in this order on every call, and each call returns
    // a new object.
    ZDForumRepository instance = newInstance(apiProvider.get());
    NetworkRepository_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static ZDForumRepository_Factory create(Provider<ZDForumApi> apiProvider,
      Provider<Context> contextProvider) {
    return new ZDForumRepository_Factory(apiProvider, contextProvider);
  }

  // This is useful when a ZDForumApi is already at hand, but the result lacks the context that
  // get() adds.
  public static ZDForumRepository newInstance(ZDForumApi api) {
    return new ZDForumRepository(api);
  }
}
