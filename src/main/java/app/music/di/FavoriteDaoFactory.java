/*
 * Obtains a MusicDao from the database through MusicModule.INSTANCE; checkNotNullFromProvides
 * throws if that provider returns null.
 */
package app.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.core.MusicDao;
import net.evnotec.tools.music.data.db.MusicDatabase;

public abstract class FavoriteDaoFactory implements Factory<MusicDao> {
  public static MusicDao provideFavoriteDao(MusicDatabase db) {
    return Preconditions.checkNotNullFromProvides(MusicModule.INSTANCE.provideMusicDao(db));
  }
}
