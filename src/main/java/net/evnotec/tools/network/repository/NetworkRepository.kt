/*
 * Runs suspend API calls so that thrown exceptions become failed results with a localized
 * network-error text, and can wrap a result in a one-value flow emitted on IO. The transformFlow
 * overloads chain safeRequest, asFlow and a collector that sends code 0 data to callback and
 * everything else to error. The forum variants only do the wrapping. The injected context must be
 * set before use, since the error paths read strings from it.
 */
package net.evnotec.tools.network.repository

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.vo.zd.ZDResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import resources.ResourceIds3
import javax.inject.Inject

const val DEFAULT_PAGE_SIZE = 20

open class NetworkRepository {
    @ApplicationContext
    @Inject
    lateinit var context: Context

    suspend fun <T : Any> transformFlow(
        request: suspend () -> HttpResult<T>,
        callback: (T) -> Unit,
        error: (String) -> Unit,
    ) {
        // safeRequest finishes before asFlow is called, so the request runs in the caller's
        // coroutine context; only the emission moves to IO.
        asFlow(safeRequest(request))
            .catch {
                it.printStackTrace()
                error(context.getString(ResourceIds3.err_network))
            }
            .collect {
                // Any nonzero code goes to error with the server's message, or a check-network
                // text when that message is null.
                if (it.code == 0) callback(it.data!!)
                else error(it.msg ?: context.getString(ResourceIds3.err_check_network))
            }
    }

    suspend fun <T : Any> transformFlow(
        request: suspend () -> HttpResult<T>,
        callback: (T) -> Unit,
        error: (Int, String) -> Unit,
    ) {
        asFlow(safeRequest(request))
            .catch {
                it.printStackTrace()
                error(-1, context.getString(ResourceIds3.err_network))
            }
            .collect(NetworkRepositoryTransformFlowClosure6(callback, error, this))
    }

    fun getMultiples(
        data: ByteArray,
        name: String = "file",
        fileName: String = "file.jpg",
    ): List<MultipartBody.Part> = MultipartBody.Builder().apply {
        addFormDataPart(
            name,
            fileName,
            data.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        )
    }.build().parts

    suspend fun <T : Any> safeRequest(
        request: suspend () -> HttpResult<T>,
    ): HttpResult<T> = try {
        request()
    } catch (e: Exception) {
        e.printStackTrace()
        HttpResult.nullReturn<T>(context.getString(ResourceIds3.err_network))!!
    }

    suspend fun <T : Any> safeRequestForum(
        request: suspend () -> ForumResponse<T>,
    ): ForumResponse<T> = try {
        request()
    } catch (e: Exception) {
        e.printStackTrace()
        ForumResponse<T>(-1, context.getString(ResourceIds3.err_network), null)
    }

    suspend fun <T : Any> safeRequestZDForum(
        request: suspend () -> ZDResponse<T>,
    ): ZDResponse<T> = try {
        request()
    } catch (e: Exception) {
        e.printStackTrace()
        ZDResponse(context.getString(ResourceIds3.err_network), null, -1, null)
    }

    /**
     * flowOn shifts only the upstream emit onto IO; collection stays on the caller's dispatcher.
     */
    fun <T> asFlow(target: T): Flow<T> =
        flow { emit(target) }
            .flowOn(Dispatchers.IO)
}
