/*
 * Downloads document archives with resume support, unpacks them and reads their chapter list.
 * resumableDownload first sends HEAD requests for the size and the checksum headers. It then sends
 * GET requests that start from the bytes already on disk, and hands each body to
 * writeStreamAppendWithProgress, which appends it, reports progress and saves the byte count under
 * "dl_bytes" in the shared preferences. unzip extracts an archive, readDocumentItems parses the
 * JSON that DocJsonLocator finds in the folder, and clearDownloadState removes the stored download
 * keys.
 */
package net.evnotec.tools.read.document.repository

import android.content.Context
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.network.repository.NetworkRepository
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.document.model.DocumentItem
import okhttp3.OkHttpClient
import okhttp3.Request
import app.document2.DocJsonLocator
import app.document2.DocumentChapterStore
import app.util2.PrefsUtils
import app.document.api.DocApi

class DocumentRepository(private val docApi: DocApi, private val appContext: Context) :
    NetworkRepository() {
    /**
     * Built on first use and shared by every HEAD and GET request in this class.
     */
    private val httpClient: OkHttpClient by lazy(OkHttpClientFactory)

    /**
     * Loaded on first use; writeStreamAppendWithProgress stores its progress here and
     * clearDownloadState removes it.
     */
    private val prefs by lazy { PrefsUtils.getDefaultPrefs(appContext) }

    /**
     * Returns the algorithm and value, preferring MD5 headers, then SHA1 headers, then the ETag.
     * Returns null when none is present or the request throws.
     */
    fun getServerChecksum(url: String): Pair<String, String>? {
        return try {
            val request = Request.Builder().url(url).head().build()
            httpClient.newCall(request).execute().use { response ->
                val md5 = response.header("Content-MD5") ?: response.header("X-Checksum-MD5")
                val sha1 = response.header("X-Checksum-SHA1") ?: response.header("X-Checksum-Sha1")
                // Strips surrounding quotes, so an ETag of "abc" in quotes yields abc.
                val etag = response.header("ETag")?.trim('"')
                when {
                    !md5.isNullOrEmpty() -> "md5" to md5
                    !sha1.isNullOrEmpty() -> "sha1" to sha1
                    // The ETag is labelled md5 without checking its form.
                    !etag.isNullOrEmpty() -> "md5" to etag
                    else -> null
                }
            }
        } catch (e: Exception) {
            Log.e("DocumentRepository", "getServerChecksum error: ${e.message}", e)
            null
        }
    }

    /**
     * Falls back to the cache directory when getExternalFilesDir returns null, as it does when
     * external storage is unavailable.
     */
    fun getDocumentDir(): File = File(appContext.getExternalFilesDir(null) ?: appContext.cacheDir, "doc")

    suspend fun fetchDocument(id: Int, token: String) = asFlow(safeRequest {
            docApi.getDocument(id)
    })
    suspend fun fetchDocumentList(id: Int) = asFlow(safeRequest {
        docApi.getDocumentList(id, 1, 1)
    })

    /**
     * Returns null when the header is absent or not a number, or when the request throws.
     */
    fun headContentLength(url: String): Long? {
        return try {
            val req = Request.Builder().url(url).head().build()
            val resp = httpClient.newCall(req).execute()
            resp.header("Content-Length")?.toLongOrNull()
        } catch (e: Exception) {
            Log.e("DocumentRepository", "headContentLength error: ${e.message}", e)
            null
        }
    }

    /**
     * Blocks the calling thread. baseWritten offsets the count, so the percent refers to the whole
     * file and not only this stream. Returns false on any exception, and the target may then hold
     * a partial write.
     */
    fun writeStreamAppendWithProgress(
        input: InputStream,
        target: File,
        total: Long,
        baseWritten: Long,
        onProgress: suspend (Int, Long, Long) -> Unit,
        isPaused: () -> Boolean
    ): Boolean {
        return try {
            val buffer = ByteArray(64 * 1024)
            FileOutputStream(target, true).use { fos ->
                var written = baseWritten
                var lastTime = System.currentTimeMillis()
                var lastWritten = written
                while (true) {
                    // While paused, no bytes are read and the thread sleeps in 200 ms steps.
                    if (isPaused()) {
                        Thread.sleep(200)
                        continue
                    }
                    val read = input.read(buffer)
                    // read returns -1 at end of stream, which ends the loop.
                    if (read <= 0) break
                    fos.write(buffer, 0, read)
                    written += read
                    val now = System.currentTimeMillis()
                    // Reports at most every 500 ms. When total is unknown (0 or less), no progress
                    // is reported and dl_bytes is not saved.
                    if (total > 0 && now - lastTime >= 500) {
                        val percent = ((written * 100) / total).toInt().coerceIn(0, 100)
                        // Example: total 10,000,000, written 5,000,000 and lastWritten 4,000,000
                        // over 500 ms gives percent 50, speed 2,000,000 bytes/s, remaining
                        // 5,000,000 and eta 2 s.
                        val speedLong = ((written - lastWritten) * 1000) / ((now - lastTime).coerceAtLeast(1))
                        val remaining = (total - written).coerceAtLeast(0)
                        val eta = if (speedLong > 0) remaining / speedLong else 0L
                        // The suspend callback is bridged through runBlocking, so writing waits
                        // until it finishes.
                        runBlocking(block = ResumableCallAction(onProgress, percent, speedLong, eta))
                        // Holds the absolute offset, including baseWritten.
                        prefs.edit().putLong("dl_bytes", written).apply()
                        lastTime = now
                        lastWritten = written
                    }
                }
                fos.flush()
            }
            true
        } catch (e: Exception) {
            Log.e("DocumentRepository", "writeStreamAppendWithProgress error: ${e.message}", e)
            false
        }
    }

    suspend fun resumableDownload(
        url: String,
        target: File,
        onProgress: suspend (Int, Long, Long) -> Unit,
        isPaused: () -> Boolean,
        onVerifyChecksum: (Pair<String, String>?) -> Unit,
        maxRetries: Int = 4
    ): Boolean {
        // -1 marks an unknown size; it may be filled from the first GET response.
        var total = headContentLength(url) ?: -1L
        // Fetched once before any attempt and passed to onVerifyChecksum only after a successful
        // write.
        val expected = getServerChecksum(url)
        var attempt = 0
        // Failed responses, failed writes and exceptions use up an attempt; a pause loops without
        // counting, and a missing body retries at once without counting.
        while (attempt < maxRetries) {
            if (isPaused()) {
                delay(200)
                continue
            }
            try {
                // The file length on disk is the resume offset, so bytes from an earlier failed
                // attempt are kept.
                val baseWritten = if (target.exists()) target.length() else 0L
                // Continue from the bytes already on disk
                val req = Request.Builder().url(url).apply {
                    if (baseWritten > 0) header("Range", "bytes=$baseWritten-")
                }.get().build()
                val resp = httpClient.newCall(req).execute()
                resp.use {
                    // A plain 200 reply to a Range request carries the whole file, so the bytes
                    // already on disk are discarded and the body is written from the start.
                    if (!it.isSuccessful && it.code != 206) {
                        attempt++
                        return@use
                    }
                    val body = it.body ?: return@use
                    if (total <= 0) {
                        // Content-Range gives the full size, e.g. "bytes 100-999/1000" gives 1000.
                        // Otherwise the body length is used, which may be -1.
                        total = parseTotalLength(it.header("Content-Range")) ?: body.contentLength()
                    }
                    val start = if (it.code == 206) baseWritten else 0L
                    // Writing an empty array truncates the file before the full body is appended.
                    if (start == 0L && baseWritten > 0) target.writeBytes(ByteArray(0))
                    val ok = writeStreamAppendWithProgress(body.byteStream(), target, total, start, onProgress, isPaused)
                    if (ok) {
                        // This method does no verification; checking is left to the callback,
                        // which runs before true is returned.
                        onVerifyChecksum(expected)
                        return true
                    }
                    attempt++
                    delay(500L * attempt)
                }
            } catch (e: Exception) {
                attempt++
                delay(500L * attempt)
                Log.e("DocumentRepository", "resumeableDownload error attempt=$attempt: ${e.message}", e)
            }
        }
        // Reached after maxRetries counted failures.
        return false
    }

    fun parseTotalLength(contentRange: String?): Long? {
        if (contentRange.isNullOrEmpty()) return null
        val idx = contentRange.lastIndexOf('/')
        if (idx < 0 || idx >= contentRange.length - 1) return null
        val tail = contentRange.substring(idx + 1)
        return tail.toLongOrNull()
    }

    suspend fun fetchDocumentInfo(docId: String) = asFlow(safeRequest {
        docApi.suggestTitle(docId)
    })

    /**
     * Returns false on any exception, and files extracted before the failure stay on disk.
     */
    fun unzip(zipFile: File, targetFolder: File): Boolean {
        return try {
            if (!targetFolder.exists()) targetFolder.mkdirs()
            val targetPath = targetFolder.canonicalPath
            ZipInputStream(zipFile.inputStream()).use { zis ->
                var entry = zis.nextEntry
                val buffer = ByteArray(8 * 1024)
                while (entry != null) {
                    val outFile = File(targetFolder, entry.name)
                    // Reject entries that would land outside the target folder
                    val outPath = outFile.canonicalPath
                    // Both paths are canonical, so an entry such as ../x resolves outside the
                    // folder and aborts the whole extraction.
                    if (outPath != targetPath && !outPath.startsWith(targetPath + File.separator)) {
                        throw IOException("Zip entry outside target folder: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        outFile.mkdirs()
                    } else {
                        outFile.parentFile?.mkdirs()
                        FileOutputStream(outFile).use { fos ->
                            var len: Int
                            // ZipInputStream returns -1 at the end of the current entry, so each
                            // file gets only its own bytes.
                            while (zis.read(buffer).also { len = it } > 0) {
                                fos.write(buffer, 0, len)
                            }
                            fos.flush()
                        }
                    }
                    zis.closeEntry()
                    entry = zis.nextEntry
                }
            }
            true
        } catch (e: Exception) {
            Log.e("DocumentRepository", "unzip error: ${e.message}", e)
            false
        }
    }

    /**
     * Delegates entirely to DocumentChapterStore.
     */
    fun toDocumentItems(book: Book, items: List<DocumentItem>): List<*> = DocumentChapterStore.persistChapters(book, items)

    /**
     * Returns null when no JSON file is located, when the file does not exist, or when Gson fails
     * to parse it.
     */
    fun readDocumentItems(folder: File): List<DocumentItem>? {
        val jsonFile = DocJsonLocator.locate(folder)
        if (jsonFile == null || !jsonFile.exists()) return null
        val json = jsonFile.readText()
        val type = DocumentRepositoryReadDocumentItemsTypeClosure().type
        return runCatching {
            Gson().fromJson<List<DocumentItem>>(json, type)
        }.getOrNull()
    }

    fun clearDownloadState() {
        // Removes five download keys; only dl_bytes is written in this class.
        prefs.edit().remove("dl_bytes").remove("dl_url").remove("dl_path").remove("dl_checksum_algo").remove("dl_checksum_value").apply()
    }
}
