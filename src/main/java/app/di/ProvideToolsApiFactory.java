/*
 * Static provider that gets the ToolsApi from NetworkApiModule; checkNotNullFromProvides throws
 * NullPointerException if the module returns null.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.evnotec.tools.network.ToolsApi;

public abstract class ProvideToolsApiFactory implements Factory {
    public static ToolsApi provideToolsApi(NetworkApiModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideToolsApi());
    }
}
