package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import net.evnotec.tools.db.entities.Song

/**
 * Lyrics history (table song): the lyrics the user opened, newest first.
 */
@Dao
interface SongDao {
    @Delete
    suspend fun deleteMultiple(songs: List<Song>)

    @Query("SELECT * FROM song WHERE songmid = :songmid LIMIT 1")
    suspend fun findBySongmid(songmid: String?): Song?

    @Query("SELECT * FROM song ORDER BY durTime DESC")
    suspend fun getAll(): List<Song>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert4(song: Song)

    @Update
    suspend fun update(song: Song)
}
