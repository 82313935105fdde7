/*
 * Streams a Uri's content into an OkHttp request body in 64 KiB chunks, reporting percent progress
 * after each chunk when a positive size is known.
 */
package net.evnotec.tools.read.document.ui

import android.net.Uri
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * 基于 Uri 的流式上传请求体。
 */
internal class UriRequestBody(
    private val size: Long,
    private val activity: DocumentParseListActivity,
    private val uri: Uri,
    private val onProgress: (Int) -> Unit
) : RequestBody() {
    override fun contentType(): MediaType? = null

    /**
     * -1 tells OkHttp the length is unknown, so a zero or negative size gives a chunked upload.
     */
    override fun contentLength(): Long = if (size > 0) size else -1

    override fun writeTo(sink: BufferedSink) {
        val input = activity.contentResolver.openInputStream(uri) ?: return
        input.use { stream ->
            val buffer = ByteArray(64 * 1024)
            var written = 0L
            while (true) {
                val count = stream.read(buffer)
                if (count <= 0) break
                sink.write(buffer, 0, count)
                written += count
                if (size > 0) {
                    // Example: 32768 of 131072 bytes gives 25; the clamp keeps 100 if the stream
                    // runs longer than size.
                    val progress = ((written * 100) / size).toInt().coerceIn(0, 100)
                    onProgress(progress)
                }
            }
        }
    }
}
