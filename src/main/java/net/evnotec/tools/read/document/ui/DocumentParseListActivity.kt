/*
 * Shows the user's document-parse records as a paged list, uploads a picked document for parsing,
 * and turns a finished parse result into a readable book. An upload in callImportFromUri gets the
 * file's MD5 and asks docApi for an upload record. It PUTs the bytes only when the server does not
 * yet have them, then marks the upload and caches the record. Opening a record goes from
 * callStartRecordOpen to parseRecord. callPrepareDocument downloads and unzips the chosen result
 * once into the book's folder, then saves the book and its chapters. After each change the list
 * reloads through recordAdapter.refresh.
 */
package net.evnotec.tools.read.document.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.dialog.LoadingDialog
import app.dialog.showLoadingDialog
import app.document.api.DocApi
import app.document2.DocumentChapterStore
import app.document3.DocumentListAdapter
import app.document3.DocumentRecordAdapter
import app.document3.ParseError
import app.util2.FileUtils2
import app.util2.ToastUtils
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import database.AppDatabaseProvider
import java.io.File
import java.security.MessageDigest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.evnotec.tools.databinding.ActivityDocumentParseListBinding
import net.evnotec.tools.databinding.DialogRenameDocBinding
import net.evnotec.tools.fileName
import net.evnotec.tools.fileSize
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.read.document.DocParseViewModel
import net.evnotec.tools.read.document.DocumentContentLoader
import net.evnotec.tools.read.document.model.DocParseRecord
import net.evnotec.tools.read.document.model.ParseResultType
import net.evnotec.tools.read.document.model.STATE_COMPLETE
import net.evnotec.tools.read.document.model.STATE_FAILED
import net.evnotec.tools.read.document.model.supportAiParse
import net.evnotec.tools.read.document.model.supportNativeParse
import net.evnotec.tools.read.document.model.toBook
import net.evnotec.tools.read.document.model.toLocalCache
import net.evnotec.tools.read.document.model.toRecord
import net.evnotec.tools.read.document.repository.DocumentRepository
import okhttp3.OkHttpClient
import okhttp3.Request
import resources.R
import resources.ResourceIds3
import utils.handleHttpResult
import utils.showListDialog

/**
 * 云端文档解析列表：上传文档（本地解析或大模型解析），查看解析记录，重命名、删除，
 * 把解析结果作为书籍打开。也可由 extra_doc_id 直接打开一条记录。
 */
@AndroidEntryPoint
class DocumentParseListActivity : Hilt_DocumentParseListActivity() {

    /**
     * Reading either field before it is set throws UninitializedPropertyAccessException; uploads,
     * AI parsing and result downloads depend on them.
     */
    lateinit var docApi: DocApi

    lateinit var documentRepository: DocumentRepository

    val binding by lazy { ActivityDocumentParseListBinding.inflate(layoutInflater) }

    /**
     * Scoped to this activity's ViewModelStore, so the view model survives configuration changes.
     */
    val viewModel: DocParseViewModel by ViewModelLazy(
        DocParseViewModel::class,
        ViewModelStoreGetter(this),
        DefaultViewModelFactoryGetter(this),
        CreationExtrasGetter(null, this)
    )

    /**
     * The trailing lambda sends a record to showOptionDialog.
     */
    val recordAdapter = DocumentRecordAdapter(RecordOpenHandler(this)) { showOptionDialog(it) }

    /**
     * Built on the first upload, not when the activity is created.
     */
    private val httpClient: OkHttpClient by lazy(OkHttpClientProvider)

    /**
     * Set for the length of an upload so callGetLoadingDialog can reach it, and cleared after a
     * successful upload.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Registered as a field initializer, before the activity starts, as the Activity Result API
     * requires; a cancelled pick delivers null and does nothing.
     */
    private val pickDocument = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { lifecycleScope.launch { ImportUriCoroutine(this@DocumentParseListActivity, it)() } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The adapter is attached before the flows below start submitting data to it.
        binding.documentList.adapter = recordAdapter
        binding.swipeRefresh.setOnRefreshListener { recordAdapter.refresh() }
        val refreshCollector = LoadStateRefreshCollector(this)
        // Every load state of the adapter goes to the collector; both collectors are tied to
        // lifecycleScope and stop when the activity is destroyed.
        lifecycleScope.launch { recordAdapter.loadStateFlow.collect { refreshCollector(it) } }
        val submitter = PagingDataSubmitter(this)
        lifecycleScope.launch { viewModel.pagingFlow.collect { submitter(it) } }
        viewModel.loadRecords()
        // 深链接 ToolsOpenActivity?target_class=…&doc_id= 直接打开这条记录
        val docId = intent.getIntExtra(EXTRA_DOC_ID, 0)
        // A launch without the extra reads 0 and skips this, as does any nonpositive id.
        if (docId > 0) {
            val dialog = showLoadingDialog(this)
            lifecycleScope.launch { DocumentOpener(this@DocumentParseListActivity, docId, dialog)() }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_UPLOAD, Menu.NONE, R.string.doc_parse_upload)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_UPLOAD) {
            // The MIME list limits the picker to text, office documents, PDF and images.
            pickDocument.launch(DOCUMENT_TYPES)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** 上传所选文件：取 MD5 申请上传地址，未上传过的文件流式上传，再通知服务端解析。 */
    internal suspend fun callImportFromUri(uri: Uri) {
        val name = uri.fileName(this)
        // A size that cannot be read becomes 0 rather than failing the upload.
        val size = Ref.LongRef().apply { element = runCatching { uri.fileSize(this@DocumentParseListActivity).toLong() }.getOrDefault(0L) }
        val dialog = showLoadingDialog(this, getString(R.string.doc_parse_uploading))
        loadingDialog = dialog
        // The result is taken as the file's MD5; null ends the upload with a read-failure toast.
        val md5 = withContext(Dispatchers.IO) { LoadUriCoroutine(this@DocumentParseListActivity, uri)() } as String?
        if (md5 == null) {
            dialog.dismiss()
            ToastUtils.showToast(this, getString(R.string.doc_parse_read_failed))
            return
        }
        // A thrown call becomes null, so network errors take the same retry path as a nonzero code
        // or missing data.
        val result = withContext(Dispatchers.IO) { runCatching { docApi.makeUploadUrl(name, md5) }.getOrNull() }
        val record = result?.data
        if (result == null || result.code != 0 || record == null) {
            dialog.dismiss()
            showRetryDialog(uri, result?.msg)
            return
        }
        // The parse type sent with markUploaded: 1 when the extension can be parsed natively, else
        // 2.
        val type = if (supportNativeParse(FileUtils2.getExtension(name).toString())) 1 else 2
        // When the server reports the file as already uploaded, the PUT, markUploaded and the
        // local cache step are all skipped.
        if (!record.uploaded) {
            val uploaded = withContext(Dispatchers.IO) {
                CopyUriCoroutine(this@DocumentParseListActivity, record.sourceUrl.orEmpty(), uri, size)()
            }
            // markUploaded runs only after a successful PUT; a failed PUT leaves marked null and
            // leads to the retry dialog.
            val marked = if (uploaded) withContext(Dispatchers.IO) {
                runCatching { docApi.markUploaded(record.id ?: 0, type) }.getOrNull()
            } else null
            if (marked?.data == null) {
                dialog.dismiss()
                showRetryDialog(uri, marked?.msg)
                return
            }
            viewModel.cacheLocal(marked.data!!.toLocalCache())
        }
        dialog.dismiss()
        loadingDialog = null
        ToastUtils.showToast(this, getString(ResourceIds3.upload_success))
        // Reloads the paged list so the new record appears.
        recordAdapter.refresh()
    }

    /**
     * A blank or missing server message falls back to the generic failure text, and retrying
     * starts again from the same uri.
     */
    private fun showRetryDialog(uri: Uri, msg: String?) {
        AlertDialog.Builder(this)
            .setMessage(msg?.takeIf { it.isNotBlank() } ?: getString(R.string.doc_parse_upload_failed))
            .setPositiveButton(R.string.doc_parse_retry) { _, _ ->
                lifecycleScope.launch { ImportUriRetryCoroutine(this@DocumentParseListActivity, uri)() }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Streams the file in 64 KiB chunks so it is never held whole in memory. A null stream, a read
     * error or a missing algorithm is logged and yields null.
     */
    internal fun callComputeMd5(uri: Uri): String? = runCatching {
        val digest = MessageDigest.getInstance("MD5")
        contentResolver.openInputStream(uri)!!.use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val count = input.read(buffer)
                // read returns -1 at the end of the stream, which ends the loop.
                if (count <= 0) break
                digest.update(buffer, 0, count)
            }
        }
        digest.digest().joinToString("", transform = ByteHexFormatter)
    }.onFailure { Log.e(TAG, "computeMd5 error: ${it.message}", it) }.getOrNull()

    /**
     * execute blocks until the response arrives, so this must run off the main thread. It returns
     * true only for a 2xx response, which use then closes, and any exception gives false.
     */
    internal fun callPutFileWithProgress(url: String, uri: Uri, size: Long, onProgress: (Int) -> Unit): Boolean =
        try {
            val request = Request.Builder().url(url).put(UriRequestBody(size, this, uri, onProgress)).build()
            httpClient.newCall(request).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            Log.e(TAG, "putFile error: ${e.message}", e)
            false
        }

    internal fun callGetLoadingDialog(): LoadingDialog? = loadingDialog

    /**
     * False when there is no active network or it is not connected.
     */
    @Suppress("DEPRECATION")
    internal fun callIsNetworkAvailable(): Boolean =
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    /** 无网络时列出本机缓存的解析记录。 */
    internal fun callLoadLocalRecords() {
        // Replaces the paging adapter with a fixed list of locally cached records, converted by
        // toRecord.
        lifecycleScope.launch {
            val records = viewModel.getLocalRecords().map { it.toRecord() }
            binding.documentList.adapter = DocumentListAdapter(records, RecordOpenHandler(this@DocumentParseListActivity), RecordNoopHandler)
        }
    }

    /** 点按记录：两种结果都有时让用户选择，只有一种时直接打开。 */
    internal fun callStartRecordOpen(record: DocParseRecord) {
        // A result counts only when its state is STATE_COMPLETE and its URL is not blank.
        val ai = record.apiState == STATE_COMPLETE && !record.apiResultUrl.isNullOrBlank()
        val native = record.nativeState == STATE_COMPLETE && !record.nativeResultUrl.isNullOrBlank()
        // Branch order matters: a completed result wins over a failed state. With a failed AI
        // parse and a complete native one, the native result opens without a failure toast.
        when {
            ai && native -> {
                val options = listOf(getString(ResourceIds3.ai_mode), getString(ResourceIds3.native_mode))
                showListDialog(options, record.filename, OptionDialogHandler(options, this, record))
            }
            ai -> parseRecord(record, ParseResultType.AI)
            native -> parseRecord(record, ParseResultType.NATIVE)
            record.apiState == STATE_FAILED || record.nativeState == STATE_FAILED ->
                ToastUtils.showToast(this, getString(R.string.doc_parse_status_failed))
            else -> ToastUtils.showToast(this, getString(R.string.doc_parse_no_result))
        }
    }

    /** 长按记录：重命名、删除，支持大模型解析的文件可再做 AI 解析。 */
    private fun showOptionDialog(record: DocParseRecord) {
        val options = mutableListOf(getString(ResourceIds3.rename), getString(ResourceIds3.delete))
        val ext = FileUtils2.getExtension(record.filename).toString()
        // The AI option appears when the extension supports AI parsing, or whenever it cannot be
        // parsed natively; the native check uses the lowercased extension.
        if (supportAiParse(ext) || !supportNativeParse(ext.lowercase())) {
            options.add(getString(ResourceIds3.ai_parse_again))
        }
        showListDialog(options, record.filename, OptionDialogHandler(options, this, record))
    }

    /** 重命名：文件名不含扩展名部分可改，扩展名保持不变。 */
    fun cacheRecord(record: DocParseRecord) {
        val extension = FileUtils2.getExtension(record.filename).toString()
        // Drops the extension and its dot. For example, with extension "docx", "report.docx" loses
        // 5 characters and shows "report"; an empty extension keeps the whole name.
        val baseName = if (extension.isEmpty()) record.filename else record.filename.dropLast(extension.length + 1)
        val renameBinding = DialogRenameDocBinding.inflate(layoutInflater)
        renameBinding.nameEditText.setText(baseName)
        val dialog = AlertDialog.Builder(this)
            .setTitle(ResourceIds3.rename)
            .setView(renameBinding.root)
            .create()
        // This is the layout's own button, not a dialog button, so the dialog stays open and shows
        // the error while the trimmed name is empty.
        renameBinding.confirmButton.setOnClickListener {
            val name = renameBinding.nameEditText.text?.toString()?.trim().orEmpty()
            if (name.isEmpty()) {
                renameBinding.nameLayout.error = getString(R.string.doc_parse_name_empty)
                return@setOnClickListener
            }
            dialog.dismiss()
            // The task gets the new base name and the kept extension separately.
            lifecycleScope.launch(block = SubmitParseRecordTask(this, record, name, extension))
        }
        dialog.show()
    }

    fun showDeleteDialog(record: DocParseRecord) {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.doc_parse_delete_confirm, record.filename))
            .setPositiveButton(ResourceIds3.delete) { _, _ ->
                val dialog = showLoadingDialog(this)
                lifecycleScope.launch(block = DeleteRecordCoroutine(dialog, this, record))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun handleDeleteResult(record: DocParseRecord, result: HttpResult<String>) {
        handleHttpResult(result, RecordUpdateCallback(this, record)) { _, msg -> ToastUtils.showToast(this, msg) }
    }

    /** 大模型解析按页消耗积分，先请用户确认。 */
    fun showAiParseDialog(record: DocParseRecord) {
        AlertDialog.Builder(this)
            .setTitle(ResourceIds3.ai_parse_again)
            .setMessage(getString(R.string.doc_parse_ai_points_tip, record.pages))
            .setPositiveButton(android.R.string.ok) { _, _ -> requestAiParse(record) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun requestAiParse(record: DocParseRecord) {
        val dialog = showLoadingDialog(this)
        lifecycleScope.launch {
            // A thrown call becomes a null result handed to handleHttpResult.
            val result = withContext(Dispatchers.IO) { runCatching { docApi.parseWithAi(record.id ?: 0, 1) }.getOrNull() }
            dialog.dismiss()
            // The first lambda gets the updated record: it drops the old record's local file,
            // caches the update and reloads the list.
            handleHttpResult(result, { updated ->
                viewModel.deleteLocalFile(record)
                viewModel.cacheLocal(updated.toLocalCache())
                recordAdapter.refresh()
            }) { _, msg -> ToastUtils.showToast(this@DocumentParseListActivity, msg) }
        }
    }

    /** 打开这条记录的本地或大模型解析结果。 */
    fun parseRecord(record: DocParseRecord, type: ParseResultType) {
        val dialog = showLoadingDialog(this)
        lifecycleScope.launch { OpenRecordCoroutine(dialog, this@DocumentParseListActivity, record, type)() }
    }

    /** 下载并解压解析结果，保存为书籍及其章节。 */
    internal suspend fun callPrepareDocument(record: DocParseRecord, type: ParseResultType, onProgress: suspend (Int) -> Unit): LoadResult {
        // The type chooses which result URL is fetched.
        val url = if (type == ParseResultType.AI) record.apiResultUrl else record.nativeResultUrl
        if (url.isNullOrBlank()) return LoadResult.Failure(ParseError.RESULT_URL_MISSING)
        val book = record.toBook(type)
        val folder = DocumentContentLoader.getDocumentFolder(book)
        // A folder that already holds items is reused, so download and unzip happen only on the
        // first open of a result.
        if (DocumentContentLoader.readDocumentItems(folder).isNullOrEmpty()) {
            val docDir = documentRepository.getDocumentDir().apply { mkdirs() }
            // Names the zip after the URL's last path segment, without its query; for example,
            // ".../files/result.zip?t=1" gives "result.zip", and a URL with no path segment uses
            // "doc.zip".
            val zipFile = File(docDir, Uri.parse(url).lastPathSegment ?: "doc.zip")
            // Any earlier zip of that name is removed, so the download starts from an empty file.
            zipFile.delete()
            if (!documentRepository.resumableDownload(url, zipFile, CountingSuspendLambda(onProgress), FalseProvider, NoOpPairConsumer)) {
                // A failed download removes the partial zip.
                zipFile.delete()
                return LoadResult.Failure(ParseError.DOWNLOAD_FAILED)
            }
            if (!documentRepository.unzip(zipFile, folder)) return LoadResult.Failure(ParseError.UNZIP_FAILED)
        }
        val items = documentRepository.readDocumentItems(folder)
        if (items.isNullOrEmpty()) return LoadResult.Failure(ParseError.CONTENT_EMPTY)
        val bookDao = AppDatabaseProvider.getDatabase().bookDao()
        // An existing book with this URL is reused. Otherwise the book is inserted and read back,
        // so saved carries the row's stored id; null even after that means the save failed.
        val saved = bookDao.getByUrl(book.bookUrl) ?: book.also { bookDao.insert(it) }.let { bookDao.getByUrl(book.bookUrl) }
            ?: return LoadResult.Failure(ParseError.BOOK_SAVE_FAILED)
        // Clears the saved book's chapter cache before the chapters are rebuilt from the items.
        DocumentChapterStore.deleteCache(saved)
        val chapters = documentRepository.toDocumentItems(saved, items)
        if (chapters.isEmpty()) return LoadResult.Failure(ParseError.CONTENT_EMPTY)
        // totalChapterNum follows the chapter count; for example, 12 chapters give 12 and a
        // lastChapterIndex of 11.
        saved.totalChapterNum = chapters.size
        bookDao.update(saved)
        // Caches the record locally only after the book is stored.
        viewModel.cacheLocal(record.toLocalCache())
        return LoadResult.Success(saved)
    }

    companion object {
        private const val TAG = "DocumentParseList"
        /**
         * The same id is checked in onOptionsItemSelected.
         */
        private const val MENU_UPLOAD = 1
        /**
         * Read in onCreate; only a positive value opens a record.
         */
        const val EXTRA_DOC_ID = "extra_doc_id"

        /** 可上传的文档类型：文本、Word、PPT、Excel、PDF 与图片。 */
        private val DOCUMENT_TYPES = arrayOf(
            "text/plain", "application/pdf", "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "image/*"
        )
    }
}
