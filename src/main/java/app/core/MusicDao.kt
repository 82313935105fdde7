/*
 * Room data access for playlists and their song rows. Playlist inserts, lookups, renames and id
 * swaps go to the playlists table, and song membership goes to playlist_songs, keyed by
 * playlist_id. The Flow queries re-emit whenever Room sees those tables change.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.entity.PlaylistEntity
import app.db.entity.PlaylistSongEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MusicDao {
    /**
     * With IGNORE, a conflicting row is skipped and Room returns -1 instead of the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert5(playlist: PlaylistEntity): Long

    @Query("SELECT * FROM playlists ORDER BY created_at DESC")
    fun observeAll(): Flow<List<PlaylistEntity>>

    @Query("SELECT * FROM playlists WHERE id = :id")
    suspend fun getById(id: Long): PlaylistEntity?

    @Query("DELETE FROM playlists WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("UPDATE playlists SET name = :name WHERE id = :id")
    suspend fun renameById(id: Long, name: String)

    @Query("SELECT * FROM playlists WHERE name = :name LIMIT 1")
    suspend fun findByName(name: String): PlaylistEntity?

    @Query("UPDATE playlists SET id = CASE WHEN id = :firstId THEN :secondId ELSE :firstId END WHERE id = :firstId OR id = :secondId")
    suspend fun swapIds(firstId: Long, secondId: Long)

    /**
     * REPLACE deletes any row with a clashing key and then inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: PlaylistSongEntity)

    @Query("SELECT * FROM playlist_songs WHERE playlist_id = :queueId ORDER BY sort_order ASC")
    fun observeByQueue(queueId: Long): Flow<List<PlaylistSongEntity>>

    @Query("DELETE FROM playlist_songs WHERE playlist_id = :ownerId")
    suspend fun deleteByOwner(ownerId: Long)

    @Query("SELECT COUNT(*) FROM playlists")
    fun observeCount(): Flow<List<PlaylistSongEntity>>

    /**
     * Removes the playlist row first, then its song rows, as two separate statements.
     */
    suspend fun deleteByIdAndOwner(id: Long) {
        deleteById(id)
        deleteByOwner(id)
    }
}
