/*
 * Declares the Room queries over the conversations table. Room supplies the implementation, and
 * every method except observeAll is a suspend call.
 */
package chatdb

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ChatDao {
    /** Newest first; emits again on every change of the table. */
    @Query("SELECT * FROM conversations ORDER BY updated_at DESC")
    fun observeAll(): Flow<List<ConversationEntity>>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM conversations WHERE id = (?)")
    suspend fun findById(id: String): ConversationEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(conversation: ConversationEntity)

    @Query("DELETE FROM conversations WHERE id = (?)")
    suspend fun deleteById(id: String)
}
