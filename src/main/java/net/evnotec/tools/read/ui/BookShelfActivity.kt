/*
 * Keeps a shelf of imported books and brings new ones in from a URI, which can come from the
 * launching intent, the system document picker or smart search. Each URI goes through
 * loadBookFromUri. That method fixes importType from the MIME type, the file extension or the
 * user's choice. EPUBs go straight to BookShelfViewModel; other types first ask whether to split
 * chapters, then call the matching model loader. The activity observes the model's LiveData to
 * close the shared loadingDialog, open BookReadActivity, show errors or messages, offer cloud PDF
 * analysis and redraw the list. importType is shared state that must be set before loadBookFromUri
 * runs, and each new intent resets it to -1.
 */
package net.evnotec.tools.read.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.type
import net.evnotec.tools.databinding.ActivityBookShelfBinding
import net.evnotec.tools.filepicker.SmartSearchActivity
import net.evnotec.tools.read.vo.Book
import net.evnotec.tools.utils.NumberUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.view.alertVIP

// Import types: 0 = TXT, 1 = EPUB, 2 = Word, 3 = PDF, 12 = smart search; -1 = unknown
class BookShelfActivity : DisplayHomeAsUpActivity() {

    /**
     * The three factories differ only in the data_type extra (1, 2 or 3). onCreate passes only
     * intent.data to loadBookFromUri, so on that path the type comes from getImportType.
     */
    companion object {
        fun intentForEpub(context: Context, uri: Uri): Intent {
            val intent = Intent(context, BookShelfActivity::class.java)
            intent.data = uri
            intent.putExtra("data_type", 1)
            return intent
        }

        fun intentForWord(context: Context, uri: Uri): Intent {
            val intent = Intent(context, BookShelfActivity::class.java)
            intent.data = uri
            intent.putExtra("data_type", 2)
            return intent
        }

        fun intentForPDF(context: Context, uri: Uri): Intent {
            val intent = Intent(context, BookShelfActivity::class.java)
            intent.data = uri
            intent.putExtra("data_type", 3)
            return intent
        }
    }

    /**
     * One instance is reused for every load: create(this).show() opens it before a load, and each
     * model observer dismisses it when a result arrives.
     */
    val loadingDialog = LoadingDialog()
    /**
     * A value of -1 means the type is not yet known, and loadBookFromUri then detects it from the
     * URI; any other value is taken as already chosen.
     */
    var importType = -1
    lateinit var binding: ActivityBookShelfBinding
    internal lateinit var model: BookShelfViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookShelfBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The factory passes assets into BookShelfViewModel's constructor. ViewModelProvider calls
        // create only when no model exists yet for this activity, so the same model survives
        // configuration changes.
        model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return BookShelfViewModel(assets) as T
            }
        }).get(BookShelfViewModel::class.java)

        // A URI in the launching intent takes precedence. Only a false result reopens the last
        // read book from preferences. False is also returned when the type selection dialog is
        // shown, so the last book opens in that case too.
        val loadFromIntent = loadBookFromUri(intent.data)
        if (!loadFromIntent) {
            val sharedPreferences = SharedPreferencesUtils.getSharedPreferences(applicationContext)
            val latestReadBook = sharedPreferences.getString(
                getString(R.string.pref_latest_read_book_key), ""
            )
            // TextUtils.isEmpty treats both null and "" as empty, so the !! below is reached only
            // with a non-null name.
            if (!TextUtils.isEmpty(latestReadBook)) {
                val intent = BookReadActivity.intentFor(this, latestReadBook!!)
                startActivity(intent)
            }
        }

        // Every result observer starts by dismissing the loading dialog, because any outcome ends
        // the current load.
        model.loadingBook.observe(this, {
            loadingDialog.dismissDialog()
            val intent = BookReadActivity.intentFor(applicationContext, it.bookName)
            startActivity(intent)
        })
        model.error.observe(this, {
            loadingDialog.dismissDialog()
            ToastUtils.showShortToast(applicationContext, it)
        })
        // The pair holds the text and a flag: true routes it to alertVIP, false to alertMessage.
        model.message.observe(this, {
            loadingDialog.dismissDialog()
            if (it.second) {
                alertVIP(this, it.first)
            } else {
                alertMessage(this, it.first)
            }
        })
        // This result carries a title and a URI, and it asks whether to run cloud analysis instead
        // of opening a book.
        model.pdfUri.observe(this, {
            loadingDialog.dismissDialog()
            showAnalyzeCloudDialog(it.first, it.second)
        })
        // Only changes the text of the open loading dialog, so progress can be shown without
        // closing it.
        model.loadingText.observe(this, {
            loadingDialog.setLoadingText(it)
        })
        // The list arrives after model.loadBooks(), which onResume calls.
        model.books.observe(this, {
            loadBooks(it)
        })
        binding.addBook.setOnClickListener { showImportBookDialog() }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.book_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.history -> {
                startActivity(Intent(this, CloudParsingHistoryActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Yes reopens the loading dialog and hands the URI to analyzePDFCloud; its outcome comes back
     * through the same observers registered in onCreate.
     */
    fun showAnalyzeCloudDialog(title: String, uri: Uri) {
        AppleThemeDialog(this).setDialogTitle(title)
            .setPositiveButton(android.R.string.yes) { dialog, _ ->
                dialog.dismiss()
                loadingDialog.create(this).show()
                model.analyzePDFCloud(this, uri)
            }.setNegativeButton(android.R.string.no, BookShelfActivityShowAnalyzeCloudDialogClosure2).show()
    }

    /**
     * Resetting importType sends the new URI through type detection instead of reusing the
     * previous choice.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        importType = -1
        loadBookFromUri(intent?.data)
    }

    /**
     * Returns true when a load was started. It returns false for a null uri, or when the type
     * cannot be detected and the user is asked. Example: a URI typed application/epub+zip gives 1
     * and goes straight to loadEpubFromUri, while text/plain gives 0 and shows the chapter dialog
     * first.
     */
    fun loadBookFromUri(uri: Uri?): Boolean {
        if (uri != null) {
            loadingDialog.create(this).show()
            if (importType == -1) {
                importType = getImportType(uri)
                if (importType == -1) {
                    // The selection dialog replaces the loading dialog here; picking an item calls
                    // this method again with importType already set.
                    loadingDialog.dismissDialog()
                    showImportTypeSelectDialog(uri)
                    return false
                }
            }
            // Only EPUB skips the chapter question; types 0, 2 and 3 all go to
            // showAnalyzeChapterDialog.
            when (importType) {
                1 -> model.loadEpubFromUri(this, uri)
                else -> {
                    showAnalyzeChapterDialog(uri, importType)
                }
            }
            return true
        }
        return false
    }

    /**
     * The MIME type wins. The extension check runs only when uri.type(this) matches none of those
     * values. endsWith compares the whole URI string with case, so a path ending in ".TXT" gives
     * -1. A path ending in ".docx" fails the ".doc" test but matches the ".docx" test.
     */
    fun getImportType(uri: Uri): Int {
        when (uri.type(this)) {
            "application/pdf" -> return 3
            "text/plain" -> return 0
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> return 2
            "application/epub+zip" -> return 1
        }
        // Fall back to the file extension when the MIME type is unknown
        val uriPath = uri.toString()
        return when {
            uriPath.endsWith(".txt") -> 0
            uriPath.endsWith(".pdf") -> 3
            uriPath.endsWith(".epub") -> 1
            uriPath.endsWith(".doc") || uriPath.endsWith(".docx") -> 2
            else -> -1
        }
    }

    /**
     * List positions 0 to 3 match import types 0 to 3, so the position is stored directly as
     * importType, and the second loadBookFromUri call skips detection.
     */
    fun showImportTypeSelectDialog(uri: Uri) {
        val types = arrayOf("TXT文本", "EPUB电子书", "Word文档", "PDF文档")
        val listView = ListView(this)
        listView.setDivider(null)
        val dialog = AlertDialog.Builder(this@BookShelfActivity)
            .setTitle("选择导入类型")
            .setView(listView)
            .setIcon(R.drawable.ic_baseline_add_24)
            .setPositiveButton(android.R.string.cancel, null).create()
        listView.adapter = ArrayAdapter(
            this@BookShelfActivity,
            android.R.layout.simple_list_item_1, android.R.id.text1, types
        )
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                importType = position
                loadBookFromUri(uri)
                dialog.dismiss()
            }
        dialog.show()
    }

    fun showAnalyzeChapterDialog(uri: Uri, importType: Int) {
        // Both buttons share one listener, and which tells them apart, so only the positive button
        // requests chapter analysis. Type 1 has no branch because EPUBs never reach this dialog.
        val listener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            val analyzeChapter = when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    true
                }
                else -> {
                    false
                }
            }
            when (importType) {
                0 -> model.loadBookFromUri(this, uri, analyzeChapter)
                2 -> model.loadWordFromUri(this, uri, analyzeChapter)
                3 -> model.loadPdfFromUri(this, uri, analyzeChapter)
            }
        }
        val dialog = AppleThemeDialog(this)
            .setDialogTitle(R.string.dialog_title_analyze_chapter)
            .setMessage1(R.string.dialog_message_analyze_chapter)
            .setPositiveButton("是", listener)
            .setNegativeButton("否", listener)
        // Because the dialog is not cancelable, one of the two buttons must be pressed, so the
        // load always continues with a yes or no answer.
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the shelf reflects changes made while another
        // activity was in front.
        model.loadBooks()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101: document picker / smart search request
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // A data_type in the result overrides the type chosen in showImportBookDialog; without
            // it the earlier choice stays. A null result leaves data?.data null, and
            // loadBookFromUri then does nothing.
            val importType = data?.getIntExtra("data_type", importType) ?: importType
            if (importType != this.importType) {
                this.importType = importType
            }
            loadBookFromUri(data?.data)
        }
    }

    /**
     * A fresh adapter is built for each list. A tap opens the book in BookReadActivity, and a long
     * press asks to remove it.
     */
    fun loadBooks(books: List<Book>) {
        if (books.isEmpty()) {
            binding.bookList.visibility = View.GONE
            binding.emptyList.visibility = View.VISIBLE
        } else {
            binding.bookList.visibility = View.VISIBLE
            binding.emptyList.visibility = View.GONE
            val adapter = BookListAdapter(books,
                { book ->
                    val intent = BookReadActivity.intentFor(applicationContext, book.bookName)
                    startActivity(intent)
                },
                { book -> showDeleteBookDialog(book) })
            binding.bookList.adapter = adapter
        }
    }

    fun showImportBookDialog() {
        val items = arrayOf("TXT文本", "EPUB电子书", "Word文档", "PDF文档", "智能检索")
        // ids maps each list position to an import type, with 12 for smart search. types has only
        // four rows, indexed only for positions 0 to 3.
        val ids = arrayOf(0, 1, 2, 3, 12)
        val types = arrayOf(
            arrayOf("text/plain"),
            arrayOf("application/epub+zip"),
            arrayOf("application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/log"
            ),
            arrayOf("application/pdf")
        )
        val listView = ListView(this)
        listView.setDivider(null)
        val dialog = AlertDialog.Builder(this@BookShelfActivity)
            .setTitle("选择导入类型")
            .setView(listView)
            .setIcon(R.drawable.ic_baseline_add_24)
            .setPositiveButton(android.R.string.cancel, null).create()
        listView.adapter = ArrayAdapter(
            this@BookShelfActivity,
            android.R.layout.simple_list_item_1, android.R.id.text1, items
        )
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                if (ids[position] != 12) {
                    importType = ids[position]
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    // intent.type gets the first MIME type, while EXTRA_MIME_TYPES lists all
                    // accepted types, so the Word row also admits the other two types in its row.
                    intent.type = types[position][0]
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, types[position])
                    try {
                        // startActivityForResult throws when no activity can handle
                        // ACTION_OPEN_DOCUMENT, and that case is reported with a toast instead of
                        // a crash.
                        startActivityForResult(intent, 101)
                    } catch (e: Exception) {
                        ToastUtils.showShortToast(this@BookShelfActivity, "文档选择器打开失败")
                    }
                } else {
                    val dateExtendArray = resources.getStringArray(R.array.file_filter_entries)
                    // The extension filters follow the order of the first four items, with .doc
                    // and .docx joined in one entry. The result returns through request code 101
                    // like the picker's.
                    val intent = SmartSearchActivity.intentFor(
                        this, arrayOf(".txt", ".epub", ".doc,.docx", ".pdf"), dateExtendArray
                    )
                    startActivityForResult(intent, 101)
                }
                dialog.dismiss()
            }
        dialog.show()
    }

    fun showDeleteBookDialog(book: Book) {
        // Confirming asks the model to delete the book and then its bookmark; both requests use
        // the same Book object.
        AppleThemeDialog(this)
            .setDialogTitle("要将 ${book.bookName} 从书架中移除吗？")
            .setPositiveButtonTextColor(resources.getColor(R.color.colorRed))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                model.deleteBook(applicationContext, book)
                model.deleteBookMark(book)
            }.setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    class BookListAdapter(
        private val books: List<Book>,
        private val clickedListener: (Book) -> Unit,
        private val longClickListener: (Book) -> Unit
    ) : RecyclerView.Adapter<BookViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_book, parent, false)
            return BookViewHolder(view)
        }

        override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
            holder.bind(books[position], clickedListener, longClickListener)
        }

        override fun getItemCount(): Int {
            return books.size
        }
    }

    class BookViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(book: Book, clickedListener: (Book) -> Unit, longClickListener: (Book) -> Unit) {
            val title = itemView.findViewById<TextView>(R.id.book_name)
            title.text = book.bookName
            val progress = itemView.findViewById<TextView>(R.id.read_progress)
            // The progress is read position over total size as a percentage. For example, 250 of
            // 1000 gives 25.0, which NumberUtils.formatKeepTwoDecimals formats before the percent
            // sign is added.
            val progressText = (book.lastReadPosition * 100f) / book.totalSize
            progress.text = "已读：" + NumberUtils.formatKeepTwoDecimals(progressText) + "%"

            // Listeners are set again on each bind, so a recycled row always acts on the book it
            // currently shows.
            itemView.setOnClickListener(BookShelfActivityBookViewHolderBindClosure(clickedListener, book))
            itemView.setOnLongClickListener(BookShelfActivityBookViewHolderBindClosure2(longClickListener, book))
        }
    }

}
