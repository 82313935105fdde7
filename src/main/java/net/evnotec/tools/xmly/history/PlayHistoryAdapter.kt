/*
 * Shows a play-history list of local or cloud records, always followed by one end-of-list row, and
 * keeps a multi-select delete mode. The first row callback starts select mode with one item, the
 * second adds or removes items, and selectAll toggles between all and none. After each selection
 * change the listener gets the mode flag, whether every item is selected, and the selected count.
 * notifyItemDelete drops the selected items and notifyDeleteCancel leaves the mode; both clear the
 * selection, so getDeleteItems must be read before either.
 */
package net.evnotec.tools.xmly.history

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.ximalaya.ting.android.opensdk.model.history.PlayHistory
import net.evnotec.tools.view.ListEndViewHolder
import net.evnotec.tools.vo.XmlyPlayHistory

/**
 * 播放历史列表适配器
 */
class PlayHistoryAdapter<T>(
    diffCallback: DiffUtil.ItemCallback<T>,
    private val glide: RequestManager,
    private val clickedListener: (T) -> Unit,
    private val onDeleteStateChangedListener: (Boolean, Boolean, Int) -> Unit
) : ListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Every item row is bound with this flag, so changing it is followed by a full rebind.
     */
    private var isSelectModeActive: Boolean = false
    /**
     * Items are matched by equals in contains and remove.
     */
    private val selectedItems: MutableList<T> = mutableListOf()

    companion object {
        private val LOCAL_COMPARATOR =
            object : DiffUtil.ItemCallback<XmlyPlayHistory>() {
                // Both checks compare only dataId, so an item whose other fields change but whose
                // dataId stays the same is not rebound by the diff.
                override fun areItemsTheSame(oldItem: XmlyPlayHistory, newItem: XmlyPlayHistory): Boolean =
                    oldItem.dataId == newItem.dataId

                override fun areContentsTheSame(oldItem: XmlyPlayHistory, newItem: XmlyPlayHistory): Boolean =
                    oldItem.dataId == newItem.dataId
            }

        private val CLOUD_COMPARATOR =
            object : DiffUtil.ItemCallback<PlayHistory>() {
                // Different contentType never matches; type 1 compares album ids, any other type
                // compares radio ids, and two null albums or radios count as the same.
                override fun areItemsTheSame(oldItem: PlayHistory, newItem: PlayHistory): Boolean =
                    if (oldItem.contentType != newItem.contentType) false
                    else if (oldItem.contentType == 1)
                        oldItem.historyAlbum?.albumId == newItem.historyAlbum?.albumId
                    else
                        oldItem.historyRadio?.radioId == newItem.historyRadio?.radioId

                override fun areContentsTheSame(oldItem: PlayHistory, newItem: PlayHistory): Boolean =
                    if (oldItem.contentType != newItem.contentType) false
                    else if (oldItem.contentType == 1)
                        oldItem.historyAlbum?.albumId == newItem.historyAlbum?.albumId
                    else
                        oldItem.historyRadio?.radioId == newItem.historyRadio?.radioId
            }

        fun createForLocal(
            glide: RequestManager,
            clickedListener: (XmlyPlayHistory) -> Unit,
            onDeleteStateChangedListener: (Boolean, Boolean, Int) -> Unit
        ): PlayHistoryAdapter<XmlyPlayHistory> {
            return PlayHistoryAdapter(
                LOCAL_COMPARATOR,
                glide,
                clickedListener,
                onDeleteStateChangedListener
            )
        }

        fun createCloud(
            glide: RequestManager,
            clickedListener: (PlayHistory) -> Unit,
            onDeleteStateChangedListener: (Boolean, Boolean, Int) -> Unit
        ): PlayHistoryAdapter<PlayHistory> {
            return PlayHistoryAdapter(
                CLOUD_COMPARATOR,
                glide,
                clickedListener,
                onDeleteStateChangedListener
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // View type 0 is an item row; this first callback replaces any selection with the
            // single given item.
            0 -> PlayHistoryViewHolder.create(parent, clickedListener, {
                isSelectModeActive = true
                selectedItems.clear()
                selectedItems.add(it)
                onDeleteStateChangedListener.invoke(
                    isSelectModeActive,
                    !selectedItems.isEmpty() && selectedItems.size == currentList.size,
                    selectedItems.size
                )
                // Every row is rebound so that all of them show the select-mode state.
                notifyDataSetChanged()
            }, { item, isAdd ->
                if (isAdd) {
                    selectedItems.add(item)
                } else {
                    selectedItems.remove(item)
                }
                // Reports the new state without rebinding rows here.
                onDeleteStateChangedListener.invoke(
                    isSelectModeActive,
                    !selectedItems.isEmpty() && selectedItems.size == currentList.size,
                    selectedItems.size
                )
            })
            1 -> ListEndViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The end row at position currentList.size has nothing to bind.
        if (getItemViewType(position) == 0) {
            (holder as PlayHistoryViewHolder<T>).bind(
                getItem(position), glide,
                isSelectModeActive, selectedItems.contains(getItem(position))
            )
        }
    }

    /**
     * One extra row for the end view, so an empty list still has 1 row.
     */
    override fun getItemCount(): Int = currentList.size + 1

    // 最后一项为列表结尾视图
    override fun getItemViewType(position: Int): Int {
        // With 4 items, positions 0 to 3 are item rows and position 4 is the end row.
        return if (position == currentList.size) 1 else 0
    }

    fun selectAll() {
        // Toggles: a full selection is cleared, and anything less becomes the whole list.
        val isSelected = !selectedItems.isEmpty() && selectedItems.size == currentList.size
        if (isSelected) {
            selectedItems.clear()
        } else {
            selectedItems.clear()
            selectedItems.addAll(currentList)
        }
        // Select mode is not switched on here; the listener gets the current flag.
        onDeleteStateChangedListener.invoke(
            isSelectModeActive,
            !selectedItems.isEmpty() && selectedItems.size == currentList.size,
            selectedItems.size
        )
        notifyDataSetChanged()
    }

    fun notifyDeleteCancel() {
        isSelectModeActive = false
        selectedItems.clear()
        notifyDataSetChanged()
    }

    fun notifyItemDelete() {
        isSelectModeActive = false
        // Builds a new list for submitList, removing the first equal entry for each selected item.
        val arrayList = ArrayList<T>()
        arrayList.addAll(currentList)
        for (item in selectedItems) {
            arrayList.remove(item)
        }
        submitList(arrayList)
        // Cleared only after the selection has been used to build the new list.
        selectedItems.clear()
        notifyDataSetChanged()
    }

    fun getDeleteItems(): List<T> {
        // Returns the live selection list itself, which later clears empty.
        return selectedItems
    }
}
