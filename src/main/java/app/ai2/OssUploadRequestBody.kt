/*
 * Streams a file as an OkHttp request body in chunks and reports integer percentages as the bytes
 * go out.
 */
package app.ai2

import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * A file sent as the body of a presigned PUT, [onProgress] told the percentage sent (0 to 100)
 * after each piece.
 */
class OssUploadRequestBody(
    private val file: File,
    private val mimeType: String,
    private val onProgress: (Long) -> Unit,
) : RequestBody() {
    override fun contentType(): MediaType? = mimeType.toMediaTypeOrNull()

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var sent = 0L
        // Each call reopens the file, so if the body is written again, progress starts over from
        // the first chunk.
        file.source().use { source ->
            while (true) {
                // Reads at most 8192 bytes into the sink's buffer. The flush then pushes them on,
                // so each report follows bytes that have actually been handed on.
                val read = source.read(sink.buffer, 8192)
                if (read == -1L) break
                sent += read
                sink.flush()
                // The percentage is integer division: 8192 bytes sent of 20000 gives 819200 /
                // 20000 = 40. A length of 0 reports 100 instead of dividing by zero.
                onProgress(if (total > 0) sent * 100 / total else 100)
            }
        }
    }
}
