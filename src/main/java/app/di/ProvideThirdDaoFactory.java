/*
 * Static provider that asks DatabaseModule for the ForumBrowseHistoryDao2 of the given database;
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package app.di;

import app.dao.ForumBrowseHistoryDao2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.evnotec.tools.db.ToolsDatabase;

public abstract class ProvideThirdDaoFactory implements Factory {
    public static ForumBrowseHistoryDao2 provideDao3(DatabaseModule instance, ToolsDatabase database) {
        return Preconditions.checkNotNullFromProvides(instance.provideForumBrowseHistoryDao2(database));
    }
}
