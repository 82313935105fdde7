/*
 * Despite the method name, this yields a FilterSettingsDao from the database via MusicModule, and
 * checkNotNullFromProvides rejects a null result.
 */
package app.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.core.FilterSettingsDao;
import net.evnotec.tools.music.data.db.MusicDatabase;

public abstract class SongDaoFactory implements Factory<FilterSettingsDao> {
  public static FilterSettingsDao provideSongDao(MusicDatabase db) {
    return Preconditions.checkNotNullFromProvides(MusicModule.INSTANCE.provideFilterSettingsDao(db));
  }
}
