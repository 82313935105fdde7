/*
 * A list adapter that keeps its own copy of the items and binds each row through a ViewBinding
 * created by the subclass. Rows get their listeners once, when they are created, and are filled on
 * every bind, with or without payloads.
 */
package net.evnotec.tools.read.base.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.util.Collections

/**
 * The reader's list adapter over items of type [ITEM], each row a [VB] binding: [bindItem] sets
 * up a new row's listeners, [bindItemPayloads] fills it with its item.
 */
abstract class RecyclerAdapter<ITEM, VB : ViewBinding>(protected val context: Context) :
    RecyclerView.Adapter<ItemViewHolder>() {

    @JvmField
    val inflater: LayoutInflater = LayoutInflater.from(context)
    private val items = ArrayList<ITEM>()

    abstract fun createBinding(parent: ViewGroup): VB

    open fun bindItem(holder: ItemViewHolder, binding: VB) {}

    abstract fun bindItemPayloads(holder: ItemViewHolder, binding: VB, item: ITEM, payloads: List<Any>)

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<ITEM>?) {
        // Copies the given list, so later changes to that list don't reach the adapter. Null
        // empties the list, and every row is redrawn.
        items.clear()
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    fun getItems(): List<ITEM> = items

    fun getItem(position: Int): ITEM? = items.getOrNull(position)

    /**
     * Swapping matches the move that notifyItemMoved reports only when from and to are adjacent,
     * e.g. 2 and 3. Out-of-range positions do nothing.
     */
    fun swapItem(from: Int, to: Int) {
        if (from in items.indices && to in items.indices) {
            Collections.swap(items, from, to)
            notifyItemMoved(from, to)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        @Suppress("UNCHECKED_CAST")
        val holder = ItemViewHolder(createBinding(parent))
        // bindItem runs once per holder, not once per item, so a listener set there must look up
        // its item from the holder's position when it fires.
        @Suppress("UNCHECKED_CAST")
        bindItem(holder, holder.binding as VB)
        return holder
    }

    /**
     * A full bind is a payload bind with an empty list, so bindItemPayloads handles both.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position) ?: return
        @Suppress("UNCHECKED_CAST")
        bindItemPayloads(holder, holder.binding as VB, item, payloads)
    }
}
