package net.evnotec.tools.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.evnotec.tools.network.EvnotecForumApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModels_ProvideEvnotecForumApiFactory implements Provider<EvnotecForumApi> {
  // The module instance whose provideEvnotecForumApi method supplies every value.
  private final NetworkModels module;

  public NetworkModels_ProvideEvnotecForumApiFactory(NetworkModels module) {
    this.module = module;
  }

  @Override
  public EvnotecForumApi get() {
    // Makes a fresh module call on each get(); any caching must come from the module or a scoped
    // binding.
    return provideEvnotecForumApi(module);
  }

  // Fails fast if the module method returns null, so consumers never receive a null
  // EvnotecForumApi.
  public static EvnotecForumApi provideEvnotecForumApi(NetworkModels instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEvnotecForumApi());
  }
}
