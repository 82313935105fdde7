/*
 * Lists radio stations with ListAdapter and adds one footer row after the last item. Positions
 * below currentList.size bind a RadioViewHolder, a tap calls clicked, and the final position shows
 * ListEndViewHolder.
 */
package net.evnotec.tools.xmly.radio

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import net.evnotec.tools.view.ListEndViewHolder

class RadioAdapter(val glide: RequestManager, val clicked: (Radio) -> Unit) :
    ListAdapter<Radio, RecyclerView.ViewHolder>(REPO_COMPARATOR) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> RadioViewHolder.create(parent, clicked)
            1 -> ListEndViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val item = getItem(position)
                (holder as RadioViewHolder).bind(item, glide)
            }
        }
    }

    /**
     * One more than the list size, to make room for the footer. An empty list still shows the
     * footer alone.
     */
    override fun getItemCount(): Int = currentList.size + 1

    override fun getItemViewType(position: Int): Int {
        // With 5 radios, positions 0 to 4 are type 0 and position 5 is the footer.
        return if (position == currentList.size) 1 else 0
    }

    companion object {
        /**
         * Both checks compare only dataId, so DiffUtil never rebinds a row whose dataId stays the
         * same.
         */
        val REPO_COMPARATOR: DiffUtil.ItemCallback<Radio> = object : DiffUtil.ItemCallback<Radio>() {
            override fun areItemsTheSame(oldItem: Radio, newItem: Radio): Boolean = oldItem.dataId == newItem.dataId
            override fun areContentsTheSame(oldItem: Radio, newItem: Radio): Boolean =
                oldItem.dataId == newItem.dataId
        }
    }
}
