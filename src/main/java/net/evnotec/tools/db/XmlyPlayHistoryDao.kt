/*
 * Room access to play history in t_xmly_play_history: single-row insert, update and delete, plus
 * counting and reading rows newest first by lastPlayTime, paged or only the latest.
 */
package net.evnotec.tools.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import net.evnotec.tools.vo.XmlyPlayHistory

@Dao
interface XmlyPlayHistoryDao {
    @Insert
    fun insert(history: XmlyPlayHistory)

    @Update
    fun update(history: XmlyPlayHistory)

    @Delete
    fun delete(history: XmlyPlayHistory)

    @Query("SELECT COUNT(*) FROM t_xmly_play_history")
    fun totalCount(): Int

    /**
     * In SQLite's LIMIT a, b form the first value is the offset and the second the row count, so
     * offset 20, limit 10 returns the 21st to 30th newest rows.
     */
    @Query("SELECT * FROM t_xmly_play_history ORDER BY lastPlayTime DESC LIMIT :offset, :limit")
    fun findAll(offset: Int, limit: Int): List<XmlyPlayHistory>

    @Query("SELECT * FROM t_xmly_play_history WHERE dataId = :dataId")
    fun findByDataId(dataId: String): XmlyPlayHistory?

    @Query("SELECT * FROM t_xmly_play_history ORDER BY lastPlayTime DESC LIMIT 1")
    fun findLatestPlay(): XmlyPlayHistory?
}
