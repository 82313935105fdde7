/*
 * Renders each Book as a bookshelf list row and tracks a multi-selection of rows. The selection is
 * a set of string keys taken from each book's toString(). The public select methods change that
 * set, then updateSelectionState recounts it against the current items and tells the callback
 * through onSelectionChanged. Binding runs onBindItem → bindItem → bindUnreadBadge, and reads
 * selectMode and selectedKeys so each redrawn row shows the right checkbox. Clicks go straight to
 * the callback, and long presses go through BooksAdapterLongClickListener.
 */
package net.evnotec.tools.read.ui.bookshelf

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import books.BookUtils
import app.log.NameSuffixes
import net.evnotec.tools.databinding.ItemBookshelfListBinding
import net.evnotec.tools.read.base.adapter.ItemViewHolder
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.utils.gone
import net.evnotec.tools.read.utils.visible
import app.util2.DateUtils
import app.util2.FileUtils2
import unnamed.AppConfig
import utils.DimenUtils
import utils.TextFormatter
import java.util.Locale

class BooksAdapterList(context: Context, callBack: BaseBooksAdapter.BookItemListener) :
    BaseBooksAdapter<ItemBookshelfListBinding>(context, callBack) {
    private var selectMode = false
    private var selectedCount = 0
    private var hasUntoppedSelection = false
    /**
     * Keys of books that leave the list stay in this set, but only keys that match current items
     * are counted.
     */
    private val selectedKeys = hashSetOf<String>()

    //选择模式
    fun enterSelectMode(isShow: Boolean, pos: Int = -1) {
        // Any earlier selection is dropped, so the mode starts with only the book at pos selected;
        // the full refresh shows or hides every row's checkbox.
        selectedKeys.clear()
        selectMode = isShow
        selectedKeys.add(getItem(pos).toString())
        notifyDataSetChanged()
        updateSelectionState()
    }

    //反转
    fun invertSelection() {
        // Flips each row's membership on its own; with three rows and only the first selected, the
        // second and third end up selected.
        repeat(itemCount) { index ->
            val book = getItem(index)
            if (selectedKeys.contains(book.toString())) {
                selectedKeys.remove(book.toString())
            } else {
                selectedKeys.add(book.toString())
            }
        }
        // onBindItem ignores the payload and rebinds each row fully, so every checkbox matches the
        // flipped set.
        notifyItemRangeChanged(0, itemCount, true)
        updateSelectionState()
    }

    // 全选
    fun selectAll(selectAll: Boolean) {
        if (selectAll) {
            // 将当前列表中的所有书籍添加到已选集合
            selectedKeys.addAll(getAdapterItems().map { book -> book.toString() })
        } else {
            // 清空所有选择
            selectedKeys.clear()
        }
        notifyDataSetChanged()
        updateSelectionState()
    }

    // 处理单个项目的选择状态
    fun toggleSelection(book: Book) {
        // No row is redrawn here; bindItem's click handler flips the checkbox itself, so only the
        // counts and the callback are updated.
        if (!selectedKeys.contains(book.toString())) {
            selectedKeys.add(book.toString())
        } else {
            selectedKeys.remove(book.toString())
        }
        updateSelectionState()
    }

    // 更新选择状态信息
    private fun updateSelectionState() {
        // Recounts from scratch over the current items. Any selected book with isTopping 0 sets
        // hasUntoppedSelection.
        selectedCount = 0
        hasUntoppedSelection = false
        repeat(itemCount) { index ->
            val book = getItem(index)
            if (selectedKeys.contains(book.toString())) {
                selectedCount++
                if (book!!.isTopping == 0) {
                    hasUntoppedSelection = true
                }
            }
        }
        // Fires only after the count and flag are recomputed, so the listener reads fresh values.
        getCallBack().onSelectionChanged()
    }

    // 获取是否包含未置顶的图书
    fun getHasUntoppedSelection(): Boolean {
        return hasUntoppedSelection
    }

    /**
     * Returns the live set, not a copy; edits made through it skip updateSelectionState and the
     * callback.
     */
    fun getSelectedKeys(): HashSet<String> {
        return selectedKeys
    }

    // 批量操作是否为启用：选中的书里有已禁用的
    fun isSelectionEnabled(): Boolean =
        getItems().any { book -> selectedKeys.contains(book.toString()) && !book.canUpdate }

    override fun onHolderCreated(holder: ItemViewHolder, binding: ItemBookshelfListBinding) {
    }

    override fun createBinding(parent: ViewGroup): ItemBookshelfListBinding {
        return ItemBookshelfListBinding.inflate(getInflater(), parent, false)
    }

    override fun onBindItem(
        holder: ItemViewHolder, binding: ItemBookshelfListBinding, item: Book, payloads: List<Any?>
    ) {
        // Payloads are ignored, so partial updates such as invertSelection's rebind the whole row
        // at the holder's absolute position.
        bindItem(holder, binding, item, holder.absoluteAdapterPosition)
    }

    fun bindItem(
        holder: ItemViewHolder, binding: ItemBookshelfListBinding, item: Book, position: Int
    ) {
        binding.apply {
            // Shows name when originName already contains it; otherwise shows originName with
            // every suffix from NameSuffixes.all() removed.
            category.text = if (item.originName.contains(item.name)) {
                item.name
            } else {
                TextFormatter.removeAll(
                    item.originName, *NameSuffixes.all()
                )
            }
            progress.text = if (BookUtils.hasChapters(item) && item.totalChapterNum > 0) {
                // Counts the current chapter as read and clamps to the total: index 4 of 10 gives
                // 5/10, and index 12 of 10 gives 10/10.
                val durChapterIndex = (item.durChapterIndex + 1).coerceIn(0, item.totalChapterNum)
                DimenUtils.percent(durChapterIndex, item.totalChapterNum)
            } else if (item.totalWordCount > 0) {
                DimenUtils.percent(item.durReadIndex, item.totalWordCount)
            } else {
                "0.00%"
            }
            // author holds the current chapter title; it and cover are shown only when a title
            // exists.
            if (!item.durChapterTitle.isNullOrEmpty()) {
                author.visible()
                cover.visible()
                author.text = item.durChapterTitle ?: ""
            } else {
                cover.gone()
                author.gone()
            }
            // A time of zero or less is treated as never read.
            if (item.durChapterTime > 0) {
                title.text =
                    DateUtils.formatRelativeTime(item.durChapterTime, "yyyy-MM-dd HH:mm")
            } else {
                title.text = "未阅读"
            }
            lastRead.text =
                item.customTag?.let { customTag -> FileUtils2.getExtension(customTag) }.toString()
                    .uppercase(Locale.ROOT)
            statusIcon.visible()
            bindUnreadBadge(binding, item)
            root.setOnClickListener {
                getCallBack().onItemClick(item)
                checkBox.apply {
                    isChecked = !isChecked()
                }
            }
            // A new listener is made on each bind; it reads the holder's position at press time
            // and consumes the long press.
            root.setOnLongClickListener(BooksAdapterLongClickListener(true, holder, this@BooksAdapterList))
            markIcon.isVisible = item.isTopping == 1
            checkBox.visibility = if (selectMode) View.VISIBLE else View.GONE
            // Recomputed from selectedKeys on every bind, so recycled rows don't keep another
            // book's check state.
            checkBox.isChecked = selectedKeys.contains(item.toString())
            // Runs on every bind, not only when the user selects something.
            getCallBack().onBookSelected(item, position)
        }
    }

    fun bindUnreadBadge(binding: ItemBookshelfListBinding, item: Book) {
        // Local books, and books the callback won't open, show the badge if unread display is on;
        // every other book shows the loading indicator instead.
        if (BookUtils.isLocal(item) || !getCallBack().shouldOpenBook(item.bookUrl)) {
            binding.loading.hide()
            if (AppConfig.showUnread) {
                binding.badge.setHighlight(item.lastCheckCount > 0)
                binding.badge.setBadgeCount(item.unreadChapterNum)
            } else {
                binding.badge.gone()
            }
        } else {
            binding.badge.gone()
            binding.loading.show()
        }
    }
}
