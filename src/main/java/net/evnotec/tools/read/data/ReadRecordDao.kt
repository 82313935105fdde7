/*
 * Reads the reading time stored for a book name, or null when there is none.
 */
package net.evnotec.tools.read.data

import androidx.room.Dao
import androidx.room.Query

@Dao
interface ReadRecordDao {
    @Query("SELECT readTime FROM read_record WHERE bookName = :bookName")
    fun getReadTime(bookName: String): Long?
}
