/*
 * Streams a file into an OkHttp request body in 8 KiB chunks, calling the progress callback after
 * each written chunk with the bytes sent so far and the file's length.
 */
package net.evnotec.tools.network.repository

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class EvnotecForumRepositoryUploadFileStreamRequestBodyClosure(
    private val mediaType: MediaType,
    private val file: File,
    private val uploadProgress: (Long, Long) -> Unit
) : RequestBody() {
    override fun contentLength() = file.length()

    override fun contentType() = mediaType

    override fun writeTo(sink: BufferedSink) {
        val buffer = ByteArray(8 * 1024)
        var uploaded = 0
        val total = file.length()
        file.inputStream().use {
            do {
                val read = it.read(buffer)
                // End of stream returns -1; a zero read also stops the loop, so progress never
                // repeats an unchanged count.
                if (read <= 0) {
                    break
                }
                sink.write(buffer, 0, read)
                uploaded += read
                uploadProgress(uploaded.toLong(), total)
            } while (true)
        }
    }
}
