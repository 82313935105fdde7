/*
 * Static provider that asks DatabaseModule for the CacheDao2 of the given database;
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package app.di;

import app.dao.CacheDao2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.evnotec.tools.db.ToolsDatabase;

public abstract class ProvideSecondDaoFactory implements Factory {
    public static CacheDao2 provideDao2(DatabaseModule instance, ToolsDatabase database) {
        return Preconditions.checkNotNullFromProvides(instance.provideCacheDao2(database));
    }
}
