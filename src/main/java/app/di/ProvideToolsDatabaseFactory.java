/*
 * Static provider that has DatabaseModule build the ToolsDatabase from a Context;
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package app.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.evnotec.tools.db.ToolsDatabase;

public abstract class ProvideToolsDatabaseFactory implements Factory {
    public static ToolsDatabase provideDatabase(DatabaseModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideDatabase(context));
    }
}
