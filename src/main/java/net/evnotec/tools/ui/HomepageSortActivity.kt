/*
 * Lets the user reorder the entries shown on the home page by dragging rows in a list, then stores
 * the new arrangement in preferences when the screen pauses. onCreate collects the child entries
 * of every loaded group that are marked selected and replaces each entry's order with its stored
 * value. It sorts them ascending and hands them to EntryAdapter. An ItemTouchHelper callback swaps
 * adapter items during a drag and announces each move for accessibility. onPause turns list
 * positions into stored orders, stores -1 for every entry not shown, and saves the shown ids
 * joined by commas.
 */
package net.evnotec.tools.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.findViewById
import app.util.AccessEntriesLoader
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityHomepageManageBinding
import net.evnotec.tools.vo.AccessEntry
import app.util2.PrefsUtils
import java.util.Collections

/**
 * 首页自定义排序页面
 */
class HomepageSortActivity : DisplayHomeAsUpActivity() {

    private val binding by lazy { ActivityHomepageManageBinding.inflate(layoutInflater) }
    /**
     * isLongPressDragEnabled reads this flag. It is cleared when a drag settles and before the
     * row's long click starts a drag by hand, so after that drags begin only through startDrag.
     */
    private var dragEnabled = true
    /**
     * Set at the end of onCreate after the adapter exists. The long-click lambda reads it when a
     * click happens, not when the lambda is created.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    private val itemTouchCallback = object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Only up and down drags are allowed, and the swipe flags are 0, so swiping is
            // disabled.
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun isLongPressDragEnabled(): Boolean {
            return dragEnabled
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val adapter = recyclerView.adapter
            if (adapter is EntryAdapter) {
                // ItemTouchHelper calls onMove each time the row passes a neighbour, so each call
                // swaps two adjacent positions. For example, dragging from 1 to 3 swaps 1↔2 and
                // then 2↔3, which keeps the list in step with the view.
                val from = viewHolder.absoluteAdapterPosition
                val to = target.absoluteAdapterPosition
                Collections.swap(adapter.items, from, to)
                adapter.notifyItemMoved(from, to)
                return true
            }
            // Returning false refuses the move for any adapter other than EntryAdapter.
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // 不处理滑动
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // 拖拽结束时关闭
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                dragEnabled = false
            }
        }

        override fun onMoved(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            fromPos: Int,
            target: RecyclerView.ViewHolder,
            toPos: Int,
            x: Int,
            y: Int
        ) {
            super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
            val adapter = recyclerView.adapter
            if (adapter is EntryAdapter) {
                // The spoken message depends on the new position. The first and last slots get
                // fixed strings. When moving down, the entry now at toPos - 1 is named, which is
                // the one just passed; when moving up, the entry at toPos + 1 is named. For
                // example, in a list of 5, a drag from 1 to 2 names items[1].
                val message = when {
                    toPos == 0 -> getString(R.string.move_to_top)
                    toPos == adapter.itemCount - 1 -> getString(R.string.move_to_bottom)
                    fromPos < toPos -> {
                        val nextItem = adapter.items[toPos - 1]
                        getString(R.string.move_down_to_try_the_place_of, nextItem.title)
                    }
                    else -> {
                        val prevItem = adapter.items[toPos + 1]
                        getString(R.string.move_up_to_try_the_place_of, prevItem.title)
                    }
                }
                recyclerView.announceForAccessibility(message)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // sp holds each entry's selected flag and order, under keys formatted with the entry id.
        val sp = PrefsUtils.getDefaultPrefs(this)
        val accessEntries = AccessEntriesLoader.loadAccessEntries(this)
        val allEntries = ArrayList<AccessEntry>()
        // Ids in this comma-separated resource count as selected when no flag has been stored for
        // them.
        val homeItems = getString(R.string.home_page_items).split(",").toSet()
        // Only the children of each group are considered. An entry is kept when its stored flag,
        // or the default above, is true. Its order becomes the stored value if one exists;
        // otherwise it keeps the loaded order.
        accessEntries.forEach {
            it.children.forEach { item ->
                if (sp.getBoolean(getString(R.string.key_access_entry_default_selected, item.id), homeItems.contains(item.id))) {
                    val order = sp.getInt(getString(R.string.key_access_entry_order, item.id), item.order)
                    item.order = order
                    allEntries.add(item)
                }
            }
        }

        // Entries are sorted ascending by order, and sortedWith is stable, so ties keep their load
        // order.
        val adapter = EntryAdapter(allEntries.sortedWith(EntryOrderComparator())) { viewHolder ->
            dragEnabled = false
            // The drag starts from the row's long click, and dragEnabled is cleared first so the
            // helper's own long-press detection stays off.
            itemTouchHelper?.startDrag(viewHolder)
        }
        binding.list.adapter = adapter
        binding.text.setText(R.string.tip_move_element)
        binding.list.itemAnimator = DefaultItemAnimator()
        // The helper is attached last, after the adapter and animator are set on the list.
        itemTouchHelper = ItemTouchHelper(itemTouchCallback).apply {
            attachToRecyclerView(binding.list)
        }
    }

    override fun onPause() {
        super.onPause()
        val adapter = binding.list.adapter
        if (adapter !is EntryAdapter) return

        // Each row's index becomes its stored order, so the next onCreate restores this
        // arrangement. For example, the third row is saved with order 2.
        val editor = PrefsUtils.getDefaultPrefs(this).edit()
        adapter.items.forEachIndexed { index, accessEntry ->
            editor.putInt(getString(R.string.key_access_entry_order, accessEntry.id), index)
        }
        editor.apply()

        val homeItems = adapter.items.map { it.id }
        // Every child entry whose id is not in the shown list gets order -1 under its key.
        AccessEntriesLoader.loadAccessEntries(this).forEach {
            it.children.forEach { entry ->
                if (!homeItems.contains(entry.id)) {
                    editor.putInt(getString(R.string.key_access_entry_order, entry.id), -1)
                }
            }
        }
        editor.apply()
        // The shown ids are saved in their current list order, joined by commas.
        editor.putString(
            getString(R.string.key_home_page_items),
            homeItems.joinToString(",")
        ).apply()
    }

    /**
     * Holds the entries by reference. onMove swaps items in this list directly, so onPause reads
     * the final order from it.
     */
    class EntryAdapter(
        val items: List<AccessEntry>,
        private val onEntryLongClicked: (viewHolder: RecyclerView.ViewHolder) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): EntryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_homepage_sort_item, parent, false)
            return EntryViewHolder(view, onEntryLongClicked)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // The cast relies on every holder coming from onCreateViewHolder above.
            bindEntry(holder as EntryViewHolder, position)
        }

        private fun bindEntry(holder: EntryViewHolder, position: Int) {
            holder.bind(items[position])
        }
    }

    class EntryViewHolder(
        view: View,
        private val onEntryLongClicked: (viewHolder: RecyclerView.ViewHolder) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        fun bind(entry: AccessEntry) {
            // The icon name is looked up as a drawable in the app's package. getIdentifier returns
            // 0 when there is no match, and the image view is then left unchanged.
            val resId = itemView.context.resources.getIdentifier(
                entry.icon,
                "drawable",
                itemView.context.packageName
            )
            if (resId > 0) {
                (findViewById(R.id.iv_icon) as ImageView?)?.apply {
                    setImageResource(resId)
                }
            }

            (findViewById(R.id.tv_title) as TextView?)?.apply {
                text = entry.title
            }

            // The listener is set again on each bind, and returning true consumes the long click.
            itemView.setOnLongClickListener {
                onEntryLongClicked(this)
                true
            }
        }
    }

    private class EntryOrderComparator : Comparator<AccessEntry> {
        override fun compare(o1: AccessEntry?, o2: AccessEntry?): Int {
            // Compares by order ascending. compareValues places a null order before any value.
            return compareValues(o1?.order, o2?.order)
        }
    }
}
