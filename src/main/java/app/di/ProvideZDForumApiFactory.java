/*
 * Static provider that gets the ZDForumApi from NetworkApiModule; checkNotNullFromProvides throws
 * NullPointerException if the module returns null.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.evnotec.tools.network.ZDForumApi;

public abstract class ProvideZDForumApiFactory implements Factory {
    public static ZDForumApi provideZDForumApi(NetworkApiModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideZDForumApi());
    }
}
