/*
 * Manages document parse records for the list screen: a paged list of server records, a cache of
 * local records, deleting the files a record left on disk, renaming, and suggesting a title from a
 * finished result. Paging does not start until loadRecords sets loadTrigger, and pagingFlow is
 * cached in viewModelScope, so collectors share one stream. Deletion and name suggestion rebuild
 * the same on-disk layout: a zip named after the last segment of a result URL, unpacked into a
 * folder named after the zip or the API request id. Every path goes through fileInside, which
 * keeps it under the document directory.
 */
package net.evnotec.tools.read.document

import android.net.Uri
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mars.xlog.Log
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.read.document.model.DocLocalRecord
import net.evnotec.tools.read.document.model.DocParseRecord
import net.evnotec.tools.read.document.model.DocumentItem
import net.evnotec.tools.read.document.model.STATE_COMPLETE
import net.evnotec.tools.read.document.repository.DocumentRepository
import app.document2.DocJsonLocator
import repository.DocParseRepository
import repository.DocRecordRepository

@HiltViewModel
class DocParseViewModel @Inject constructor(
    private val parseRepository: DocParseRepository,
    private val documentRepository: DocumentRepository,
    private val localRecordRepository: DocRecordRepository
) : ViewModel() {

    /**
     * Stays null until loadRecords runs, so asFlow emits nothing and pagingFlow stays idle before
     * that.
     */
    private val loadTrigger = MutableLiveData<Boolean>()

    /** 使用 Paging3 分页加载解析记录，首次触发 loadRecords 后开始 */
    val pagingFlow: Flow<PagingData<DocParseRecord>> = loadTrigger.asFlow().transformLatest {
        // transformLatest would cancel an earlier paged source if the trigger emitted again, but
        // loadRecords sets it only once.
        emitAll(parseRepository.getPagedRecords())
    }.cachedIn(viewModelScope)

    fun loadRecords() {
        // Repeated calls do nothing, so the paged list is not restarted by a second call.
        if (loadTrigger.value == null) {
            loadTrigger.value = true
            Log.i(TAG, "loadRecords: trigger paging flow")
        }
    }

    suspend fun getLocalRecords(): List<DocLocalRecord> {
        // Takes one snapshot of the observed records and gives an empty list if the flow ends
        // without a value or emits null.
        return localRecordRepository.observeRecords().firstOrNull().orEmpty()
    }

    fun deleteLocalFile(record: DocParseRecord) {
        viewModelScope.launch(Dispatchers.IO) {
            val docDir = documentRepository.getDocumentDir()
            val zipName = record.nativeResultUrl?.let { Uri.parse(it).lastPathSegment } ?: "doc.zip"
            val zipFile = fileInside(docDir, zipName)
            if (zipFile != null && zipFile.exists()) zipFile.delete()

            val altZip = record.apiResultUrl?.let { Uri.parse(it).lastPathSegment } ?: "doc.zip"
            val altZipFile = fileInside(docDir, altZip)
            if (altZipFile != null && altZipFile.exists()) altZipFile.delete()

            val dir = fileInside(docDir, zipName.removeSuffix(".zip"))
            if (dir != null && dir.exists()) dir.deleteRecursively()

            // API results are unpacked into a folder named after apiRequestId, the same folder
            // suggestName picks when apiState is complete.
            val apiDir = fileInside(docDir, record.apiRequestId ?: "doc")
            if (apiDir != null && apiDir.exists()) apiDir.deleteRecursively()

            // The local row goes only after its files; a record without an id keeps no row to
            // remove.
            record.id?.let { localRecordRepository.deleteRecord(it) }
            Log.i(TAG, "deleteLocalFile: id=${record.id}")
        }
    }

    /** Deletes the record on the server; the reply is handled by the list screen. */
    suspend fun deleteRecord(record: DocParseRecord) = parseRepository.deleteRecord(record.id ?: 0)

    /** Sends the record's new file name to the server. */
    suspend fun submitRecord(record: DocParseRecord, filename: String) =
        parseRepository.changeFilename(record.id ?: 0, filename)

    fun cacheLocal(cache: DocLocalRecord) {
        viewModelScope.launch(Dispatchers.IO) {
            localRecordRepository.insertRecord(cache)
            Log.i(TAG, "cacheLocal: id=${cache.id}")
        }
    }

    fun renameLocal(id: Int, newName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            localRecordRepository.renameRecord(id, newName)
            Log.i(TAG, "renameLocal: id=$id, newName=$newName")
        }
    }

    /**
     * A missing id is sent as 0; first() waits for the first emission and throws if the flow ends
     * empty.
     */
    suspend fun loadFirstResult(record: DocParseRecord) =
        documentRepository.fetchDocumentList(record.id ?: 0).first()

    suspend fun loadDocument(record: DocParseRecord, jsonUrl: String) =
        documentRepository.fetchDocument(record.id ?: 0, jsonUrl).first()

    suspend fun suggestName(record: DocParseRecord): String {
        // 状态 2 表示解析已完成
        val isCompleted = record.nativeState == STATE_COMPLETE || record.apiState == STATE_COMPLETE
        if (!isCompleted) {
            Log.i(TAG, "suggestName skipped: record not completed id=${record.id}")
            return ""
        }
        // The API result wins over the native one when both URLs exist.
        val resultUrl = record.apiResultUrl ?: record.nativeResultUrl
        if (resultUrl.isNullOrEmpty()) return ""
        val docDir = documentRepository.getDocumentDir()
        val zipName = Uri.parse(resultUrl).lastPathSegment ?: "doc.zip"
        val folderName = zipName.removeSuffix(".zip")
        val zipFile = fileInside(docDir, zipName)
        val unzipFolder = if (record.apiState == STATE_COMPLETE) {
            fileInside(docDir, record.apiRequestId ?: folderName)
        } else fileInside(docDir, folderName)
        if (zipFile == null || unzipFolder == null) {
            Log.w(TAG, "suggestName invalid result path: id=${record.id}")
            return ""
        }

        // An existing folder counts as already unpacked, so the zip is only extracted when the
        // folder is missing.
        val unzipped = unzipFolder.exists() || documentRepository.unzip(zipFile, unzipFolder)
        if (!unzipped) {
            Log.w(TAG, "suggestName unzip failed: file=${zipFile.absolutePath}")
            return ""
        }

        val jsonFile = DocJsonLocator.locate(unzipFolder)
        if (jsonFile == null || !jsonFile.exists()) {
            Log.w(TAG, "suggestName json missing: folder=${unzipFolder.absolutePath}")
            return ""
        }

        // Read failures are logged and turn into an empty suggestion instead of an exception.
        val jsonContent = runCatching { jsonFile.readText() }
            .onFailure { Log.e(TAG, "suggestName read json error: ${it.message}", it) }
            .getOrNull() ?: return ""

        val type = object : TypeToken<List<DocumentItem>>() {}.type
        // Malformed JSON yields null and, below, an empty suggestion.
        val documentList: List<DocumentItem>? = runCatching {
            Gson().fromJson<List<DocumentItem>>(jsonContent, type)
        }.getOrNull()
        if (documentList.isNullOrEmpty()) return ""

        val builder = StringBuilder()
        for (item in documentList) {
            // Items of other types add only the newline.
            when (item.type) {
                "text" -> builder.append(item.text.orEmpty())
                "table" -> builder.append(
                    HtmlCompat.fromHtml(item.tableBody.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
                )
            }
            builder.append('\n')
            // Stops once past 500 characters; with 480 built and a 60-character item the builder
            // reaches 541, and take(500) trims the probe back to 500.
            if (builder.length > 500) break
        }
        val probe = builder.toString().take(500)
        // A missing response or missing data gives an empty title.
        val title = documentRepository.fetchDocumentInfo(probe).firstOrNull()?.data.orEmpty()
        Log.i(TAG, "suggestName result: length=${probe.length}, title=$title")
        return title
    }

    /**
     * Canonical paths resolve ".." and symlinks before the check, so a name such as "../x" or one
     * pointing at the base itself returns null, as does any IOException.
     */
    private fun fileInside(dir: File, name: String): File? {
        return runCatching {
            val base = dir.canonicalFile
            val child = File(base, name).canonicalFile
            // trimEnd keeps a root base from producing a doubled separator, and the trailing
            // separator stops a sibling such as "docs2" from matching base "docs".
            if (child.path.startsWith(base.path.trimEnd(File.separatorChar) + File.separator)) child else null
        }.getOrNull()
    }

    companion object {
        private const val TAG = "DocParseViewModel"
    }
}
