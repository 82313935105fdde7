/*
 * Stores XmlyPlayHistory records through a DAO taken from ServiceLocator, running writes and
 * callback-style reads on IOExecutor's IO thread. insert and update route to each other depending
 * on whether id is null, so either can be called with any record. Lookups come in blocking,
 * suspend and callback forms, and findAll wraps one page of rows with counts in PageInfo.
 */
package net.evnotec.tools.network.repository

import net.evnotec.tools.IOExecutor
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.vo.PageInfo
import net.evnotec.tools.vo.XmlyPlayHistory

class XmlyPlayHistoryRepository {
    private val dao = ServiceLocator.getInstance().xmlyPlayHistoryDao()

    fun insert(history: XmlyPlayHistory) {
        if (history.id != null) {
            update(history)
            return
        }
        IOExecutor.runOnIOThread { dao.insert(history) }
    }

    fun update(history: XmlyPlayHistory) {
        if (history.id == null) {
            insert(history)
            return
        }
        IOExecutor.runOnIOThread { dao.update(history) }
    }

    /**
     * Runs the DAO query on the caller's own thread, unlike findByDataId.
     */
    fun findByDataIdSync(dataId: String) = dao.findByDataId(dataId)

    fun findByDataId(dataId: String, callback: (XmlyPlayHistory?) -> Unit, error: (String) -> Unit) {
        IOExecutor.runOnIOThread({
            dao.findByDataId(dataId)
        }, object : IOExecutor.ExecuteCallback<XmlyPlayHistory> {
            override fun onSuccess(history: XmlyPlayHistory?) {
                callback.invoke(history)
            }

            override fun onError(message: String) {
                error.invoke(message)
            }
        })
    }

    fun findAll(page: Int, callback: (PageInfo<XmlyPlayHistory>) -> Unit, error: (String) -> Unit) {
        IOExecutor.runOnIOThread({
            // Page size is fixed at 20, and page is passed unchanged to dao.findAll.
            val pageSize = 20
            val list = dao.findAll(page, pageSize)
            PageInfo<XmlyPlayHistory>().apply {
                result = list
                total = dao.totalCount()
                this.pageSize = pageSize
                // Integer division plus one: a total of 45 gives 45/20 = 2, so 3 pages; a total of
                // 40 also gives 3.
                pages = (total / this.pageSize).toInt() + 1
                pageNum = page
            }
        }, object : IOExecutor.ExecuteCallback<PageInfo<XmlyPlayHistory>> {
            override fun onSuccess(info: PageInfo<XmlyPlayHistory>?) {
                // A null result is dropped without calling either callback.
                if (info != null) {
                    callback.invoke(info)
                }
            }

            override fun onError(message: String) {
                error.invoke(message)
            }
        })
    }

    /**
     * Calls the DAO directly, so the thread depends on the caller's coroutine context.
     */
    suspend fun findLastPlayHistory(): XmlyPlayHistory? {
        return dao.findLatestPlay()
    }

    fun delete(items: List<XmlyPlayHistory>) {
        IOExecutor.runOnIOThread {
            // Items are deleted one at a time inside a single IO task.
            for (item in items) {
                dao.delete(item)
            }

        }
    }
}
