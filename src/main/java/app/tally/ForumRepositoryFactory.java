/*
 * Builds a ForumRepository by passing a ToolsApi and a PoetryDao straight to its constructor.
 */
package app.tally;

import app.dao.PoetryDao;
import dagger.internal.Factory;
import net.evnotec.tools.network.ToolsApi;

public abstract class ForumRepositoryFactory implements Factory {
  public static ForumRepository newInstance(ToolsApi toolsApi, PoetryDao poetryDao) {
    return new ForumRepository(toolsApi, poetryDao);
  }
}
