/*
 * Static Dagger provider that builds the AI chat database from a Context through ChatModule,
 * failing if the module returns null.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.evnotec.tools.AI.data.db.AIChatDatabase;

public abstract class ChatDatabaseProvider implements Factory {
    public static AIChatDatabase provideChatDatabase(Context context) {
        return Preconditions.checkNotNullFromProvides(ChatModule.INSTANCE.provideDatabase(context));
    }
}
