/*
 * Room access to tally_type rows: delete, update, insert, and reads of every row or of one kind's
 * rows.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import net.evnotec.tools.vo.tally.TallyType

/** 记账类别表 tally_type. */
@Dao
interface TallyTypeDao {
    @Delete
    fun delete(tallyType: TallyType)

    @Update
    fun update(tallyType: TallyType)

    /**
     * Inserting a row whose key already exists replaces the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(tallyType: TallyType)

    /**
     * Rows of the given kind come back in ascending position order.
     */
    @Query("SELECT * FROM tally_type WHERE kind = (:kind) ORDER BY position")
    fun getByType(kind: Int): List<TallyType>

    @Query("SELECT * FROM tally_type")
    fun getAll(): List<TallyType>
}
