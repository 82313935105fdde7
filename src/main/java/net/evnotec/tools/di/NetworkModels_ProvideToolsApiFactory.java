/*
 * Hands out ToolsApi values by asking the held NetworkModels module each time get is called, and
 * rejects a null result.
 */
package net.evnotec.tools.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.evnotec.tools.network.ToolsApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModels_ProvideToolsApiFactory implements Provider<ToolsApi> {
  private final NetworkModels module;

  public NetworkModels_ProvideToolsApiFactory(NetworkModels module) {
    this.module = module;
  }

  @Override
  public ToolsApi get() {
    return provideToolsApi(module);
  }

  // Static so a caller holding a module can skip the factory; it throws instead of returning null
  // when provideToolsApi yields null.
  public static ToolsApi provideToolsApi(NetworkModels instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideToolsApi());
  }
}
