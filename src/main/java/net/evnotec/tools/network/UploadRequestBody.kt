/*
 * Request body that loads the whole stream into memory on first use and writes it in 8192-byte
 * chunks, calling progress after each chunk.
 */
package net.evnotec.tools.network

import java.io.InputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * A file part read from [inputStream]; [progress] is told the bytes written so far and the total
 * as it is sent. The stream is read once and kept, so the body can be written more than once (the
 * logging interceptor writes it too).
 */
class UploadRequestBody(
    private val inputStream: InputStream,
    private val progress: (Int, Int) -> Unit
) : RequestBody() {
    /**
     * Filled on first use by contentLength or writeTo; an empty stream gives length 0, and writeTo
     * then never calls progress.
     */
    private val bytes: ByteArray by lazy { inputStream.readBytes() }

    override fun contentType(): MediaType? = "application/octet-stream".toMediaTypeOrNull()

    override fun contentLength(): Long = bytes.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        // Each call starts counting from zero, so a second write reports progress from the start
        // again.
        var written = 0
        while (written < bytes.size) {
            // The last chunk is the remainder: 20000 bytes go out as 8192, 8192 and 3616,
            // reporting 8192, 16384 and 20000 of 20000.
            val count = minOf(8192, bytes.size - written)
            sink.write(bytes, written, count)
            written += count
            progress(written, bytes.size)
        }
    }
}
