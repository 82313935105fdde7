/*
 * Wraps DocApi for parse records, offering a paged flow of records plus delete and rename calls
 * that run through NetworkRepository.safeRequest.
 */
package repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.document.api.DocApi
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.repository.NetworkRepository
import net.evnotec.tools.read.document.model.DocParseRecord
import net.evnotec.tools.read.document.paging.DocParseRecordPagingSource

class DocParseRepository(private val api: DocApi) : NetworkRepository() {
    /**
     * Each collection gets a fresh DocParseRecordPagingSource. prefetchDistance equals pageSize,
     * so with 15 the next page loads once 15 loaded items remain unseen. No placeholders are shown
     * for unloaded items.
     */
    fun getPagedRecords(pageSize: Int = 15): Flow<PagingData<DocParseRecord>> {
        return Pager(
            config = PagingConfig(
                pageSize = pageSize,
                prefetchDistance = pageSize,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { DocParseRecordPagingSource(api) }
        ).flow
    }

    suspend fun deleteRecord(id: Int) = safeRequest { api.deleteDocument(id) }

    suspend fun changeFilename(id: Int, filename: String) = safeRequest { api.changeFilename(id, filename) }
}
