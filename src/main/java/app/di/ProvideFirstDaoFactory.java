/*
 * Static provider that asks DatabaseModule for the ForumBrowseHistoryDao of the given database;
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package app.di;

import app.dao.ForumBrowseHistoryDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.evnotec.tools.db.ToolsDatabase;

public abstract class ProvideFirstDaoFactory implements Factory {
    public static ForumBrowseHistoryDao provideDao1(DatabaseModule instance, ToolsDatabase database) {
        return Preconditions.checkNotNullFromProvides(instance.provideForumBrowseHistoryDao(database));
    }
}
