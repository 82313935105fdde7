/*
 * Obtains the MusicDatabase for a Context from MusicModule.INSTANCE; checkNotNullFromProvides
 * throws rather than letting a null database reach consumers.
 */
package app.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.evnotec.tools.music.data.db.MusicDatabase;

public abstract class MusicDatabaseFactory implements Factory<MusicDatabase> {
  public static MusicDatabase provideMusicDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(MusicModule.INSTANCE.provideMusicDatabase(context));
  }
}
