/*
 * Declares the Room database holding seven music entity tables at schema version 6, with the
 * schema exported. Room generates the concrete subclass and an implementation behind each abstract
 * accessor below.
 */
package net.evnotec.tools.music.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.core.CueSongDao
import app.core.FilterSettingsDao
import app.core.FilterSettingsStore
import app.core.MusicDao
import app.core.PlaylistRepository
import app.core.SafSongDao
import app.db.entity.CueSongEntity
import app.db.entity.FilterSettingsEntity
import app.db.entity.PlaybackStateEntity
import app.db.entity.PlaylistEntity
import app.db.entity.PlaylistSongEntity
import app.db.entity.RecentPlayEntity
import app.db.entity.SafSongEntity

/**
 * 音乐数据库
 */
@Database(
    entities = [
        RecentPlayEntity::class,
        PlaybackStateEntity::class,
        FilterSettingsEntity::class,
        PlaylistEntity::class,
        PlaylistSongEntity::class,
        CueSongEntity::class,
        SafSongEntity::class,
    ],
    version = 6,
    exportSchema = true,
)
/**
 * Version 6 is the target reached by the last step in MusicMigrations, which runs from 5 to 6.
 */
abstract class MusicDatabase : RoomDatabase() {
    abstract fun musicDao(): MusicDao
    abstract fun filterSettingsDao(): FilterSettingsDao
    abstract fun playlistRepository(): PlaylistRepository
    abstract fun filterSettingsStore(): FilterSettingsStore
    abstract fun cueSongDao(): CueSongDao
    abstract fun safSongDao(): SafSongDao
}
