/*
 * Declares suspend Room operations on the poetry table, with getAll returning rows by descending
 * durTime. findById and deleteByIds filter on the id column, while delete and update match on
 * poetryid in PoetryDaoImpl, so those are two different keys.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import net.evnotec.tools.db.entities.Poetry

/** 收藏的诗词, table poetry. */
@Dao
interface PoetryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<Poetry>)

    /**
     * A null id compares with = NULL, which matches no row.
     */
    @Query("SELECT * FROM poetry WHERE id = :id")
    suspend fun findById(id: Int?): Poetry?

    @Query("SELECT * FROM poetry ORDER BY durTime DESC")
    suspend fun getAll(): List<Poetry>

    @Delete
    suspend fun delete(poetry: Poetry)

    @Update
    suspend fun update(poetry: Poetry)

    @Query("DELETE FROM poetry WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Int?>)

    @Query("DELETE FROM poetry")
    suspend fun deleteAll()
}
