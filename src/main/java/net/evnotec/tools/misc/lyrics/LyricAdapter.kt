/*
 * Shows songs from a list owned by the host as rows of "name - singers" with an optional checkbox,
 * and tracks a multi-selection over them. The adapter holds no data itself: the count, the items,
 * clicks and selection changes all go through Callback2. The selection is a set of each item's
 * toString() value, so rows are matched by that string and not by position. Each selection method
 * changes the set, asks RecyclerView to rebind, then recounts and calls onSelectionChanged.
 */
package net.evnotec.tools.misc.lyrics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.databinding.ItemLyricListBinding
import net.evnotec.tools.db.entities.Song

class LyricAdapter(private var context: Context, var callBack: Callback2) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every bind reads this, so changing it needs a full rebind, as enterSelectionMode does.
     */
    private var checkboxVisible = false
    /**
     * Keys are the toString() of items: two items with the same string share one entry, and a key
     * stays in the set after its item leaves the list.
     */
    val selectedItems = HashSet<String>()
    private var selectedCount = 0

    /**
     * getItem must return a Song for a row to be drawn, since onBindViewHolder skips anything
     * else.
     */
    interface Callback2 {
        fun onItemClick(position: Int)
        fun onItemLongClick(position: Int)
        fun getItem(position: Int): Any?
        fun onSelectionChanged()
        val itemCount: Int
    }

    /**
     * The payload marks the change as partial, but no payload-aware onBindViewHolder is
     * overridden, so the row is rebound in full.
     */
    fun toggleSelection(position: Int) {
        val item = callBack.getItem(position)
        if (!selectedItems.contains(item.toString())) {
            selectedItems.add(item.toString())
        } else {
            selectedItems.remove(item.toString())
        }
        notifyItemChanged(position, true)
        refreshSelectionCount()
    }

    /**
     * Earlier selections are cleared first, so the new selection holds only the item at position.
     */
    fun enterSelectionMode(isShow: Boolean, position: Int=-1) {
        selectedItems.clear()
        checkboxVisible = isShow
        val item = callBack.getItem(position)
        selectedItems.add(item.toString())
        notifyDataSetChanged()
        refreshSelectionCount()
    }
    /**
     * Adding a key that is already present changes nothing, so rows that are already selected stay
     * selected.
     */
    fun setAllSelected(selectAll: Boolean) {
        if (selectAll) {
            for (i in 0 until itemCount) {
                val item = callBack.getItem(i)
                selectedItems.add(item.toString())
            }
        } else {
            selectedItems.clear()
        }
        notifyDataSetChanged()
        refreshSelectionCount()
    }

    /**
     * Counts only keys whose item is still in the list: keys {a, b, z} over items a, b, c give 2.
     * It then notifies the host.
     */
    fun refreshSelectionCount() {
        selectedCount = 0
        for (i in 0 until itemCount) {
            val item = callBack.getItem(i)
            if (selectedItems.contains(item.toString())) {
                selectedCount++
            }
        }
        callBack.onSelectionChanged()
    }

    override fun getItemCount() = callBack.itemCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemLyricListBinding.inflate(LayoutInflater.from(context), parent, false)
        return LyricViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is LyricViewHolder) return
        // A row whose item is not a Song keeps whatever its holder showed before.
        val song = callBack.getItem(position) as? Song ?: return
        holder.bind(song, position)
    }

    inner class LyricViewHolder(private val binding: ItemLyricListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(song: Song, position: Int) {
            val builder = StringBuilder()
            builder.append(song.songname).append(" - ")
            // A song "Song" with singers X and Y builds "Song - X/Y/", and the trailing slash is
            // then dropped to give "Song - X/Y". With no singers the text ends in " - ".
            song.singer!!.forEach { singer ->
                builder.append(singer.name).append("/")
            }
            if (builder.endsWith("/")) {
                builder.deleteCharAt(builder.length - 1)
            }
            binding.text.text = builder.toString()
            binding.root.setOnClickListener { callBack.onItemClick(position) }
            binding.root.setOnLongClickListener {
                callBack.onItemLongClick(position)
                true
            }
            binding.cbSelect.visibility =  if (checkboxVisible) View.VISIBLE else View.GONE
            // Uses the same string key as toggleSelection, so the tick follows the set.
            binding.cbSelect.isChecked = selectedItems.contains(song.toString())
        }
    }
}
