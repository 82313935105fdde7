/*
 * Despite the method name, this yields a FilterSettingsStore from the database via MusicModule,
 * and checkNotNullFromProvides rejects a null result.
 */
package app.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.core.FilterSettingsStore;
import net.evnotec.tools.music.data.db.MusicDatabase;

public abstract class HistoryDaoFactory implements Factory<FilterSettingsStore> {
  public static FilterSettingsStore provideHistoryDao(MusicDatabase db) {
    return Preconditions.checkNotNullFromProvides(MusicModule.INSTANCE.provideFilterSettingsStore(db));
  }
}
