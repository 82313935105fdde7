/*
 * Lets the user pick an audio, video or image item, then copies or compresses it and uploads it
 * through the repository. launchPicker records the request code in pickRequestCode and launches an
 * intent. The caller forwards the activity result to onPickResult, which shows a loading dialog
 * and runs the matching upload routine on an IO coroutine. Each routine returns a ForumResponse
 * reduced by toForumResponse. The handler then posts onUploadResult to the main thread, which
 * shows a toast and notifies the callback. launchPicker must run before onPickResult, and only the
 * latest launch's request code is kept.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import app.dialog.LoadingDialog
import app.dialog.showLoadingDialog
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.network.repository.EvnotecForumRepository
import net.evnotec.tools.videocompressor.VideoController
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import resources.ResourceIds3
import app.util2.FileUtils2
import app.util2.ImageCompressUtils
import app.util2.Logger2
import app.util2.ToastUtils
import utils.MediaPathUtils

/**
 * 图片/视频上传器
 *
 * 使用方式：
 * 1. 在父 Activity 构造后，创建 ActivityResultLauncher 并传入 launchPicker
 * 2. 构造时传入 repository
 * 3. 在 launcher / openDocument 的回调中转发到 onPickResult
 */
class MediaUploader(
    private val repository: EvnotecForumRepository,
    private val categoryId: Int? = null
) {
    companion object

    /**
     * -1 means no picker has been launched, and onPickResult ignores any result while this holds a
     * value other than 1001 to 1004. Each launchPicker call overwrites it, so only one pending
     * pick is tracked at a time.
     */
    private var pickRequestCode: Int = -1

    /**
     * With SupervisorJob, a failure in one launched upload does not cancel other uploads started
     * in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Posts upload results to the main looper so the dialog, toast and callback run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var callback: UploadCallback? = null

    /**
     * Reduces a server response so that detail holds one URL string or null, which is what
     * onUploadResult reads. On success, the first "urls" entry becomes detail with code 200;
     * otherwise the first "errors" entry becomes the description with code -1; otherwise code 0
     * with no text. For example, urls ["a","b"] gives (200, null, "a"). A failed response keeps
     * its own code and description.
     */
    fun toForumResponse(response: ForumResponse<*>): ForumResponse<*> {
        return if (response.isSuccessful()) {
            // These casts throw ClassCastException if detail is not a map, or if the entry under
            // the key is not a list.
            @Suppress("UNCHECKED_CAST")
            val urls = (response.detail as Map<String, Any>?)?.get("urls") as List<String>?
            @Suppress("UNCHECKED_CAST")
            val errors = (response.detail as Map<String, Any>?)?.get("errors") as List<String>?
            when {
                !urls.isNullOrEmpty() -> {
                    ForumResponse(HttpURLConnection.HTTP_OK, null, urls[0])
                }

                !errors.isNullOrEmpty() -> {
                    ForumResponse(-1, errors[0], null)
                }

                else -> {
                    ForumResponse(0, null, null)
                }
            }
        } else {
            ForumResponse(response.code, response.description, null)
        }
    }

    /**
     * 处理选择器返回结果
     *
     * 转发来自 ActivityResultLauncher 或直接调用 openDocument 的回调结果，
     * 上传成功后通过 [UploadCallback.onUploaded] 通知调用方
     */
    fun onPickResult(context: Context, requestCode: Int, intent: Intent?) {
        // Despite its name, requestCode is compared with RESULT_OK, so callers pass the activity
        // result code here. A cancelled pick returns before any dialog is shown.
        if (requestCode != android.app.Activity.RESULT_OK) return
        val uri = intent?.data ?: return
        // Drops results that arrive without a matching launchPicker call.
        if (pickRequestCode != 1003 && pickRequestCode != 1004 && pickRequestCode != 1001 && pickRequestCode != 1002) return

        val loadingDialog = showLoadingDialog(context)
        val type = when (pickRequestCode) {
            1001 -> "audio"
            1002 -> "video"
            1003 -> "topic"
            1004 -> "avatar"
            else -> return
        }
        scope.launch(Dispatchers.IO) {
            val forumResponse = when (pickRequestCode) {
                1001 -> {
                    // Audio and video dismiss the dialog through onFinished when the upload ends,
                    // and onUploadResult dismisses it again. Image uploads rely only on
                    // onUploadResult.
                    uploadAudioFile(context, uri, loadingDialog::loadingText) {
                        loadingDialog.dismiss()
                    }
                }

                1002 -> {
                    uploadVideoFile(context, uri, loadingDialog::loadingText) {
                        loadingDialog.dismiss()
                    }
                }

                1003 -> {
                    uploadImageFile(context, uri)
                }

                1004 -> {
                    uploadImageFile(context, uri, "avatar")
                }

                else -> {
                    return@launch
                }
            }
            // Returns to the main thread for UI work after the IO-bound upload.
            handler.post {
                onUploadResult(loadingDialog, forumResponse, context, type)
            }
        }
    }

    /**
     * A non-empty detail string counts as success; anything else shows the description, or empty
     * text when it is null. The callback receives the type from onPickResult, such as "avatar". If
     * no callback is set, only the toast appears.
     */
    private fun onUploadResult(
        loadingDialog: LoadingDialog,
        forumResponse: ForumResponse<*>,
        context: Context,
        type: String
    ) {
        loadingDialog.dismiss()
        val url = forumResponse.detail as String?
        if (url.isNullOrEmpty()) {
            ToastUtils.showToastText(context, forumResponse.description.orEmpty())
        } else {
            ToastUtils.showToast(context, ResourceIds3.upload_success)
            callback?.onUploaded(type, url)
        }
    }

    /**
     * Maps type to a request code and MIME type. An unknown type returns without launching and
     * leaves pickRequestCode unchanged.
     */
    fun launchPicker(
        context: ComponentActivity,
        type: String,
        launcher: ActivityResultLauncher<Intent>
    ) {
        val uri: Uri?
        val requestType: Int
        var mimeType: String
        when (type) {
            "audio" -> {
                // Audio has no MediaStore collection URI here and is always routed to
                // ACTION_OPEN_DOCUMENT below.
                uri = null
                requestType = 1001
                mimeType = "audio/*"
            }

            "video" -> {
                uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                requestType = 1002
                mimeType = "video/*"
            }

            "topic" -> {
                uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                requestType = 1003
                mimeType = "image/*"
            }

            "avatar" -> {
                uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                requestType = 1004
                mimeType = "image/*"
            }

            else -> {
                return
            }
        }
        pickRequestCode = requestType
        val intent = (Intent(Intent.ACTION_PICK)).setDataAndType(uri, mimeType)
        // Checks whether any activity handles ACTION_PICK for this data and type. If none does,
        // the document opener is used instead.
        val resolved = context.packageManager.resolveActivity(intent, 0)
        if (type == "audio" || resolved == null) {
            val openIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            openIntent.addCategory(Intent.CATEGORY_OPENABLE)
            openIntent.setType(mimeType)
            // EXTRA_MIME_TYPES repeats the single type, so the opener filters to it.
            openIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(mimeType))
            launcher.launch(openIntent)
        } else {
            launcher.launch(intent)
        }
    }

    /**
     * 上传成功回调
     */
    interface UploadCallback {
        /**
         * type is one of "audio", "video", "topic" or "avatar", as set in onPickResult.
         */
        fun onUploaded(type: String, url: String)
    }

    /**
     * 设置上传成功回调
     */
    fun setCallback(callback: UploadCallback) {
        this.callback = callback
    }

    /**
     * Copies the audio into the cache, rejects it above 50 MB, then streams it to the server. If
     * the name has no extension, one is taken from the MIME subtype: "rec" with "audio/mpeg"
     * becomes "rec.mpeg". With no detected MIME type, the "application/mp3" fallback gives
     * "rec.mp3".
     */
    private suspend fun uploadAudioFile(
        context: Context,
        uri: Uri,
        progressCallback: (String, Long, Long) -> Unit,
        onFinished: () -> Unit
    ): ForumResponse<*> {
        val origin = MediaPathUtils.getFileName(uri, context)
        val filename = if (FileUtils2.getExtension(origin).isEmpty()) {
            val detectedMimeType = MediaPathUtils.getMimeType(uri, context)
            val mimeType = detectedMimeType ?: "application/mp3"
            val index = mimeType.lastIndexOf("/")
            val ext = if (index > 0) mimeType.substring(index + 1) else "mp3"
            "${origin}.${ext}"
        } else origin
        // File(filename).name drops any directory parts of the display name, so the copy stays
        // directly in cacheDir.
        val audioFile = File(context.cacheDir, File(filename).name)
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            FileOutputStream(audioFile).use { outputStream ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                // The reading phase reports zero for current and total because no byte count is
                // known yet.
                progressCallback("正在读取文件", 0L, 0L)
                // 逐块写入，完成文件拷贝
                while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                    outputStream.write(buffer, 0, bytesRead)
                }
            }
        }

        try {
            // 50 * 1024 * 1024 = 52,428,800 bytes, checked on the fully copied file.
            if (audioFile.length() > 50L * 1024L * 1024L) {
                return ForumResponse(
                    0,
                    "单次上传文件不能大于50MB",
                    null
                )
            }
            // 调用 uploadFileStream 把音频文件上传服务器
            val forumResponse = repository.uploadFileStream(
                audioFile,
                "audio",
                filename,
                categoryId,
                { current: Long, total: Long ->
                    progressCallback("正在上传", current, total)
                }
            ).firstOrNull()
                ?: return ForumResponse(0, "上传错误", null)

            return toForumResponse(forumResponse)
        } finally {
            // Runs on every return or exception inside the try: it dismisses the dialog, then
            // removes the cached copy.
            onFinished()
            audioFile.delete()
        }
    }

    /**
     * Compresses the image into bytes and uploads them. type becomes the upload type, which is
     * "topic" or "avatar".
     */
    private suspend fun uploadImageFile(
        context: Context,
        fromUri: Uri,
        type: String = "topic"
    ): ForumResponse<*> {
        // Any failure while compressing is mapped to a response, so the loading dialog shown for
        // this request is still dismissed.
        val compressedBytes = try {
            ImageCompressUtils.compressUri(context, fromUri)
        } catch (_: Throwable) {
            return ForumResponse(-1, "文件读取错误", null)
        }
        val origin = MediaPathUtils.getFileName(fromUri, context)
        // ".jpg" is appended even when the name already has an extension, so "photo.png" becomes
        // "photo.png.jpg".
        val baseName = "${origin}.jpg"
        val forumResponse =
            repository.uploadFile(compressedBytes, type, baseName, categoryId).firstOrNull()
                ?: return ForumResponse(0, "上传错误", null)
        return toForumResponse(forumResponse)
    }

    /**
     * Works like uploadAudioFile but adds compression above 20 MB. For example, a 30 MB video
     * compressed to 12 MB uploads the 12 MB file. If compression leaves an empty output, the
     * original 30 MB file is uploaded, since it still passes the 50 MB check. A 60 MB video whose
     * compression yields nothing is rejected.
     */
    private suspend fun uploadVideoFile(
        context: Context,
        uri: Uri,
        progressCallback: (String, Long, Long) -> Unit,
        onFinished: () -> Unit
    ): ForumResponse<*> {
        val origin = MediaPathUtils.getFileName(uri, context)
        val filename = if (FileUtils2.getExtension(origin).isEmpty()) {
            val detectedMimeType = MediaPathUtils.getMimeType(uri, context)
            val mimeType = detectedMimeType ?: "application/mp4"
            val index = mimeType.lastIndexOf("/")
            val ext = if (index > 0) mimeType.substring(index + 1) else "mp4"
            "${origin}.${ext}"
        } else origin
        val localName = File(filename).name
        val videoFile = File(context.cacheDir, localName)
        // The "compress_" prefix keeps the compressed output separate from the copied original in
        // the same cache directory.
        val compressedFile = File(context.cacheDir, "compress_${localName}")
        // 把 uri 对应的文件，拷贝到本地
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            FileOutputStream(videoFile).use { outputStream ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                progressCallback("正在读取文件", 0L, 0L)
                // 逐块写入，完成文件拷贝
                while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                    outputStream.write(buffer, 0, bytesRead)
                }
            }
        }

        var uploadTarget = videoFile
        // Both progress lambdas read this var, so setting it to "正在上传" before the upload changes
        // the label that the upload progress shows.
        var loadingText = "正在压缩视频"
        val compressLimit = 20L * 1024L * 1024L
        if (videoFile.length() > compressLimit) {
            // uptimeMillis is used only to log how long compression took.
            val beginTime = SystemClock.uptimeMillis()
            Logger2.log("UploadProcessor", "压缩前大小：${videoFile.length() / 1024.0 / 1024.0}MB")
            // Progress is reported out of 100, and toLong truncates, so 42.7 shows as 42.
            VideoController.getInstance().compressVideo(
                videoFile.absolutePath,
                compressedFile.absolutePath,
                3
            ) { progress: Float ->
                progressCallback(
                    loadingText,
                    progress.toLong(), 100L
                )
            }
            Logger2.log("UploadProcessor", "压缩后大小：${compressedFile.length() / 1024.0 / 1024.0}MB")
            // The compressed output is used only when it is non-empty. If compression produced no
            // file, the original video stays the upload target.
            if (compressedFile.length() > 0L) {
                uploadTarget = compressedFile
            }
            Logger2.log("UploadProcessor", "压缩耗时：${SystemClock.uptimeMillis() - beginTime}")
        }

        try {
            // The limit applies to the chosen target, so compression can bring an oversized video
            // under 50 MB.
            var sizeLimit = 50L * 1024L * 1024L
            if (uploadTarget.length() > sizeLimit) {
                return ForumResponse(
                    0,
                    "单次上传文件不能大于50MB",
                    null
                )
            }
            // 调用 uploadFileStream 把视频文件上传服务器
            loadingText = "正在上传"
            // The server receives the original filename even when the compressed file is the one
            // uploaded.
            val forumResponse = repository.uploadFileStream(
                uploadTarget,
                "video",
                filename,
                categoryId,
                { current: Long, total: Long ->
                    progressCallback(loadingText, current, total)
                }
            ).firstOrNull()
                ?: return ForumResponse(
                    0,
                    "上传错误",
                    null
                )
            return toForumResponse(forumResponse)
        } finally {
            onFinished()
            // Both cache files are deleted in the finally. compressedFile may never have been created,
            // in which case delete just returns false.
            videoFile.delete()
            compressedFile.delete()
        }

    }
}
