/*
 * Shows a popup that lists a book's bookmarks as notes, grouped under chapter-name headers,
 * optionally only for one chapter, with a search box that filters the list. show() inflates the
 * layout and sizes a PopupWindow to the anchor view. It then attaches a BookmarkAdapter and
 * collects a database flow in the activity's lifecycleScope, sending each emitted list to setItems
 * and switching between the list and the empty hint. Each text change calls filter, which rebuilds
 * the visible rows from the full list the adapter keeps. Tapping a note dismisses the popup and
 * hands the bookmark to the caller, and a long press offers edit or delete.
 */
package app.inject.read

import android.text.Editable
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.DialogHelper
import app.ui.getFormattedString
import app.util2.AccessibilityHelper
import app.util2.ToastUtils
import database.AppDatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.LayoutBookNotesBinding
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.Bookmark
import net.evnotec.tools.read.ui.book.bookmark.BookmarkDialog
import resources.ColorIds
import resources.LayoutIds
import resources.StringIds
import resources.StyleIds
import resources.ViewIds
import ui.MessageDialog
import ui.SimpleTextWatcher
import utils.FragmentUtils

/**
 * 书籍笔记弹出页面
 */
class BookNotesPopup(
    private val context: AppCompatActivity,
    private val clickedListener: (Bookmark) -> Unit,
) {
    /**
     * Set at the end of show and reset to null by the dismiss listener, so it is non-null only
     * while a popup is open.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * 显示弹出页面
     */
    fun show(view: View, book: Book, chapterInt: Int = -1) {
        val binding = LayoutBookNotesBinding.inflate(context.layoutInflater)
        if (AccessibilityHelper.isAccessibilityEnabled()) {
            // 为面板设置窗格标题。当面板出现时，屏幕阅读器可以读取这个标题。
            binding.root.accessibilityPaneTitle = context.getString(StringIds.read_plugin_word_translation_note)
        }
        // The popup takes the anchor's exact width and height. The focusable flag lets the search
        // editor receive keyboard input.
        val popupWindow = PopupWindow(binding.root, view.width, view.height, true).apply {
            animationStyle = StyleIds.popupAnimation
            setBackgroundDrawable(ColorDrawable(context.getColor(ColorIds.popupBackground)))
        }
        // The click handler dismisses the popup before calling the listener, so the caller acts
        // after the popup is gone.
        val adapter = BookmarkAdapter({ bookmark ->
            popupWindow.dismiss()
            clickedListener.invoke(bookmark)
        }) { bookmark ->
            AppDatabaseProvider.getDatabase().bookmarkDao().deleteBookmarks(bookmark)
            ToastUtils.showToast(context, StringIds.successfully_deleted)
            true
        }
        binding.notes.adapter = adapter
        with(context) {
            // 使用lifecycleScope异步加载数据，保证Activity销毁时自动取消协程
            lifecycleScope.launch {
                // The default of -1 loads the whole book, and any value of 0 or more limits
                // results to that chapter. The book is matched by name plus author.
                val notesFlow = if (chapterInt >= 0) {
                    AppDatabaseProvider.getDatabase().bookmarkDao().observeBookmarksByChapter(book.name, book.author, chapterInt)
                } else {
                    AppDatabaseProvider.getDatabase().bookmarkDao().observeBookmarks(book.name, book.author)
                }
                // catch swallows upstream errors, which ends collection quietly. flowOn runs the
                // query on IO while the collect block stays on the main dispatcher. collectLatest
                // cancels an unfinished block when a newer list arrives.
                notesFlow.catch { }.flowOn(Dispatchers.IO).collectLatest { list ->
                    if (list.isNotEmpty()) {
                        binding.emptyNotes.visibility = View.GONE
                        binding.notes.visibility = View.VISIBLE
                    } else {
                        // 显示列表为空提示文字
                        binding.emptyNotes.visibility = View.VISIBLE
                        binding.notes.visibility = View.GONE
                    }
                    // setItems rebuilds rows from the whole list without the current keyword. A
                    // typed keyword is applied again only on the next text change.
                    adapter.setItems(list)
                }
            }
        }
        val textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                val keyword = binding.noteEditor.editableText.toString()
                adapter.filter(keyword)
            }
        }
        binding.noteEditor.addTextChangedListener(textWatcher)
        // Removing the watcher here stops filter from being called once the popup is gone.
        popupWindow.setOnDismissListener {
            binding.noteEditor.removeTextChangedListener(textWatcher)
            this.popupWindow = null
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        this.popupWindow = popupWindow
    }

    /**
     * A row is either a header, with title set and bookmark null, or a note, with title null and
     * bookmark set.
     */
    data class BookmarkOrTitle(
        val title: String?,
        var bookmark: Bookmark?
    )

    class BookmarkAdapter(
        private val clickedListener: (Bookmark) -> Unit,
        private val onDelete: (Bookmark) -> Boolean,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * This is the unfiltered list from the last setItems. filter always starts from it, so
         * clearing the keyword restores every note.
         */
        private val allItems = mutableListOf<Bookmark>()    // 所有笔记
        private val displayItems = mutableListOf<BookmarkOrTitle>() // 显示笔记

        // 构建用于显示的项目列表，包含标题
        private fun buildDisplayItems(bookmarks: List<Bookmark>) {
            // Starting from an empty string means the first bookmark gets a header unless its
            // chapterName is empty. A header is added only when the name differs from the previous
            // item, so input order matters. For example, chapters A, A, B, A give header A, note,
            // note, header B, note, header A, note, which is 7 rows.
            var lastTitle = ""
            for (bookmark in bookmarks) {
                // 如果章节标题变化，添加标题项
                if (bookmark.chapterName != lastTitle) {
                    displayItems.add(BookmarkOrTitle(bookmark.chapterName, null))
                    lastTitle = bookmark.chapterName
                }
                displayItems.add(BookmarkOrTitle(null, bookmark))
            }
        }

        fun filter(keyword: String) {
            // displayItems must be cleared first because buildDisplayItems only appends.
            displayItems.clear()
            // 根据关键字过滤笔记
            if (keyword.isEmpty()) {
                buildDisplayItems(allItems)
                notifyDataSetChanged()
                return
            }
            val filtered = allItems.filter {
                // This is a case-sensitive substring match on either the quoted text or the note
                // content.
                it.bookText.contains(keyword) || it.content.contains(keyword)
            }
            buildDisplayItems(filtered)
            notifyDataSetChanged()
        }

        fun setItems(items: List<Bookmark>) {
            allItems.clear()
            allItems.addAll(items)
            displayItems.clear()
            buildDisplayItems(allItems)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = displayItems.size

        override fun getItemViewType(position: Int): Int {
            val item = displayItems[position]
            // Type 0 is a header and type 1 is a note. A null or empty title counts as a note, and
            // that matches buildDisplayItems, which never creates empty headers.
            return if (item.title.isNullOrEmpty()) {
                1
            } else {
                0
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = displayItems[position]
            when (holder) {
                is TitleViewHolder -> {
                    holder.bindTitle(item.title)
                }

                is BookmarkViewHolder -> {
                    holder.bind(item.bookmark)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.item_fillet_text, parent, false)
                    TitleViewHolder(view)
                }

                else -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.item_book_note, parent, false)
                    // The position argument is ignored, and the Boolean returned by onDelete is
                    // not used.
                    BookmarkViewHolder(view, clickedListener) { bookmark, pos ->
                        onDelete(bookmark)
                    }
                }
            }
        }
    }

    class BookmarkViewHolder(
        view: View,
        val clickedListener: (Bookmark) -> Unit,
        val onBookmarkDelete: (Bookmark, pos: Int) -> Unit,
    ) : RecyclerView.ViewHolder(view) {
        fun bind(item: Bookmark?) {
            // A row with no bookmark is hidden rather than left showing stale text from a recycled
            // view.
            if (item == null) {
                itemView.visibility = View.GONE
                return
            }
            itemView.visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.title).text = item.bookText
            itemView.findViewById<TextView>(ViewIds.summary).text = item.content
            // 设置内容描述，包含所有信息
            val contentDesc = buildString {
                append(item.bookText)
                if (item.content.isNotEmpty()) {
                    append(",笔记内容:")
                    append(item.content)
                }
            }
            itemView.contentDescription = contentDesc
            // Listeners are set again on each bind because recycled holders would otherwise keep
            // the previous bookmark.
            itemView.setOnClickListener {
                clickedListener(item)
            }
            itemView.setOnLongClickListener {
                showActionMenu(item)
                true
            }
        }

        // 显示操作菜单
        private fun showActionMenu(item: Bookmark) {
            val items = listOf(
                getFormattedString(StringIds.edit),
                getFormattedString(StringIds.delete)
            )
            val context = itemView.context
            DialogHelper.showSingleChoiceBottomSheet(
                context,
                items,
                getFormattedString(StringIds.bookNote_h),
            ) { dialog, pos ->
                dialog.dismiss()
                // The positions follow the order of items: 0 is edit and 1 is delete.
                when (pos) {
                    // Edit opens only when the view's context is an AppCompatActivity, because
                    // showDialogFragment needs one. Otherwise the choice does nothing.
                    0 -> if (context is AppCompatActivity) {
                        FragmentUtils.showDialogFragment(context, BookmarkDialog(item, 1))
                    }

                    1 -> showDeleteDialog(item)
                }
            }
        }

        // 显示删除笔记的确认对话框
        private fun showDeleteDialog(item: Bookmark) {
            val context = itemView.context
            // Deletion runs only after the positive button is pressed, and it reports the holder's
            // current absolute adapter position.
            MessageDialog(context).setMessageRes(StringIds.make_sure_delete_note)
                .setDefaultIcon().setPositiveButton(StringIds.delete) { dialog, which ->
                    onBookmarkDelete(item, absoluteAdapterPosition)
                }.apply {
                    messageView.setTextColor(itemView.context.getColor(ColorIds.messageTextColor))
                }.show()
        }
    }

    /**
     * 章节标题ViewHolder
     */
    class TitleViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The cast requires the header layout's root view to be a TextView, otherwise binding
         * throws a ClassCastException.
         */
        fun bindTitle(text: String?) {
            (itemView as TextView).text = text
        }
    }

}
