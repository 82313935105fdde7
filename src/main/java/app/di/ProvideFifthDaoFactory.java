/*
 * Static provider that asks DatabaseModule for the RecognizeHistoryDao of the given database;
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package app.di;

import app.dao.RecognizeHistoryDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.evnotec.tools.db.ToolsDatabase;

public abstract class ProvideFifthDaoFactory implements Factory {
    public static RecognizeHistoryDao provideDao5(DatabaseModule instance, ToolsDatabase database) {
        return Preconditions.checkNotNullFromProvides(instance.provideRecognizeHistoryDao(database));
    }
}
