/*
 * Static Dagger provider that returns ChatModule's chat DAO for the given database, failing if the
 * module returns null.
 */
package app.di2;

import chatdb.ChatDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.evnotec.tools.AI.data.db.AIChatDatabase;

public abstract class ChatDaoProvider implements Factory {
    public static ChatDao provideChatDao(AIChatDatabase db) {
        return Preconditions.checkNotNullFromProvides(ChatModule.INSTANCE.provideChatDao(db));
    }
}
