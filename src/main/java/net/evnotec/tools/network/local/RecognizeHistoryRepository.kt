/*
 * Gives injected access to recognition history, sending both delete overloads through one batch
 * delete and returning lookups by type as a Flow.
 */
package net.evnotec.tools.network.local

import app.dao.RecognizeHistoryDao
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.vo.RecognizeHistory

class RecognizeHistoryRepository @Inject constructor(private val dao: RecognizeHistoryDao) {

    suspend fun delete(record: RecognizeHistory) {
        // A single record is wrapped in a one-element list so it takes the same batch path.
        dao.deleteMultiple(listOf(record))
    }

    suspend fun delete(records: List<RecognizeHistory>) {
        dao.deleteMultiple(records)
    }

    /**
     * Not suspending: the caller collects the returned Flow.
     */
    fun findByType(type: Int): Flow<List<RecognizeHistory>> {
        return dao.observeLatest(type)
    }

    suspend fun insert(record: RecognizeHistory) {
        dao.insert(record)
    }
}
