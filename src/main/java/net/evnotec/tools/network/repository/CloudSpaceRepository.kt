/*
 * Wraps the cloud-storage endpoints of ToolsApi. Space info, deletion, renaming and validity
 * checks hand their call and callbacks to subscribeServerResponse, while upload and
 * uploadJoy127Async block on execute() and return the body. A hand-rolled pager keeps a page
 * counter, a total page count and an in-memory list: getCloudFiles resets them and loads page one,
 * requireMore appends later pages, and each outcome goes into one conflated channel that callers
 * read as a Flow. getFiles is a separate route through the Paging library.
 */
package net.evnotec.tools.network.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import java.io.InputStream

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.UploadRequestBody
import net.evnotec.tools.network.paging.CloudSpacePagingSource
import net.evnotec.tools.vo.CloudFile
import net.evnotec.tools.vo.PageInfo

import okhttp3.MultipartBody

/**
 * 云盘仓库。包括基本操作和分页请求
 */
class CloudSpaceRepository : NetworkRepository() {
    /**
     * Taken once per repository instance from the ServiceLocator and shared by every request here,
     * including the PagingSource built in getFiles.
     */
    private val api: ToolsApi = ServiceLocator.getInstance().getToolsApi()

    fun getSpaceInfo(callback: (data: Map<String, Long>?) -> Unit, error: (msg: String) -> Unit) {
        subscribeServerResponse(api.getCloudSpaceInfo(), callback, error)
    }

    fun upload(
        inputStream: InputStream,
        fileName: String,
        progress: (Int, Int) -> Unit
    ): HttpResult<CloudFile>? {
        val body =
            UploadRequestBody(inputStream, progress)
        // The multipart field is named "file" and carries fileName as its file name, with a body
        // built from inputStream and the progress callback.
        val part = MultipartBody.Part.createFormData("file", fileName, body)
        // execute() blocks the calling thread until the server answers; a null body, as on an
        // unsuccessful response, makes the method return null.
        val response = api.uploadFile(part).execute()
        return response?.body()
    }

    fun uploadJoy127(
        filename: String?,
        kbn: Long,
        filemd5: String?,
        callback: (CloudFile?) -> Unit,
        error: (Int, String) -> Unit
    ) {
        subscribeServerResponse(api.uploadJoy127(filename, kbn, filemd5), callback, error)
    }

    fun uploadJoy127Async(
        filename: String?,
        kbn: Long,
        filemd5: String?
    ): HttpResult<CloudFile>? {
        val response = api.uploadJoy127Async(filename, kbn, filemd5).execute()
        return response.body()
    }

    fun delete(id: Int, callback: (isComplete: Boolean) -> Unit, error: (msg: String) -> Unit) {
        subscribeServerResponse(api.deleteFile(id), callback, error)
    }

    fun deleteBazi(id: String, callback: (isComplete: Boolean) -> Unit, error: (msg: String) -> Unit) {
        subscribeServerResponse(api.deleteBazi(id), callback, error)
    }

    fun rename(
        id: Int,
        name: String,
        callback: (cloudFile: CloudFile?) -> Unit,
        error: (msg: String) -> Unit
    ) {
        subscribeServerResponse(api.rename(id, name), callback, error)
    }

    /**
     * 云空间不可用场景检测
     */
    fun checkValid(callback: (msg: String?) -> Unit, error: (msg: String) -> Unit) {
        subscribeServerResponse(api.checkCloudValid(), callback, error)
    }

    /**
     * 内存缓存列表，用于结果集合合并
     */
    private val inMemoryCache = mutableListOf<CloudFile>()

    /**
     * 标识请求状态
     */
    private var isRequestInProgress = false

    /**
     * 请求一页数据的结果，并通过channel接收。ConflatedBroadcastChannel，总是获取最新结果
     */
    private val requestResults = ConflatedBroadcastChannel<PagingResult>()

    /**
     * 最后请求页码
     */
    private var lastRequestedPage = 1

    /**
     * 总页数，用于判断当前请求页码是否超出最大
     */
    private var totalPage = 1

    /**
     * 重置分页状态并请求第一页，以Flow的形式对外提供channel中的最新结果。
     */
    suspend fun getCloudFiles(): Flow<PagingResult> {
        lastRequestedPage = 1
        totalPage = 1
        inMemoryCache.clear()
        requestAndSaveData()
        // Subscribing after the first request still delivers its result, because a conflated
        // broadcast channel hands a new subscriber its latest value.
        return requestResults.openSubscription().consumeAsFlow()
    }

    /**
     * 加载更多
     */
    suspend fun requireMore() {
        // Skips the call while a page is loading or once the last known page has been fetched.
        // With totalPage 3, requests continue until lastRequestedPage passes 3.
        if (!isRequestInProgress && lastRequestedPage <= totalPage) {
            requestAndSaveData()
        }
    }

    /**
     * 发出网络请求，并将结果发送到requestResults
     */
    suspend fun requestAndSaveData(): Boolean {
        // The flag is cleared once the request finishes, whether it succeeds, gets a server error
        // or throws, so requireMore can try again.
        isRequestInProgress = true
        try {
            val result = api.getCloudFiles(lastRequestedPage)
            // A non-zero code is a server-side failure: its message is wrapped in an Error and
            // lastRequestedPage is not advanced, so the next request asks for the same page again.
            if (result.code != 0) {
                requestResults.trySend(PagingResult.Error(RuntimeException(result.msg)))
                isRequestInProgress = false
                return false
            }
            val list = (result.data as PageInfo?)?.result ?: emptyList()
            // A missing PageInfo counts as one page; with pages = 3 after page 1 loads,
            // requireMore fetches pages 2 and 3, then stops at 4.
            totalPage = (result.data as PageInfo?)?.pages ?: 1
            inMemoryCache.addAll(list)
            // The whole accumulated cache is sent each time, newest id first: ids 3, 7, 5 arrive
            // as 7, 5, 3.
            requestResults.trySend(PagingResult.Success(inMemoryCache.sortedWith(compareByDescending { it.id })))
            isRequestInProgress = false
            lastRequestedPage++
            return true
        } catch (e: Exception) {
            // Network or parsing exceptions become an Error result instead of reaching the caller.
            requestResults.trySend(PagingResult.Error(e))
            isRequestInProgress = false
            return false
        }
    }

    /**
     * Independent of the channel pager above; the factory builds a new CloudSpacePagingSource
     * whenever the Paging library needs one, with 20-item pages.
     */
    fun getFiles(): Flow<PagingData<CloudFile>> = Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
        CloudSpacePagingSource(api)
    }.flow
}
