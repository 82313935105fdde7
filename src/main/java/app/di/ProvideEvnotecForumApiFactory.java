/*
 * Static provider that gets the EvnotecForumApi from NetworkApiModule; checkNotNullFromProvides
 * throws NullPointerException if the module returns null.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.evnotec.tools.network.EvnotecForumApi;

public abstract class ProvideEvnotecForumApiFactory implements Factory {
    public static EvnotecForumApi provideEvnotecForumApi(NetworkApiModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideEvnotecForumApi());
    }
}
