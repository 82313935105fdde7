package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.vo.RecognizeHistory

/** 识别历史, table recognize_history. */
@Dao
interface RecognizeHistoryDao {
    @Delete
    suspend fun deleteMultiple(records: List<RecognizeHistory>)

    @Query("SELECT * FROM recognize_history WHERE type = :type ORDER BY create_time DESC")
    fun observeLatest(type: Int): Flow<List<RecognizeHistory>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(record: RecognizeHistory)
}
