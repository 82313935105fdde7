/*
 * Writes a response body to destFileName inside destFileDir, creating the directory if needed, and
 * returns that File. The body is copied through a ForwardingSource that adds up the bytes read and
 * computes a whole percentage of contentLength. That percentage is kept only in oldRate. The
 * output buffer is flushed before both streams are closed.
 */
package net.evnotec.tools.update

import java.io.File
import java.io.IOException

import okhttp3.ResponseBody
import okhttp3.internal.closeQuietly
import okio.Buffer
import okio.ForwardingSource
import okio.Okio

class FileCallback(val destFileDir: String, val destFileName: String) {

    fun parseNetworkResponse(response: ResponseBody) = saveFile(response)

    fun saveFile(response: ResponseBody): File {
        val dir = File(destFileDir)
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, destFileName)
        val outSink = Okio.sink(file)
        val inSource = Okio.source(response.byteStream())
        val total = response.contentLength()
        val buffer = Okio.buffer(outSink)
        buffer.writeAll(object : ForwardingSource(inSource) {
            private var sum: Long = 0

            private var oldRate: Int = 0;

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                if (bytesRead != -1L) {
                    sum += bytesRead
                    // For example, 512 of 2048 bytes gives round(25.0), which is 25.
                    val rate = Math.round(sum * 1.0f / total * 100)
                    if (oldRate != rate) {
                        oldRate = rate
                    }
                }
                return bytesRead
            }
        })
        // Flushing before closing makes sure bytes still held in the buffer reach the file.
        buffer.flush()
        outSink.closeQuietly()
        inSource.closeQuietly()
        return file
    }
}
