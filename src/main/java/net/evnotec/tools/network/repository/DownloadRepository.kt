package net.evnotec.tools.network.repository

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import net.evnotec.tools.network.ToolsApi
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Fetches raw file bodies from arbitrary URLs through ToolsApi.
 */
class DownloadRepository @Inject constructor(
    private val api: ToolsApi
) : NetworkRepository() {
    suspend fun download(url: String): Flow<Response<ResponseBody>> {
        // The call runs on Dispatchers.IO through flowOn, so collectors on the main thread do not
        // block on it.
        return flow {
            emit(api.downloadFileWithDynamicUrlSync(url))
        }.flowOn(Dispatchers.IO)
    }
}
