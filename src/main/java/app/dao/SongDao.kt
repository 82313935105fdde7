/*
 * Declares suspend access to the song table, where both insert methods overwrite a conflicting row
 * and update and delete find their row by id.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import net.evnotec.tools.db.entities.Song

/** 歌曲与歌词, table song. */
@Dao
interface SongDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(songs: List<Song>)

    /**
     * Returns null when no row has this songmid; with several, only the first one read comes back.
     */
    @Query("SELECT * FROM song WHERE songmid = :songmid")
    suspend fun findBySongmid(songmid: String): Song?

    @Query("SELECT * FROM song ORDER BY durTime DESC")
    suspend fun getAll(): List<Song>

    @Update
    suspend fun update(song: Song)

    @Delete
    suspend fun delete(song: Song)

    /** The lyrics history's multi-select delete. */
    @Delete
    suspend fun deleteMultiple(songs: List<Song>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert4(song: Song)
}
