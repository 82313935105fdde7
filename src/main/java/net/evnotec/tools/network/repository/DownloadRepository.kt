package net.evnotec.tools.network.repository

import java.io.File
import java.io.OutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.ToolsApi
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Fetches raw file bodies from arbitrary URLs through ToolsApi.
 */
class DownloadRepository @Inject constructor(
    private val api: ToolsApi
) : NetworkRepository() {
    /** The older screens' form: the app-wide ToolsApi of ServiceLocator. */
    constructor() : this(ServiceLocator.getInstance().toolsApi)

    /**
     * Writes the file at [url] to [output], telling [progress] the bytes written and the total
     * (the reply's length); a failed reply writes nothing.
     */
    suspend fun download(url: String, output: OutputStream, progress: (Long, Long) -> Unit) {
        val body = api.downloadFileWithDynamicUrlSync(url).body() ?: return
        val total = body.contentLength()
        body.byteStream().use { input ->
            val buffer = ByteArray(8192)
            var current = 0L
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                output.write(buffer, 0, read)
                current += read
                progress(current, if (total > 0) total else current)
            }
        }
    }

    /** The same, into [file]. */
    suspend fun download(url: String, file: File, progress: (Long, Long) -> Unit) =
        file.outputStream().use { download(url, it, progress) }

    suspend fun download(url: String): Flow<Response<ResponseBody>> {
        // The call runs on Dispatchers.IO through flowOn, so collectors on the main thread do not
        // block on it.
        return flow {
            emit(api.downloadFileWithDynamicUrlSync(url))
        }.flowOn(Dispatchers.IO)
    }
}
