/*
 * Builds a catalogue popup in code on every show: a search EditText above a RecyclerView of the
 * book's chapters read from the database. The popup takes the anchor's width and height and is
 * shown at the bottom of the anchor's window. A tap on a row closes the popup before passing that
 * chapter's index on. popupWindow holds the live popup and is cleared by its dismiss listener,
 * which is what isShowing and dismiss rely on.
 */
package net.evnotec.tools.read.ui.read

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import database.AppDatabaseProvider
import net.evnotec.tools.R
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookChapter
import net.evnotec.tools.ui.weight.list.SimpleTextViewHolder

/**
 * The reading screen's catalogue: the book's chapters, the one being read marked, filtered by the
 * search field above them; choosing one hands its index to [onChapterSelected].
 */
class ChaptersPopWindow(
    private val context: Context,
    private val onChapterSelected: (Int) -> Unit
) {
    private var popupWindow: PopupWindow? = null

    fun isShowing(): Boolean = popupWindow?.isShowing == true

    fun show(anchor: View, book: Book, durChapterIndex: Int) {
        // The list is read once per show, keyed by the book id as a string. Searching filters this
        // list in memory and never queries again.
        val chapters = AppDatabaseProvider.getDatabase().bookChapterDao().getChapterList(book.bookId.toString())
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(context.getColor(android.R.color.background_light))
        }
        val search = EditText(context).apply {
            id = R.id.catalogue_search
            hint = context.getString(R.string.catalogue_search_hint)
        }
        val list = RecyclerView(context).apply {
            id = R.id.catalogue_list
            layoutManager = LinearLayoutManager(context)
        }
        root.addView(search, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Height 0 with weight 1 lets the list fill all the space left below the search field.
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // The popup is focusable, so the search field can take keyboard input.
        val popup = PopupWindow(root, anchor.width, anchor.height, true).apply {
            setBackgroundDrawable(ColorDrawable(context.getColor(android.R.color.background_light)))
        }
        // dismiss runs before the callback, so the catalogue is already closing when
        // onChapterSelected runs.
        val adapter = ChapterAdapter(durChapterIndex) { chapter ->
            popup.dismiss()
            onChapterSelected(chapter.index)
        }
        adapter.items = chapters
        // After the adapter is attached, the current chapter is scrolled to the top. indexOfFirst
        // gives -1 when no chapter has that index, and this is coerced to 0, the first row.
        list.adapter = adapter
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            chapters.indexOfFirst { it.index == durChapterIndex }.coerceAtLeast(0), 0
        )
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val key = s?.toString().orEmpty().trim()
                // Matching is a case-insensitive substring test on the title, so "ch" matches
                // "Chapter 3". An empty or all-space key restores the full list.
                adapter.items = if (key.isEmpty()) chapters else chapters.filter { it.title.contains(key, true) }
            }
        })
        popup.setOnDismissListener { popupWindow = null }
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        popupWindow = popup
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    private class ChapterAdapter(
        private val durChapterIndex: Int,
        private val onClick: (BookChapter) -> Unit
    ) : RecyclerView.Adapter<SimpleTextViewHolder>() {
        /**
         * Every assignment redraws the whole list, because filtering can change any row.
         */
        var items: List<BookChapter> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SimpleTextViewHolder.create(parent, clickedListener = { onClick(items[it.adapterPosition]) })

        /**
         * selected compares chapter.index, not the position. With durChapterIndex 5, the mark
         * stays on chapter 5 wherever filtering puts it.
         */
        override fun onBindViewHolder(holder: SimpleTextViewHolder, position: Int) {
            val chapter = items[position]
            holder.bind(chapter.title, Gravity.CENTER_VERTICAL, false, clickable = true, selected = chapter.index == durChapterIndex)
        }
    }
}
