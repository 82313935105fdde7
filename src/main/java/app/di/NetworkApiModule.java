/*
 * Supplies the three network API clients; each provider method returns whatever create() on the
 * type's Companion yields, and this class caches nothing.
 */
package app.di;

import net.evnotec.tools.network.EvnotecForumApi;
import net.evnotec.tools.network.ToolsApi;
import net.evnotec.tools.network.ZDForumApi;

public final class NetworkApiModule {

    public final EvnotecForumApi provideEvnotecForumApi() {
        return EvnotecForumApi.Companion.create();
    }

    public final ZDForumApi provideZDForumApi() {
        return ZDForumApi.Companion.create();
    }

    public final ToolsApi provideToolsApi() {
        return ToolsApi.Companion.create();
    }
}
