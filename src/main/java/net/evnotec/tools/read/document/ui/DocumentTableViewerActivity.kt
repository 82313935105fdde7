/*
 * Loads one table from a stored book's document items, chosen by the book URL and table index
 * passed in the intent, and shows it in native views with an HTML page as a fallback. onCreate
 * checks the extras, then openTable loads the table on the IO dispatcher behind a loading dialog,
 * builds a standalone HTML page, writes it to a cache file in the background and renders the
 * parsed table. The html field controls whether the open-web menu item is shown and whether
 * openWebView proceeds. persistJob is shared: a new write cancels the previous one, and
 * openWebView waits for it before starting TableWebViewActivity.
 */
package net.evnotec.tools.read.document.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import com.tencent.mars.xlog.Log
import app.dialog.LoadingDialog
import app.dialog.showLoadingDialog
import app.util2.ToastUtils
import database.AppDatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import net.evnotec.tools.databinding.ActivityDocumentTableViewerBinding
import net.evnotec.tools.read.document.DocumentContentLoader
import net.evnotec.tools.read.document.table.HtmlTableRenderer
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import resources.R
import table.TableParser

class DocumentTableViewerActivity : DisplayHomeAsUpActivity() {

    private lateinit var binding: ActivityDocumentTableViewerBinding
    private lateinit var tableRenderer: HtmlTableRenderer
    private var dialog: LoadingDialog? = null
    private var html: String? = null
    private var tableTitle: String? = null
    private var persistJob: Job? = null

    companion object {
        /**
         * The extra keys used here must match the ones onCreate reads, and the title travels under
         * Intent.EXTRA_TITLE.
         */
        fun createIntent(context: Context, bookUrl: String, tableIndex: Int, title: String?): Intent {
            return Intent(context, DocumentTableViewerActivity::class.java).apply {
                putExtra("extra_book_url", bookUrl)
                putExtra("extra_table_index", tableIndex)
                putExtra(Intent.EXTRA_TITLE, title)
            }
        }

        /**
         * Falls back to internal storage when getExternalFilesDir returns null. The file name is
         * fixed, so each loaded table overwrites the previous cache.
         */
        fun getCacheFile(context: Context): File {
            val dir = context.getExternalFilesDir(null) ?: context.filesDir
            return File(dir, "document_table.html")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocumentTableViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        tableRenderer = HtmlTableRenderer(this, binding.headerGrid, binding.tableRows)
        val title = intent.getStringExtra(Intent.EXTRA_TITLE)
        val bookUrl = intent.getStringExtra("extra_book_url")
        // The -1 default means a missing extra fails the same check as a negative index.
        val tableIndex = intent.getIntExtra("extra_table_index", -1)
        // A missing or empty URL, or a negative index, closes the screen before any loading
        // starts.
        if (bookUrl.isNullOrEmpty() || tableIndex < 0) {
            ToastUtils.show(this, getString(R.string.document_table_load_failed))
            finish()
            return
        }
        if (!title.isNullOrEmpty()) {
            setTitle(title)
        }
        openTable(bookUrl, tableIndex, title)
    }

    private fun openTable(bookUrl: String, tableIndex: Int, title: String?) {
        lifecycleScope.launch {
            dialog = showLoadingDialog(this@DocumentTableViewerActivity, getString(R.string.progress_show))
            // The database and file reads run off the main thread, and the coroutine resumes on
            // the main thread for the UI work below.
            val content: TableContent? = withContext(Dispatchers.IO) {
                loadTable(bookUrl, tableIndex)
            }
            // The dialog is dismissed before the null check so that it also closes when loading
            // fails.
            dialog?.dismiss()
            if (content == null) {
                ToastUtils.show(this@DocumentTableViewerActivity, getString(R.string.document_table_load_failed))
                finish()
                return@launch
            }
            html = content.html
            // A non-blank intent title wins. A title of "  " falls back to the table's caption,
            // and then to the default caption string.
            tableTitle = if (!title.isNullOrBlank()) {
                title
            } else {
                content.caption ?: getString(R.string.document_table_caption_default)
            }
            // The write is launched before rendering, so it can run while the table is parsed.
            persistHtml(content.html)
            showTable(content)
            // Rebuilds the menu now that html is set, which makes the open-web item visible.
            invalidateOptionsMenu()
        }
    }

    private fun showTable(content: TableContent) {
        // A parse exception is logged and then handled the same way as an empty result.
        val parsed = runCatching { TableParser.parse(content.tableBody) }
            .onFailure { Log.e("DocumentTableViewer", "parseTable error: ${it.message}", it) }
            .getOrNull()
        if (parsed != null && parsed.rows.isNotEmpty()) {
            tableRenderer.render(parsed)
            val rows = parsed.rows.size
            val columns = parsed.spanCount
            val title = tableTitle ?: getString(R.string.document_table_caption_default)
            // For example, 5 parsed rows and a spanCount of 3 fill the title format with 5, 3 and
            // the caption.
            setTitle(getString(R.string.document_table_title, rows, columns, title))
        } else {
            // When the body yields no rows, the user is told and the HTML page is opened instead.
            ToastUtils.show(this, getString(R.string.document_table_load_failed))
            openWebView()
        }
    }

    private fun persistHtml(html: String) {
        // Cancelling the earlier job keeps at most one cache write running.
        persistJob?.cancel()
        persistJob = lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                val file = getCacheFile(this@DocumentTableViewerActivity)
                file.parentFile?.mkdirs()
                file.writeText(html)
            }.onFailure {
                Log.e("DocumentTableViewer", "persistHtml error: ${it.message}", it)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.document_table_viewer, menu)
        // The item stays hidden until a table has loaded.
        menu.findItem(R.id.menu_open_web)?.isVisible = !html.isNullOrEmpty()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_open_web -> {
                openWebView()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Runs each time the menu is shown, so visibility follows the current html value.
        menu.findItem(R.id.menu_open_web)?.isVisible = !html.isNullOrEmpty()
        return super.onPrepareOptionsMenu(menu)
    }

    private fun openWebView() {
        if (html.isNullOrEmpty()) {
            ToastUtils.show(this, getString(R.string.document_table_load_failed))
            return
        }
        lifecycleScope.launch {
            // Waits for the cache write to finish or be cancelled before the next screen starts.
            // Only the title is passed as an extra.
            persistJob?.join()
            startActivity(
                Intent(this@DocumentTableViewerActivity, TableWebViewActivity::class.java).apply {
                    putExtra(Intent.EXTRA_TITLE, tableTitle ?: getString(R.string.document_table_caption_default))
                }
            )
        }
    }

    private fun loadTable(bookUrl: String, tableIndex: Int): TableContent? {
        // Returns null at the first miss: an unknown URL, no items, an index out of range, or a
        // blank table body.
        val book = AppDatabaseProvider.getDatabase().bookDao().getByUrl(bookUrl) ?: return null
        val items = DocumentContentLoader.loadDocumentItems(book) ?: return null
        val table = items.getOrNull(tableIndex) ?: return null
        val body = table.tableBody
        if (body.isNullOrBlank()) {
            return null
        }
        // Only the first caption entry is used.
        val caption = table.tableCaption?.firstOrNull()
        val html = buildHtml(body, caption)
        return TableContent(body, caption, html)
    }

    private fun buildHtml(tableBody: String, caption: String?): String {
        // The caption is trimmed, and a caption that is empty after trimming produces no heading.
        val safeCaption = caption?.trim().orEmpty()
        val captionLine = if (safeCaption.isNotEmpty()) {
            "<h3>${safeCaption}</h3>"
        } else {
            ""
        }
        // The CSS lines start at column zero, so trimIndent finds a minimum indent of zero and
        // only drops the first and last blank lines.
        return """
            <html>
            <head>
            <meta charset="utf-8" />
            <style>
body { padding: 16px; font-size: 16px; }
table { border-collapse: collapse; width: 100%; }
th, td { border: 1px solid #cccccc; padding: 8px; text-align: left; }
th { background-color: #f5f5f5; }
</style>
            </head>
            <body>
            $captionLine
            $tableBody
            </body>
            </html>
        """.trimIndent()
    }

    override fun onDestroy() {
        // Closes the dialog window and stops a pending cache write when the activity is destroyed.
        dialog?.dismiss()
        persistJob?.cancel()
        super.onDestroy()
    }

    /**
     * Holds the raw body used for parsing, the first caption and the built HTML page.
     */
    private data class TableContent(
        val tableBody: String,
        val caption: String?,
        val html: String
    )
}
