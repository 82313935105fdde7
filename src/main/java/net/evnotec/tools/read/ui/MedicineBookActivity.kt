/*
 * Shows a list of e-book tags and a search box, then lists the matching books in a full-screen
 * popup. A chosen book is either opened from its cached EPUB or downloaded first. Tags load once
 * in onCreate. A tag tap or a submitted search fetches a book list through MedicineBookViewModel,
 * and the popup appears only when that list is non-empty. A download runs on Dispatchers.IO and
 * writes into the book cache directory. Back on the main thread, the file is either opened through
 * BookShelfActivity or imported through BookShelfViewModel. The nested adapters and view holders
 * share the item_tags layout and report taps through callbacks.
 */
package net.evnotec.tools.read.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.util2.AccessibilityHelper.isAtLeastP
import textutil.showToast
import dagger.hilt.android.AndroidEntryPoint
import extensions.handleResult
import utils.showListDialog
import fileutils.writeFromStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import app.dialog.showLoadingDialog
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityMedicineBookBinding
import net.evnotec.tools.databinding.ItemTagsBinding
import net.evnotec.tools.databinding.LayoutEbookListBinding
import net.evnotec.tools.utils.FileUtils
import net.evnotec.tools.read.utils.gone
import net.evnotec.tools.read.utils.hideKeyboard as hideSoftInput
import net.evnotec.tools.read.vo.EBook
import net.evnotec.tools.read.vo.EbookTag
import popup.safeDismiss
import java.io.File

@AndroidEntryPoint
class MedicineBookActivity : Hilt_MedicineBookActivity() {
    private val binding by lazy { ActivityMedicineBookBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<MedicineBookViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.firstImageView.setOnClickListener { finish() }
        binding.secondImageView.setOnClickListener { search(binding.searchEditText.editableText.toString()) }
        binding.searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                search(binding.searchEditText.editableText.toString())
                true
            } else false
        }
        // Only the first value of the tags flow is used, and it is null if the flow ends without
        // emitting. handleResult gets it with finishOnError set and hands a successful list to
        // onTagsLoaded.
        lifecycleScope.launch {
            viewModel.getEBookTags().firstOrNull().also {
                handleResult(it, finishOnError = true, onSuccess = ::onTagsLoaded)
            }
        }
    }

    /**
     * A book whose EPUB is already cached opens in the reader at once. Otherwise a two-item dialog
     * appears: position 0 downloads and then opens the book, and position 1 downloads and imports
     * it only.
     */
    private fun showBookChoiceDialog(book: EBook) {
        val items = mutableListOf<String>()
        val epubFile = bookFile(book.bookName)
        // A null from bookFile also lands in the dialog branch, and startDownload then falls
        // through to its failure toast.
        if (epubFile != null && epubFile.exists()) {
            startActivity(BookReadActivity.intentFor(this, book.bookName))
        } else {
            items.add("导入并开始阅读书籍")
            items.add("导入书籍")
            showListDialog(
                items,
                getString(R.string.selectDialogTitle)
            ) { dialog, position ->
                dialog.dismiss()
                startDownload(book, position == 0)
            }
        }
    }

    /**
     * Resolves <cache>/<bookName>.epub to its canonical path and returns it only if that path lies
     * strictly inside the cache directory. For example, a bookName of "../x" canonicalizes to a
     * sibling of the cache directory, so the prefix check fails and the method returns null.
     */
    private fun bookFile(bookName: String): File? {
        val baseDir = File(FileUtils.getBookCacheDir(this), "").canonicalFile
        val file = File(baseDir, "$bookName.epub").canonicalFile
        // The separator is appended so that a sibling directory whose name merely begins with the
        // cache directory's name does not pass the prefix test.
        return if (file.path.startsWith(baseDir.path + File.separator)) file else null
    }

    /**
     * Builds a focusable, full-screen popup anchored at the bottom of the activity's root view,
     * titled with the formatted search text.
     */
    private fun showBookListPopup(searchText: String, books: List<EBook>) {
        val contentBinding = LayoutEbookListBinding.inflate(layoutInflater)
        val popupWindow = PopupWindow(
            contentBinding.root, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, true
        )
        popupWindow.animationStyle = R.style.PopupAnimation
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // setAccessibilityPaneTitle exists only from API 28, so older devices skip it.
        if (isAtLeastP()) {
            contentBinding.root.setAccessibilityPaneTitle(searchText)
        }
        contentBinding.emptyText.text = searchText
        // Tapping a book row opens the choice dialog while the popup stays open. A tap on
        // coverImage closes the popup.
        val adapter = BookListAdapter(books) { showBookChoiceDialog(it) }
        contentBinding.list.adapter = adapter
        contentBinding.coverImage.setOnClickListener { popupWindow.safeDismiss() }
        popupWindow.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Each tag tap fetches the books for that tag's bookTag. The results are shown under the tag
     * name, and errors are reported by toast.
     */
    private fun onTagsLoaded(tags: List<EbookTag>) {
        val adapter = TagListAdapter(tags) { tag ->
            lifecycleScope.launch {
                viewModel.getBooksByTag(tag.bookTag).firstOrNull().also { result ->
                    handleResult(result, toastOnError = true, onSuccess = { data ->
                        onSearchResultsLoaded(tag.bookTag, data)
                    })
                }
            }
        }
        binding.recyclerView.adapter = adapter
    }

    fun onSearchResultsLoaded(title: String, books: List<EBook>) {
        // An empty result list shows a toast instead of an empty popup.
        if (books.isEmpty()) {
            showToast(R.string.noResults)
            return
        }

        val searchText = getString(R.string.searchResplit, title)
        showBookListPopup(searchText, books)
    }

    private fun startDownload(book: EBook, isOpen: Boolean) {
        // The loading dialog is dismissed on both the success and the failure path.
        val downloadTask = showLoadingDialog(this)
        // The network call and the file write run on IO, and all UI work is posted through
        // runOnUiThread. return@launch is reached only for a successful response with an in-cache
        // target file. A null first value, an unsuccessful response or a null bookFile all end in
        // the failure toast below.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.downloadEBook(book.bookUrl).firstOrNull()?.also { it ->
                if (it.isSuccessful) {
                    // return@also leaves only this lambda, so execution continues to the failure
                    // branch.
                    val downloadedFile = bookFile(book.bookName) ?: return@also
                    // use closes the response stream once the bytes are written to the cache file.
                    it.body()?.byteStream()?.use { stream -> downloadedFile.writeFromStream(stream) }
                    val uri = Uri.fromFile(downloadedFile)
                    runOnUiThread {
                        downloadTask.dismiss()
                        // The downloaded EPUB goes through the shelf's own import.
                        if (isOpen) {
                            startActivity(BookShelfActivity.intentForEpub(this@MedicineBookActivity, uri))
                        } else {
                            // With isOpen false, a BookShelfViewModel is built from the app assets
                            // and imports the file by its file URI, and then the completion toast
                            // is shown.
                            BookShelfViewModel(assets).loadEpubFromUri(this@MedicineBookActivity, uri)
                            showToast(R.string.downloadComplete)
                        }
                    }
                    return@launch
                }
            }
            runOnUiThread {
                downloadTask.dismiss()
                showToast(R.string.downloadFailed)
            }
        }
    }

    private fun search(title: String) {
        // Blank or whitespace-only input is rejected. Otherwise the keyboard is hidden and the
        // untrimmed title is sent to the search.
        if (title.trim().isEmpty()) {
            showToast(R.string.searchTextEmpty)
            return
        }
        binding.searchEditText.hideSoftInput()
        lifecycleScope.launch {
            viewModel.searchEBook(title).firstOrNull().also {
                handleResult(it, toastOnError = true, onSuccess = { data ->
                    onSearchResultsLoaded(title, data)
                })
            }
        }
    }

    /**
     * Binds a fixed list of books into item_tags rows. Each row forwards its book to
     * onItemClicked.
     */
    class BookListAdapter(
        private val books: List<EBook>,
        private val onItemClicked: (EBook) -> Unit
    ) : RecyclerView.Adapter<BookViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tags, parent, false)
            return BookViewHolder(view, onItemClicked)
        }

        override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
            holder.bind(books[position])
        }

        override fun getItemCount() = books.size
    }

    /**
     * Binds a fixed list of tags into the same item_tags rows, showing the tag name and its book
     * count.
     */
    class TagListAdapter(
        private val tags: List<EbookTag>,
        private val onItemClicked: (EbookTag) -> Unit
    ) : RecyclerView.Adapter<TagViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tags, parent, false)
            return TagViewHolder(view, onItemClicked)
        }

        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
            holder.bind(tags[position])
        }

        override fun getItemCount() = tags.size
    }

    class BookViewHolder(
        itemView: View,
        private val onClicked: (EBook) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemTagsBinding.bind(itemView)

        fun bind(book: EBook) {
            binding.icon.setImageResource(R.drawable.ic_book)
            binding.labelText.text = book.bookName
            // Book rows hide extraText because only tag rows fill it with a count.
            binding.extraText.gone()
            itemView.setOnClickListener { onClicked(book) }
        }
    }

    class TagViewHolder(
        itemView: View,
        private val onClicked: (EbookTag) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemTagsBinding.bind(itemView)

        fun bind(tag: EbookTag) {
            binding.icon.setImageResource(R.drawable.ic_tag)
            binding.labelText.text = tag.bookTag
            // bookCount is formatted into the R.string.bookCount template.
            binding.extraText.text = itemView.context.getString(R.string.bookCount, tag.bookCount)
            itemView.setOnClickListener { onClicked(tag) }
        }
    }
}
