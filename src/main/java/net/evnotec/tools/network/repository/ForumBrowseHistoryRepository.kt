/*
 * Looks up and saves forum post browse records through the DAO taken from ServiceLocator;
 * selectById passes the DAO's nullable result straight back.
 */
package net.evnotec.tools.network.repository

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.db.ForumBrowseHistoryDao
import net.evnotec.tools.vo.ForumBrowseHistory

class ForumBrowseHistoryRepository {

    private val dao: ForumBrowseHistoryDao = ServiceLocator.getInstance().forumBrowseHistoryDao()

    /**
     * 按id查找帖子浏览记录
     */
    fun selectById(id: String): ForumBrowseHistory? {
        return dao.findById(id)
    }

    /**
     * 保存帖子浏览记录
     */
    fun insert(history: ForumBrowseHistory) {
        dao.insert(history)
    }
}
