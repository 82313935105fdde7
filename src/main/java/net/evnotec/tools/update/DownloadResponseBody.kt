/*
 * Decorates a ResponseBody so that reading its content reports progress. source() wraps the inner
 * source once in a counting ForwardingSource and caches the buffered result. Length and content
 * type pass straight through to the wrapped body.
 */
package net.evnotec.tools.update

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

class DownloadResponseBody(
    val responseBody: ResponseBody,
    val callback: (progress: Float, total: Long) -> Unit
) : ResponseBody() {

    var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            // Cached so that repeated source() calls share one stream and one running byte count.
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                // Fires on every read, including the final -1 read, passing the bytes so far and
                // contentLength, which is -1 when the length is unknown.
                callback.invoke(totalBytesRead.toFloat(), responseBody.contentLength())
                return bytesRead
            }
        }
    }
}
