/*
 * Wraps the browse-history DAO for injection: lookup by id, insert and update each forward
 * straight to the matching DAO call, adding no logic or threading of their own.
 */
package net.evnotec.tools.network.local

import app.dao.ForumBrowseHistoryDao2
import javax.inject.Inject
import net.evnotec.tools.network.bean.forum.ForumBrowseHistory

class ForumBrowseHistoryRepository @Inject constructor(private val dao: ForumBrowseHistoryDao2) {

    suspend fun getHistory(id: String): ForumBrowseHistory? {
        return dao.findHistoryById(id)
    }

    suspend fun insert(record: ForumBrowseHistory) {
        dao.insertHistory(record)
    }

    suspend fun update(record: ForumBrowseHistory) {
        dao.updateHistory(record)
    }
}
