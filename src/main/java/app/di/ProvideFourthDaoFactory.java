/*
 * Static provider that asks DatabaseModule for the PoetryDao of the given database;
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package app.di;

import app.dao.PoetryDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.evnotec.tools.db.ToolsDatabase;

public abstract class ProvideFourthDaoFactory implements Factory {
    public static PoetryDao provideDao4(DatabaseModule instance, ToolsDatabase database) {
        return Preconditions.checkNotNullFromProvides(instance.providePoetryDao(database));
    }
}
