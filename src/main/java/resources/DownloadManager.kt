/*
 * Downloads files one at a time from a FIFO queue and reports start, progress, completion and
 * errors to registered listeners. enqueue appends a task and starts it only when it is the sole
 * entry. The head of the queue is the task in flight, and it stays there until handleComplete or
 * postError removes it by tag and starts the next head. The response body is streamed to a file on
 * an IO coroutine, while listener callbacks, throttled progress and follow-up tasks go through a
 * main-looper Handler. The shared queue is guarded by lock.
 */
package resources

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.tencent.mars.xlog.Log
import java.io.File
import java.io.FileOutputStream
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.network.repository.DownloadRepository
import okhttp3.ResponseBody
import retrofit2.Response

class DownloadManager(private val context: Context, private val repository: DownloadRepository) {
    /**
     * Callbacks are keyed by task tag; all but onStart arrive through the main-looper handler,
     * while onStart runs on whichever thread starts the task.
     */
    interface DownloadListener {
        fun onStart(tag: String)
        fun onProgress(tag: String, progress: Int)
        fun onComplete(tag: String, path: String)
        fun onError(tag: String, error: String)
    }

    /**
     * SupervisorJob keeps one failed download coroutine from cancelling the scope; each download
     * switches to Dispatchers.IO.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Pending tasks in arrival order, whose first element is the one currently downloading; read
     * and changed only under lock.
     */
    private val queue = LinkedList<DownloadTask>()
    private val listeners = LinkedList<DownloadListener>()
    private val lock = Any()

    data class DownloadTask(val tag: String, val fileName: String, val url: String)

    /**
     * Read by getTargetFile when each task starts, so changing it affects only tasks not yet
     * started.
     */
    var internalStorage = false

    fun addListener(listener: DownloadListener) {
        listeners.add(listener)
    }

    /**
     * Resolves fileName against the app data directory or the app-specific external files
     * directory; a null result, when that directory is unavailable, is reported by runTask as an
     * error.
     */
    fun getTargetFile(fileName: String): File? {
        return if (internalStorage) {
            context.dataDir?.let { File(it, fileName) }
        } else {
            context.getExternalFilesDir(null)?.let { File(it, fileName) }
        }
    }

    private fun startDownload(tag: String, url: String, file: File) {
        Log.i(TAG, "开始下载: tag=$tag, url=$url")
        notifyStart(tag)
        scope.launch(Dispatchers.IO) {
            try {
                Log.d(TAG, "发起网络请求...")
                // A failure in the flow is posted as an error inside catch, which then ends the
                // flow without a value, so firstOrNull yields null.
                val response: Response<ResponseBody>? =
                    repository.download(url).catch { e ->
                        Log.e(TAG, "下载异常: ${e.message}")
                        postError(tag, e.message)
                    }.firstOrNull()
                
                // After a caught failure the error has already been posted, so this branch only
                // logs and returns.
                if (response == null) {
                    Log.e(TAG, "响应为空")
                    return@launch
                }
                Log.d(TAG, "响应状态码: ${response.code()}")
                if (response.code() == 200) {
                    val body = response.body()
                    if (body == null) {
                        val message = "响应体为空"
                        Log.e(TAG, message)
                        postError(tag, message)
                        return@launch
                    } else {
                        val contentLength = body.contentLength()
                        Log.d(TAG, "文件总大小: $contentLength 字节")
                        
                        // Running byte count; its ratio to contentLength goes to sendProgress,
                        // e.g. 4096 of 8192 bytes gives 0.5f, reported as 50.
                        var transferred = 0L
                        body.byteStream().use { inputStream ->
                            FileOutputStream(file).use { outputStream ->
                                val data = ByteArray(8192)
                                var len: Int
                                while (inputStream.read(data).also { len = it } > 0) {
                                    outputStream.write(data, 0, len)
                                    transferred += len
                                    sendProgress(tag, transferred * 1f / contentLength)
                                }
                                Log.i(TAG, "下载完成，已写入: $transferred 字节")
                            }
                        }
                        // Called after both streams are closed by use, so the file is fully
                        // written before listeners receive its path.
                        handleComplete(tag, file)
                    }
                } else {
                    val error = response.errorBody()?.string()
                    Log.e(TAG, "下载失败，状态码: ${response.code()}, 错误: $error")
                    postError(tag, error)
                }
            } catch (e: Exception) {
                Log.e(TAG, "下载过程异常: ${e.message}")
                postError(tag, e.message)
            }
        }
    }

    /**
     * Runs on the enqueue caller's thread, or on the main looper when chaining to the next task.
     */
    private fun runTask(task: DownloadTask) {
        Log.d(TAG, "准备下载任务: ${task.tag}")
        val file = getTargetFile(task.fileName)
        if (file == null) {
            Log.e(TAG, "创建文件失败: ${task.fileName}")
            postError(task.tag, context.getString(R.string.download_file_create_failed))
            return
        }
        
        Log.d(TAG, "目标文件路径: ${file.absolutePath}")
        // 如果文件已存在，先删除
        if (file.exists()) {
            file.delete()
        }
        startDownload(task.tag, task.url, file)
    }

    fun enqueue(
        tag: String,
        fileName: String,
        url: String
    ): Boolean {
        Log.i(TAG, "添加下载任务: tag=$tag, fileName=$fileName, url=$url")
        // Duplicate tags are rejected whether the matching task is running or still waiting.
        if (isQueued(tag)) {
            Log.w(TAG, "任务 $tag 已在下载队列中")
            return false
        }
        synchronized(lock) {
            val task = DownloadTask(tag, fileName, url)
            queue.offerLast(task)
            // 队列中只有当前任务时立即开始，其余任务在前一个完成后依次执行
            if (queue.size < 2) {
                runTask(task)
            }
        }
        return true
    }

    fun isQueued(tag: String): Boolean {
        // The queue is read and iterated under the lock.
        return synchronized(lock) { queue.any { it.tag == tag } }
    }

    private fun postComplete(tag: String, path: String) {
        handler.post {
            listeners.forEach { it.onComplete(tag, path) }
        }
    }

    private fun postError(tag: String, error: String?) {
        handler.post {
            // A failed task leaves the queue here, and the next waiting task is started after the
            // listeners are told.
            removeFromQueue(tag)
            listeners.forEach { it.onError(tag, error.orEmpty()) }
            // Starts the new head, if any; here runTask runs on the main thread.
            synchronized(lock) { queue.peekFirst() }?.let { runTask(it) }
        }
    }
    
    private fun postProgress(tag: String, progress: Int) {
        handler.post {
            listeners.forEach { it.onProgress(tag, progress) }
        }
    }
    
    /**
     * Called directly rather than posted, so onStart runs on the thread that called runTask.
     */
    private fun notifyStart(tag: String) {
        listeners.forEach { it.onStart(tag) }
    }

    /**
     * Runs on the IO coroutine; onComplete and the next task are posted to the main looper in that
     * order, so listeners see onComplete before the next task's onStart.
     */
    private fun handleComplete(tag: String, file: File) {
        removeFromQueue(tag)
        postComplete(tag, file.absolutePath)
        val next = synchronized(lock) { queue.peekFirst() }
        if (next != null) {
            handler.post { runTask(next) }
        }
    }

    /**
     * Cleared by sendProgress after each report and set again by message 2 half a second later.
     */
    private var canReportProgress = true
    /**
     * Message 1 carries the tag in obj and a percentage in arg1; message 2 reopens the progress
     * throttle.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> postProgress(msg.obj.toString(), msg.arg1)
                2 -> canReportProgress = true
            }
        }
    }

    // 进度通知限流：每 500 毫秒最多发送一次
    private fun sendProgress(tag: String, progress: Float) {
        // Only the first progress value in each 500 ms window is sent; later values in that window
        // are dropped.
        if (canReportProgress) {
            val message = Message.obtain(handler)
            message.what = 1
            message.obj = tag
            // The fraction is scaled to a whole percentage by truncation, e.g. 0.456f becomes 45.
            message.arg1 = (progress * 100).toInt()
            handler.sendMessage(message)
            canReportProgress = false
            handler.sendEmptyMessageDelayed(2, 500)
        }
    }

    /**
     * Removes every entry with the tag, though enqueue keeps tags unique.
     */
    private fun removeFromQueue(tag: String) {
        synchronized(lock) {
            val iterator = queue.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().tag == tag) {
                    iterator.remove()
                }
            }
        }
    }

    companion object {
        private const val TAG = "DownloadManager"
    }
}
