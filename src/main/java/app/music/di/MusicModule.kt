/*
 * Manual providers for the music Room database and the accessors it exposes. provideMusicDatabase
 * builds the MusicDatabase; each other function only asks a given database for one DAO or store,
 * so callers must obtain the database first and decide whether to share one instance.
 */
package app.music.di

import android.content.Context
import androidx.room.Room
import app.core.CueSongDao
import app.core.FilterSettingsDao
import app.core.FilterSettingsStore
import app.core.MusicDao
import app.core.PlaylistRepository
import app.core.SafSongDao
import com.tencent.mars.xlog.Log
import net.evnotec.tools.music.data.db.MusicDatabase
import net.evnotec.tools.music.data.db.MusicMigrations

object MusicModule {

    /**
     * 提供CueSongDao
     */
    fun provideCueSongDao(database: MusicDatabase): CueSongDao {
        return database.cueSongDao()
    }

    /**
     * 提供FilterSettingsDao
     */
    fun provideFilterSettingsDao(database: MusicDatabase): FilterSettingsDao {
        return database.filterSettingsDao()
    }
    
    /**
     * 提供音乐数据库
     */
    fun provideMusicDatabase(context: Context): MusicDatabase {
        Log.i("MusicModule", "Initializing MusicDatabase")
        
        // Room places "music.db" in the app's database directory for the given context.
        val builder = Room.databaseBuilder(
            context,
            MusicDatabase::class.java,
            "music.db"
        )
        
        // Room chains the registered migrations, so a version 4 database upgrades through 4→5 and
        // then 5→6. With no destructive fallback, opening a database from a version that has no
        // migration path throws. build() does not open the file; Room opens it on first access.
        return builder
            .addMigrations(MusicMigrations.migration4To5)
            .addMigrations(MusicMigrations.migration5To6)
            .build()
    }
    
    /**
     * 提供FilterSettingsStore
     */
    fun provideFilterSettingsStore(database: MusicDatabase): FilterSettingsStore {
        return database.filterSettingsStore()
    }
    
    /**
     * 提供MusicDao
     */
    fun provideMusicDao(database: MusicDatabase): MusicDao {
        return database.musicDao()
    }
    
    /**
     * 提供PlaylistRepository
     */
    fun providePlaylistRepository(database: MusicDatabase): PlaylistRepository {
        // The playlist repository is taken straight from the database, like the DAOs.
        return database.playlistRepository()
    }
    
    /**
     * 提供SafSongDao
     */
    fun provideSafSongDao(database: MusicDatabase): SafSongDao {
        return database.safSongDao()
    }
}
