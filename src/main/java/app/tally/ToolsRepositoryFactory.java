/*
 * Builds a ToolsRepository by passing a ToolsApi and a CacheDao2 straight to its constructor.
 */
package app.tally;

import app.dao.CacheDao2;
import dagger.internal.Factory;
import net.evnotec.tools.network.ToolsApi;

public abstract class ToolsRepositoryFactory implements Factory {
  public static ToolsRepository newInstance(ToolsApi toolsApi, CacheDao2 cacheDao) {
    return new ToolsRepository(toolsApi, cacheDao);
  }
}
