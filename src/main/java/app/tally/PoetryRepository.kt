/*
 * Pairs ToolsApi-backed paged search and single-poem fetching with PoetryDao storage. fetchPoetry
 * wraps its request in the NetworkRepository helpers safeRequest and asFlow, and most other
 * methods forward to the DAO.
 */
package app.tally

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import app.dao.PoetryDao

import kotlinx.coroutines.flow.Flow

import net.evnotec.tools.db.entities.Poetry
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.paging.PoetryPagingSource
import net.evnotec.tools.network.repository.NetworkRepository

class PoetryRepository(private val api: ToolsApi, private val poetryDao: PoetryDao) :
    NetworkRepository() {
    suspend fun insertPoetries(list: List<Poetry>) = poetryDao.insertAll(list)
    suspend fun findPoetry(id: Int?) = poetryDao.findById(id)
    suspend fun getAllPoetry() = poetryDao.getAll()
    /**
     * The result depends on how the base-class helpers handle a failing api.getPoetry call.
     */
    suspend fun fetchPoetry(id: Int) = asFlow(safeRequest {
        api.getPoetry(id)
    })
    suspend fun deletePoetry(poetry: Poetry) = poetryDao.update(poetry)
    fun searchPoetry(
        kw: String,
        type: String
    ): Flow<PagingData<Poetry>> {
        // Uses pages of 20 without placeholders. kw and type are captured by the factory, so every
        // new PoetryPagingSource repeats the same query.
        return Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false),
            pagingSourceFactory = { PoetryPagingSource(api, kw, type) }
        ).flow
    }

    suspend fun updatePoetry(poetry: Poetry) =poetryDao.update(poetry)
    /**
     * Hands the whole id list to the DAO in a single call.
     */
    suspend fun deleteByIds(ids: List<Int?>) = poetryDao.deleteByIds(ids)
    suspend fun deleteAll() = poetryDao.deleteAll()
}
