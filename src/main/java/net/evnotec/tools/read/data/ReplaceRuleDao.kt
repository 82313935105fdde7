/*
 * Declares the reads and writes of the replace_rules table; both listing queries return rules in
 * ascending sortOrder.
 */
package net.evnotec.tools.read.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.read.data.entities.ReplaceRule

@Dao
interface ReplaceRuleDao {
    /**
     * Emits the full list again after each change to replace_rules.
     */
    @Query("SELECT * FROM replace_rules ORDER BY sortOrder ASC")
    fun observeAll(): Flow<List<ReplaceRule>>

    @Query("SELECT * FROM replace_rules ORDER BY sortOrder ASC")
    fun getAll(): List<ReplaceRule>

    /**
     * Null when no rule has this id.
     */
    @Query("SELECT * FROM replace_rules WHERE id = :id")
    fun findById(id: Long): ReplaceRule?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg rules: ReplaceRule)

    /**
     * Update and delete both match rows by their id.
     */
    @Update
    fun update(vararg rules: ReplaceRule)

    @Delete
    fun delete(vararg rules: ReplaceRule)
}
