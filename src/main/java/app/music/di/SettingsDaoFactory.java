/*
 * Despite the method name, this yields a SafSongDao from the database via MusicModule, and
 * checkNotNullFromProvides rejects a null result.
 */
package app.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.evnotec.tools.music.data.db.MusicDatabase;

import app.core.SafSongDao;

public abstract class SettingsDaoFactory implements Factory<SafSongDao> {
  public static SafSongDao provideSettingsDao(MusicDatabase db) {
    return Preconditions.checkNotNullFromProvides(MusicModule.INSTANCE.provideSafSongDao(db));
  }
}
