/*
 * Despite the method name, this yields a PlaylistRepository from the database via MusicModule, and
 * checkNotNullFromProvides rejects a null result.
 */
package app.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.evnotec.tools.music.data.db.MusicDatabase;

import app.core.PlaylistRepository;

public abstract class QueueDaoFactory implements Factory<PlaylistRepository> {
  public static PlaylistRepository provideQueueDao(MusicDatabase db) {
    return Preconditions.checkNotNullFromProvides(MusicModule.INSTANCE.providePlaylistRepository(db));
  }
}
