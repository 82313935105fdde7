/*
 * Declares the recognize_history access used from coroutines: the two writes suspend, while
 * observeLatest returns a Flow at once and runs its query only when it is collected.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.vo.RecognizeHistory

/**
 * 识别历史表 recognize_history: insert, delete several, and watch the latest rows of one type.
 */
@Dao
interface RecognizeHistoryDao {
    @Insert
    suspend fun insert(history: RecognizeHistory)

    /**
     * Rows are matched by _id only.
     */
    @Delete
    suspend fun deleteMultiple(histories: List<RecognizeHistory>)

    /**
     * Newest first; the flow emits again whenever recognize_history changes.
     */
    @Query("SELECT * FROM recognize_history WHERE type = (?) ORDER BY create_time DESC")
    fun observeLatest(type: Int): Flow<List<RecognizeHistory>>
}
