/*
 * Exposes e-book endpoints of ToolsApi as Flows: each method makes one api call and passes its
 * outcome to the inherited asFlow, and the tag, listing and search calls go through safeRequest to
 * yield HttpResult values.
 */
package net.evnotec.tools.network.repository

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.read.vo.EBook
import net.evnotec.tools.read.vo.EbookTag
import okhttp3.ResponseBody
import retrofit2.Response

class EBookRepository @Inject constructor(
    private val api: ToolsApi
) : NetworkRepository() {

    suspend fun download(url: String): Flow<Response<ResponseBody>> {
        // The call sits outside safeRequest, so the flow carries the raw Retrofit response and its
        // body rather than an HttpResult.
        return asFlow(api.downloadFileWithDynamicUrlSync(url))
    }

    suspend fun getEBookTags(): Flow<HttpResult<List<EbookTag>>> {
        return asFlow(safeRequest { api.getMedicineBookTags() })
    }

    suspend fun getBooksByTag(tag: String): Flow<HttpResult<List<EBook>>> {
        return asFlow(safeRequest { api.getBooksByTag(tag) })
    }

    suspend fun searchEBook(bookName: String): Flow<HttpResult<List<EBook>>> {
        return asFlow(safeRequest { api.searchEBook(bookName) })
    }
}
