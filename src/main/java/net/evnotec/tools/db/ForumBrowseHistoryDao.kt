/*
 * Room access to t_forum_browse_history: looks up one record by id, null when absent, and inserts
 * new records.
 */
package net.evnotec.tools.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import net.evnotec.tools.vo.ForumBrowseHistory

/**
 * 论坛浏览记录dao
 */
@Dao
interface ForumBrowseHistoryDao {
    @Query("SELECT * FROM t_forum_browse_history WHERE id = :id")
    fun findById(id: String): ForumBrowseHistory?

    @Insert
    fun insert(history: ForumBrowseHistory)
}
