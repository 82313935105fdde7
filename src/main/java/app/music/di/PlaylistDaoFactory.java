/*
 * Despite the method name, this yields a CueSongDao from the database via MusicModule, and
 * checkNotNullFromProvides rejects a null result.
 */
package app.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.core.CueSongDao;
import net.evnotec.tools.music.data.db.MusicDatabase;

public abstract class PlaylistDaoFactory implements Factory<CueSongDao> {
  public static CueSongDao providePlaylistDao(MusicDatabase db) {
    return Preconditions.checkNotNullFromProvides(MusicModule.INSTANCE.provideCueSongDao(db));
  }
}
