/*
 * Static provider that asks DatabaseModule for the SongDao of the given database;
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package app.di;

import app.dao.SongDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.evnotec.tools.db.ToolsDatabase;

public abstract class ProvideSixthDaoFactory implements Factory {
    public static SongDao provideDao6(DatabaseModule instance, ToolsDatabase database) {
        return Preconditions.checkNotNullFromProvides(instance.provideSongDao(database));
    }
}
