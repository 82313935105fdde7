/*
 * Shows saved records between a fixed title header and a list-end footer, so the adapter reports
 * two more rows than currentList holds. Positions map to header, record or footer types, and
 * binding shifts by one to reach the record; DiffUtil matches items by id.
 */
package net.evnotec.tools.zhouyi

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.view.ListEndViewHolder
import net.evnotec.tools.vo.bazi.BaZiRecord
import net.evnotec.tools.xmly.TitleViewHolder

class BaZiRecordAdapter(val longClickedListener: (baZiRecord: BaZiRecord, pos: Int) -> Unit) :
        ListAdapter<BaZiRecord, RecyclerView.ViewHolder>(REPO_COMPARATOR) {
    /**
    View types: 0 = record, 1 = list end footer, 2 = title header.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            0 -> BaZiRecordViewHolder.create(parent)
            1 -> ListEndViewHolder.create(parent)
            2 ->TitleViewHolder.create(parent,"最近排盘")
            else -> throw IllegalArgumentException("unknown view type $viewType")

        }

    }

    /**
    Binds record rows; the header occupies position 0, so records are offset by one.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0){
            val baziRecordHolder = holder as BaZiRecordViewHolder
            // With three records, positions 0 to 4 are the header, then records at 1 to 3 reading
            // getItem(0) to getItem(2), then the footer at 4.
            val item =  getItem(position - 1)
            baziRecordHolder.bind(item, longClickedListener)
        }
    }

    override fun getItemViewType(position: Int):Int {
        return when (position) {
            0 -> 2
            // The footer tracks currentList.size, so it sits at 1 when the list is empty.
            currentList.size + 1 -> 1
            else -> 0
        }
    }

    fun removeItem(record: BaZiRecord) {
        val temps = ArrayList<BaZiRecord>()
        temps.addAll(currentList)
        // Only the first element equal to record is dropped; a copy is needed because ListAdapter
        // skips a resubmitted identical list instance.
        temps.remove(record)
        submitList(temps) { notifyDataSetChanged() }
    }

    override fun getItemCount() = currentList.size + 2

    companion object {
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<BaZiRecord>() {
            override fun areItemsTheSame(oldItem: BaZiRecord, newItem: BaZiRecord): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: BaZiRecord, newItem: BaZiRecord): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }
}
