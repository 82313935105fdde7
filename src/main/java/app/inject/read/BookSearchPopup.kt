/*
 * Shows a full-size popup that searches every chapter of a book for a typed keyword and lists the
 * matching paragraphs under chapter headings. Typing restarts a background scan in search(), which
 * reads chapters on the IO dispatcher and posts each match to the main thread. The adapter appends
 * a match only if it still carries the current keyword. When the popup is dismissed, the rows and
 * keyword may be kept in results and keyword so the next showPopup can show them again.
 * popupWindow is non-null only while a popup opened here has not been dismissed.
 */
package app.inject.read

import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.LayoutBookContentSearchBinding
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.read.utils.show
import net.evnotec.tools.read.vo.Paragraph
import resources.ColorIds
import resources.LayoutIds
import resources.StringIds
import resources.StyleIds
import ui.SimpleTextWatcher
import app.util2.AccessibilityHelper

class BookSearchPopup(
    private val context: AppCompatActivity,
    private val clickedListener: (Paragraph, Int) -> Unit,
    private val shouldKeepCache: () -> Boolean
) {
    /**
     * Cached rows copied back into a new adapter by showPopup; only the dismiss listener fills it.
     */
    private val results = ArrayList<ParagraphOrTitle>()
    /**
     * Keyword that goes with the results cache; only this class can change it.
     */
    var keyword = ""
        private set
    private var popupWindow: PopupWindow? = null
    private var searchJob: Job? = null
    val isShowing: Boolean get() = popupWindow?.isShowing == true

    fun clearSearch() {
        keyword = ""
        results.clear()
        // Views are reset only while the popup is visible; when it is hidden, clearing the cache
        // is enough, because showPopup builds fresh views from it.
        popupWindow?.let { pw ->
            if (pw.isShowing) {
                val pv = pw.contentView ?: return@let
                val b = LayoutBookContentSearchBinding.bind(pv)
                // Emptying the input also fires the text watcher, which calls search with an empty
                // query and so just calls updateEmptyState.
                b.searchInput.setText("")
                (b.searchResults.adapter as? ParagraphResultAdapter)?.let {
                    it.keyword = ""
                    it.clear()
                }
                b.loadingContainer.hide()
                b.searchResults.hide()
                b.emptyResults.show()
            }
        }
    }

    fun dismissPopup() { popupWindow?.dismiss() }

    fun search(query: String, book: net.evnotec.tools.read.data.entities.Book,
               onMatchParagraph: (Paragraph, String) -> Unit,
               onSearchComplete: () -> Unit) {
        // Cancels any earlier scan so that only one job feeds the adapter at a time.
        searchJob?.cancel()
        if (query.isEmpty()) { onSearchComplete(); return }
        // The scan runs off the main thread, so every callback is posted to the main looper, where
        // RecyclerView updates must happen.
        val handler = Handler(Looper.getMainLooper())
        searchJob = context.lifecycleScope.launch(Dispatchers.IO) {
            for (i in 0 until book.totalChapterNum) {
                val paragraphs = ReadBook.loadContent(i)
                // Cancellation is cooperative: the loops check isActive between chapters and
                // between paragraphs, so a cancelled scan stops at the next check.
                if (!isActive) return@launch
                for (p in paragraphs) {
                    if (!isActive) return@launch
                    val text = p.readParagraphContent(book.originName)
                    if (text.contains(query)) {
                        handler.post { onMatchParagraph(p, query) }
                    }
                }
            }
            // Posted only when every chapter has been scanned, so a cancelled scan never hides the
            // loading view.
            handler.post { onSearchComplete() }
        }
    }

    fun showPopup(view: View, book: net.evnotec.tools.read.data.entities.Book, closestParagraphIndex: Int = -1) {
        val b = LayoutBookContentSearchBinding.inflate(context.layoutInflater)
        b.titleText.text = book.name
        if (AccessibilityHelper.isAccessibilityEnabled()) {
            b.root.accessibilityPaneTitle = context.getString(StringIds.searchPaneTitle)
        }
        // Focusable so that the search input can take keyboard input; the popup takes the anchor
        // view's width and height.
        val popup = PopupWindow(b.root, view.width, view.height, true).apply {
            animationStyle = StyleIds.popupAnimationStyle
            setBackgroundDrawable(ColorDrawable(
                context.getColor(ColorIds.popupBackground)))
        }
        val adapter = ParagraphResultAdapter { p, idx ->
            clickedListener(p, idx); popup.dismiss()
        }
        // Restores the rows and keyword saved by the last dismiss, so reopening shows them without
        // a new search.
        adapter.items.addAll(results)
        adapter.keyword = keyword
        // Set before the watcher is added, so restoring the text does not start a search.
        b.searchInput.setText(keyword)

        fun updateEmptyState() {
            b.loadingContainer.hide()
            if (adapter.itemCount > 0) { b.searchResults.show(); b.emptyResults.hide() }
            else { b.searchResults.hide(); b.emptyResults.show() }
        }
        updateEmptyState()

        val textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Every edit clears the rows and sets the adapter keyword first, so matches still
                // posted by an older scan carry a different keyword and addParagraph drops them.
                val query = b.searchInput.editableText.toString()
                adapter.clear()
                adapter.keyword = query
                b.loadingContainer.show()
                b.searchResults.show()
                b.emptyResults.hide()
                search(query, book, { p, q -> adapter.addParagraph(p, q) }) { updateEmptyState() }
            }
        }
        b.searchInput.addTextChangedListener(textWatcher)
        b.searchResults.adapter = adapter
        // Only a position that is inside the restored rows is used; the default of -1 skips
        // scrolling.
        if (closestParagraphIndex > -1 && closestParagraphIndex < adapter.itemCount) {
            b.searchResults.scrollToPosition(closestParagraphIndex)
        }
        // Keeps the adapter's keyword and rows for the next showPopup only if shouldKeepCache()
        // says so and the search had finished; otherwise the cache is emptied.
        popup.setOnDismissListener {
            b.searchInput.removeTextChangedListener(textWatcher)
            // Read before cancel(), because isActive turns false once the job is cancelled.
            val searchRunning = searchJob?.isActive == true
            searchJob?.cancel()
            if (shouldKeepCache() && !searchRunning) {
                keyword = adapter.keyword
                results.clear()
                results.addAll(adapter.items)
            } else {
                keyword = ""
                results.clear()
            }
            popupWindow = null
        }
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        // Stored after the popup is shown; the dismiss listener sets it back to null.
        popupWindow = popup
    }

    /**
     * Lists title rows (view type 0) and paragraph rows (view type 1) in one flat list.
     */
    class ParagraphResultAdapter(
        private val clickedListener: (Paragraph, Int) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<ParagraphOrTitle>()
        var keyword = ""

        /**
         * Adds a chapter title row before the first match and whenever the chapter changes. For
         * example, matches in chapters 0, 0 and 2 give the rows title0, p, p, title2, p.
         */
        fun addParagraph(paragraph: Paragraph, keyword: String) {
            // Drops matches posted for a keyword that has since been replaced.
            if (keyword != this.keyword) return
            val last = items.lastOrNull()
            if (last == null || (last.paragraph != null && last.paragraph!!.chapterIndex != paragraph.chapterIndex)) {
                items.add(ParagraphOrTitle(title = paragraph.chapterTitle))
                notifyItemInserted(items.size - 1)
            }
            items.add(ParagraphOrTitle(paragraph = paragraph))
            notifyItemInserted(items.size - 1)
        }

        fun clear() { items.clear(); notifyDataSetChanged() }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) =
            if (!items[position].title.isNullOrEmpty()) 0 else 1

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ParagraphViewHolder -> items[position].paragraph?.let {
                    holder.bindParagraph(keyword, it)
                }
                is TitleViewHolder2 -> holder.bindTitle(items[position].title)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == 0) {
                TitleViewHolder2(LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.searchTitleItem, parent, false))
            } else {
                ParagraphViewHolder(LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.searchParagraphItem, parent, false), clickedListener)
            }

        companion object {
        }
    }

    data class ParagraphOrTitle(val title: String? = null, val paragraph: Paragraph? = null)

    class ParagraphViewHolder(itemView: View, private val clickedListener: (Paragraph, Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        companion object {
            private const val TERMINATOR_CHARS = ".!?。！？；;"
        }

        private fun handleClick(paragraph: Paragraph, view: View) {
            // adapterPosition counts title rows too, so it is a row index in this list, not a
            // paragraph index.
            clickedListener(paragraph, adapterPosition)
        }

        fun bindParagraph(keyword: String, paragraph: Paragraph) {
            itemView.setOnClickListener { handleClick(paragraph, it) }

            // If no book is loaded, the row keeps its click listener but shows no text.
            val book = ReadBook.book ?: return
            val textView = itemView as TextView
            val content = paragraph.readParagraphContent(book.originName)
            val matchIndex = content.indexOf(keyword)

            if (matchIndex < 0) {
                textView.text = content
                return
            }

            // 查找前一个终结符，确定句子起始位置（未找到时从开头开始）
            var sentenceStart = -1
            for (i in matchIndex downTo 1) {
                if (content[i] in TERMINATOR_CHARS) { sentenceStart = i; break }
            }
            // With no terminator before the match, sentenceStart stays -1 and start becomes 0.
            val start = sentenceStart + 1

            // 查找后一个终结符，确定句子结束位置（未找到时到结尾）
            var sentenceEnd = content.length
            for (i in matchIndex until content.length) {
                if (content[i] in TERMINATOR_CHARS) { sentenceEnd = i; break }
            }
            // The terminator is included in the sentence. For "Hi. He ran! Go" with the keyword
            // "ran", matchIndex is 7. The '.' at 2 gives start 3, and the '!' at 10 gives end 11,
            // so the result is " He ran!".
            val end = sentenceEnd + 1

            // If no terminator follows the match, end is length + 1, and minOf clamps it back to
            // the length of the content.
            val sentence = content.substring(start, minOf(end, content.length))
                .replace(keyword, "<font color='#FF593A'>$keyword</font>")
            // The sentence is parsed as HTML, so every match of the keyword in it shows in the
            // font color that replace() wrapped around it.
            textView.text = HtmlCompat.fromHtml(sentence, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    }

    /**
     * Shows a chapter title row; the view it is given must be a TextView.
     */
    class TitleViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindTitle(title: String?) {
            (itemView as TextView).text = title
        }
    }
}
