/*
 * Lets an Activity pick an image, audio or video item and uploads it through the forum repository.
 * requestUpload starts a picker with one of four request codes, and the caller must forward the
 * activity result to handleResult. handleResult maps the code back to a type, shows a loading
 * dialog and runs the matching upload on an IO coroutine. Audio and video are copied into the
 * cache directory, then size-checked or compressed, streamed with progress, and their cache copies
 * deleted; images are compressed by BitmapCompress first. dispatchUploadResponse reduces each
 * repository reply to one url or message, which reaches the callback or a toast on the main
 * thread.
 */
package net.evnotec.tools.forum.evnotec

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.widget.Toast
import androidx.annotation.WorkerThread
import com.vincent.videocompressor.VideoController
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.fileName
import net.evnotec.tools.di.RepositoryEntryPoints
import net.evnotec.tools.filepicker.FilePickerActivity
import net.evnotec.tools.network.repository.EvnotecForumRepository
import net.evnotec.tools.type
import net.evnotec.tools.utils.BitmapCompress
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.utils.suffix
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.network.bean.forum.ForumResponse

class UploadProcessor(private val context: Context) {
    /**
     * SupervisorJob keeps one failed upload coroutine from cancelling the scope, so later uploads
     * can still be launched from it.
     */
    private val uploadScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Progress and result callbacks run on IO threads; posting through this main-looper handler is
     * what lets them touch the dialog and show toasts.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Looked up through the Hilt entry point on every access rather than stored, since this class
     * is built with a plain constructor.
     */
    val repository: EvnotecForumRepository
        get() = EntryPointAccessors.fromApplication(context,
                RepositoryEntryPoints::class.java).evnotecForumRepository()

    /**
     * uploadTarget must be "topic", "avatar", "audio" or "video"; any other string returns without
     * starting anything. The request code chosen here is what handleResult later uses to pick the
     * upload type.
     */
    fun requestUpload(activity: Activity, uploadTarget: String) {
        var requestCode: Int
        val externalContentUri: Uri?
        val mimeType: String
        when (uploadTarget) {
            "topic" -> {
                requestCode = 1003
                mimeType = "image/*"
                externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            "avatar" -> {
                requestCode = 1004
                mimeType = "image/*"
                externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            "audio" -> {
                requestCode = 1001
                mimeType = "audio/*"
                // Audio never uses the pick intent, so it needs no media collection uri.
                externalContentUri = null
            }
            "video" -> {
                requestCode = 1002
                mimeType = "video/*"
                externalContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            else -> return
        }
        val pickIntent = Intent(Intent.ACTION_PICK).setDataAndType(externalContentUri, mimeType)
        if (uploadTarget == "audio") {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.type = mimeType
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(mimeType))
            activity.startActivityForResult(intent, requestCode)
        } else {
            // resolveActivity returns null when no installed app handles ACTION_PICK for this uri
            // and type; then the app's own FilePickerActivity is started with the same request
            // code, so handleResult still routes its result.
            val resolveInfo =
                    context.packageManager.resolveActivity(pickIntent, 0)
            if (resolveInfo != null) {
                activity.startActivityForResult(pickIntent, requestCode)
            } else {
                activity.startActivityForResult(FilePickerActivity.intentFor(context),
                        requestCode)
            }
        }
    }

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?,
                     callback: (String, String) -> Unit) {
        // Cancelled picks and results without a uri are dropped before any dialog is shown.
        if (Activity.RESULT_OK != resultCode || data?.data == null) return
        // Only the four request codes issued by requestUpload are handled, each an upload type;
        // any other code belongs to another caller and is ignored.
        val type = when (requestCode) {
            1001 -> "audio"
            1002 -> "video"
            1003 -> "topic"
            1004 -> "avatar"
            else -> return
        }
        val uri = data.data!!
        var state: String? = null
        // The dialog is created and shown on the calling thread, before the upload coroutine
        // starts.
        val dialog = LoadingDialog().create(context)
        dialog.show()
        uploadScope.launch(Dispatchers.IO) {
            uploadScope.launch(Dispatchers.Main) {
                if (!state.isNullOrBlank()) {
                    dialog.setLoadingText(state!!)
                }
            }
            // Audio and video dismiss the dialog through their onFinally callbacks; the image
            // branch dismisses it once uploadImage returns.
            val response: ForumResponse<String> = when (requestCode) {
                1001 -> {
                    uploadAudio(uri, { type, current, total ->
                        handler.post {
                            state = type
                            // Example: current 3000 of total 12000 gives "[25%] " before the
                            // label; total 0, as sent while the file is read, shows the bare
                            // label.
                            dialog.setLoadingText(if (total > 0) "[${current * 100 / total}%] $type" else type)
                        }
                    }, {
                        dialog.dismissDialog()
                    })
                }
                1002 -> {
                    uploadVideo(uri, { type, current, total ->
                        handler.post {
                            state = type
                            dialog.setLoadingText(if (total > 0) "[${current * 100 / total}%] $type" else type)
                        }
                    }, {
                        dialog.dismissDialog()
                    })
                }
                else -> {
                    // try/finally dismisses the dialog even if uploadImage throws; the exception
                    // still leaves the coroutine and the result block below is skipped.
                    try {
                        uploadImage(uri, type)
                    } finally {
                        handler.post { dialog.dismissDialog() }
                    }
                }
            }
            // A success passes type and url; a positive code shows the server's description; zero
            // or negative codes, such as the -1 and 0 replies built in this class, show the fixed
            // error toast instead.
            handler.post {
                when {
                    response.isSuccessful() -> {
                        // The callback gets the upload's type and its url.
                        callback(type, response.detail ?: "")
                    }
                    response.code > 0 -> {
                        Toast.makeText(context, response.description, Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        Toast.makeText(context, "上传错误", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    @WorkerThread
    suspend fun uploadImage(uri: Uri, uploadTarget: String = "topic"): ForumResponse<String> {
        val file = try {
            // Any throwable from compression, such as an unreadable uri, becomes code -1, which
            // handleResult shows as its fixed toast rather than this text.
            BitmapCompress.compress(context, uri)
        } catch (e: Throwable) {
            return ForumResponse(-1, "文件读取错误", null)
        }
        // The suffix is appended to whatever name the uri reports, so "IMG_1.png" is sent as
        // "IMG_1.png.jpg".
        val fileName = "${uri.fileName(context)}.jpg"
        // Only the first emission of the flow is used; an empty flow gives null and falls through
        // to code 0.
        val response =
                repository.uploadFile(file, uploadTarget, fileName, null).firstOrNull()
                        ?.dispatchUploadResponse()

        return response ?: ForumResponse(0, "上传错误", null)
    }

    /**
     * 上传音频文件，单次最大50MB
     */
    @WorkerThread
    suspend fun uploadAudio(uri: Uri, onProgress: (String, Int, Int) -> Unit,
                            onFinally: () -> Unit): ForumResponse<String> {
        var audioFileName = uri.fileName(context)
        var extension = audioFileName.suffix()
        // Example: name "recording" with type "audio/ogg" gives last 5, extension "ogg" and name
        // "recording.ogg"; an unknown type falls back to "application/mp3", giving "mp3".
        if (extension.isNullOrEmpty()) {
            val type = uri.type(context) ?: "application/mp3"
            val last = type.lastIndexOf("/")
            extension = if (last > 0) type.substring(last + 1) else "mp3"
            audioFileName = "$audioFileName.$extension"
        }
        // cacheFile keeps only the last path segment, so the copy lands directly in the cache
        // directory.
        val file = cacheFile(audioFileName)
        // The copy happens inside this try, so if it throws, onFinally still runs and the
        // cache file is removed.
        try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var read: Int
                    var start = 0
                    onProgress("正在读取文件", start, 0)
                    // The loop stops when read returns -1 at end of stream; if openInputStream
                    // returns null, no copy happens at all.
                    while (input.read(buffer).also { read = it } > 0) {
                        output.write(buffer, 0, read)
                    }
                }
            }
            // 超过50MB不能上传
            if (file.length() > 52428800) {
                return ForumResponse(0, "单次上传文件不能大于50MB", null)
            }
            val message = "正在上传"
            val response =
                    repository.uploadFileStream(file, "audio", audioFileName,
                            null, { current, total -> onProgress(message, current.toInt(), total.toInt()) }).firstOrNull()
                            ?.dispatchUploadResponse()

            return response ?: ForumResponse(0, "上传错误", null)
        } finally {
            // Runs on every return path, including a failed copy and the size rejection, so the
            // dialog is dismissed and the cache copy removed.
            onFinally()
            // delete on a file that was never written returns false rather than throwing.
            file.delete()
        }
    }

    /**
     * 上传视频文件，超过20MB先压缩再上传
     */
    @WorkerThread
    suspend fun uploadVideo(uri: Uri, onProgress: (String, Int, Int) -> Unit,
                            onFinally: () -> Unit): ForumResponse<String> {
        var videoFileName = uri.fileName(context)
        var extension = videoFileName.suffix()
        if (extension.isNullOrEmpty()) {
            val type = uri.type(context) ?: "application/mp4"
            val last = type.lastIndexOf("/")
            extension = if (last > 0) type.substring(last + 1) else "mp4"
            videoFileName = "$videoFileName.$extension"
        }
        val file = cacheFile(videoFileName)
        // The "compress_" prefix keeps the compressed output from overwriting the source copy in
        // the same directory.
        val outputFile = File(context.cacheDir, "compress_${file.name}")
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var read: Int
                var start = 0
                onProgress("正在读取文件", start, 0)
                while (input.read(buffer).also { read = it } > 0) {
                    output.write(buffer, 0, read)
                }
            }
        }
        var message = "正在压缩视频"
        // 20971520 is 20 × 1024 × 1024 bytes; only larger copies go through VideoController,
        // smaller ones are uploaded unchanged.
        val uploadFile = if (file.length() > 20971520) {
            val start = SystemClock.uptimeMillis()
            LogUtils.v("UploadProcessor", "压缩前大小：${file.length() / 1048576.0}MB")
            VideoController.getInstance()
                    .convertVideo(file.absolutePath, outputFile.absolutePath,
                            3, { percent -> onProgress(message, percent.toInt(), 100) })
            LogUtils.v("UploadProcessor", "压缩后大小：${outputFile.length() / 1048576.0}MB")
            LogUtils.v("UploadProcessor", "压缩耗时：${SystemClock.uptimeMillis() - start}")
            // If compression left an empty or missing output, the uncompressed copy is uploaded
            // instead.
            if (outputFile.length() > 0L) outputFile else file
        } else {
            file
        }
        try {
            // The progress lambda reads message when it runs, so changing it here relabels all
            // upload progress.
            message = "正在上传"
            val response =
                    repository.uploadFileStream(uploadFile, "video", videoFileName,
                            null, { current, total -> onProgress(message, current.toInt(), total.toInt()) }).firstOrNull()
                            ?.dispatchUploadResponse()
            return response ?: ForumResponse(0, "上传错误", null)
        } finally {
            // Both cache files are deleted whichever of them was uploaded.
            onFinally()
            file.delete()
            outputFile.delete()
        }
    }

    private fun cacheFile(name: String?): File {
        // File(name).name strips directories, e.g. "a/b/c.mp4" becomes "c.mp4"; null, empty, "."
        // or ".." would point at the cache directory itself, so a uniquely named temp file is
        // created instead.
        val baseName = File(name.orEmpty()).name
        return if (baseName.isEmpty() || baseName == "." || baseName == "..") {
            File.createTempFile("upload", null, context.cacheDir)
        } else {
            File(context.cacheDir, baseName)
        }
    }

    /**
     * A successful reply with a non-empty "urls" list becomes code 200 with the first url;
     * otherwise a non-empty "errors" list becomes code -1 with the first error; otherwise code 0
     * with nothing. A failed reply keeps its code and description but drops its detail.
     */
    fun ForumResponse<Map<String, List<String>>>.dispatchUploadResponse():
            ForumResponse<String> = if (isSuccessful()) {
        val detail = this.detail
        val urls = detail?.get("urls")
        val errors = detail?.get("errors")
        when {
            urls != null && urls.isNotEmpty() -> ForumResponse(200, null, urls[0])
            errors != null && errors.isNotEmpty() -> ForumResponse(-1, errors[0], null)
            else -> ForumResponse(0, null, null)
        }
    } else ForumResponse(code, description, null)
}
