/*
 * Static provider that asks DatabaseModule for the TallyInfoDao of the given database;
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package app.di;

import app.dao.TallyInfoDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.evnotec.tools.db.ToolsDatabase;

public abstract class ProvideSeventhDaoFactory implements Factory {
    public static TallyInfoDao provideDao7(DatabaseModule instance, ToolsDatabase database) {
        return Preconditions.checkNotNullFromProvides(instance.provideTallyInfoDao(database));
    }
}
