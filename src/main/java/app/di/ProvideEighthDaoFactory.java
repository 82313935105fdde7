/*
 * Static provider that asks DatabaseModule for the TallyTypeDao of the given database;
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package app.di;

import app.dao.TallyTypeDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.evnotec.tools.db.ToolsDatabase;

public abstract class ProvideEighthDaoFactory implements Factory {
    public static TallyTypeDao provideDao8(DatabaseModule instance, ToolsDatabase database) {
        return Preconditions.checkNotNullFromProvides(instance.provideTallyTypeDao(database));
    }
}
