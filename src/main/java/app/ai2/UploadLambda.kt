/*
 * Uploads a file by HTTP PUT to the given URL through the service's OkHttp client. Its request
 * body streams the file and reports progress as an integer percentage while it is written, and any
 * response that is not successful throws with its status code.
 */
package app.ai2

import java.io.File

import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink

private class UploadLambda(private val file: File, private val url: String, private val service: AiChatService, private val onProgress: (Int) -> Unit) {
    suspend fun invoke() {
        val totalBytes = file.length()
        val requestBody = ProgressFileBody(totalBytes, file, onProgress)
        val request = Request.Builder()
            .url(url)
            .put(requestBody)
            .build()
        // execute() blocks the calling thread until the response arrives. The use block closes the
        // response on both success and failure.
        service.getOkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IllegalStateException("上传到 OSS 失败: HTTP ${response.code}")
            }
        }
    }

    /**
     * Streams the file in 64 KiB chunks and derives progress from the length passed in, not from
     * the file itself.
     */
    private class ProgressFileBody(
        private val length: Long,
        private val file: File,
        private val onProgress: (Int) -> Unit
    ) : RequestBody() {
        /**
         * A null type means the body supplies no media type for the upload.
         */
        override fun contentType() = null

        override fun contentLength() = length

        override fun writeTo(sink: BufferedSink) {
            var sent = 0L
            file.inputStream().use { input ->
                val buffer = ByteArray(64 * 1024)
                // Reports 0 before anything is written, so the caller sees progress start even for
                // an empty file.
                onProgress(0)
                while (true) {
                    val read = input.read(buffer)
                    // read() returns -1 at end of file, which ends the loop.
                    if (read <= 0) break
                    sink.write(buffer, 0, read)
                    sent += read.toLong()
                    if (length > 0) {
                        // For example, with a length of 200000, the first 65536 bytes give 6553600
                        // / 200000 = 32. The result is clamped in case more bytes are read than
                        // the stated length.
                        onProgress(((sent * 100) / length).toInt().coerceIn(0, 100))
                    }
                }
                // Unknown length: report completion once everything is written
                if (length <= 0L) {
                    onProgress(100)
                }
            }
        }
    }
}
