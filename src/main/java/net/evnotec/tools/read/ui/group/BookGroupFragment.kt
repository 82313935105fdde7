/*
 * Shows the book groups in a vertical list, reorders them by drag and saves the new order.
 * loadGroups collects the group table from the database, creates a default group when the table is
 * empty, and hands the adapter the groups plus a trailing entry with id -1. The adapter uses that
 * id to choose the add icon and to open an empty GroupEditDialog. Any other row opens
 * BookListActivity. onItemMove sets a flag that clearItemView reads once a drag ends, so only
 * finished drags reach the view model.
 */
package net.evnotec.tools.read.ui.group

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import database.AppDatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.util2.Logger2
import net.evnotec.tools.databinding.FragmentBookGroupBinding
import net.evnotec.tools.databinding.ItemBookGroupBinding
import net.evnotec.tools.read.base.VMBaseFragment
import net.evnotec.tools.read.base.adapter.ItemViewHolder
import net.evnotec.tools.read.base.adapter.RecyclerAdapter
import net.evnotec.tools.read.data.entities.BookGroup
import net.evnotec.tools.read.ui.bookshelf.BookListActivity
import net.evnotec.tools.read.ui.widget.recycler.ItemTouchCallback
import net.evnotec.tools.read.ui.widget.recycler.VerticalDivider
import resources.ColorIds
import resources.DrawableIds
import resources.LayoutIds
import resources.StringIds
import utils.ColorCompat
import viewbinding.viewBinding

class BookGroupFragment : VMBaseFragment<GroupViewModel>(LayoutIds.fragment_book_group) {
    /**
     * Scoped to the host activity, so every fragment of that activity that asks for GroupViewModel
     * gets the same instance.
     */
    override val viewModel by activityViewModels<GroupViewModel>()
    private val binding by viewBinding { fragment: BookGroupFragment ->
        FragmentBookGroupBinding.bind(fragment.requireView())
    }
    /**
     * Lazy because requireContext only works once the fragment is attached, which holds by the
     * time setupRecyclerView first reads it.
     */
    private val adapter by lazy { GroupAdapter(requireContext()) }

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        loadGroups()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(VerticalDivider(requireContext()))
        binding.recyclerView.adapter = adapter
    }

    /**
     * The collection runs in lifecycleScope and is cancelled with the fragment's lifecycle. flowOn
     * moves only the database query upstream onto IO, and conflate keeps just the newest list if
     * emissions arrive faster than they are drawn.
     */
    private fun loadGroups() {
        lifecycleScope.launch {
            AppDatabaseProvider.getDatabase().bookGroupDao().observeAll()
                .catch {
                    Logger2.e("BookGroupFragment", "书籍分组管理界面获取分组数据失败\n${it.localizedMessage}")
                }.flowOn(Dispatchers.IO).conflate().collect { list ->
                    if (list.isEmpty()) {
                        // No groups yet: create the default group and reload
                        val group = BookGroup(groupId = 0, groupName = "默认")
                        // The default group gets id 0. The long-click check below needs a positive
                        // id, so this group can never be opened for editing.
                        AppDatabaseProvider.getDatabase().bookGroupDao().insert(group)
                        // Starts another collection of the same query, which now sees the inserted
                        // row.
                        loadGroups()
                    } else {
                        // The list is copied because the add-group entry is appended to it before
                        // it reaches the adapter.
                        val items = list.toMutableList()
                        // Trailing entry with id -1 opens the dialog for a new group
                        items.add(
                            BookGroup(
                                groupId = -1, groupName = getString(StringIds.action_new_group)
                            )
                        )
                        adapter.setItems(items)
                    }
                }
        }
    }

    inner class GroupAdapter(context: Context) :
        RecyclerAdapter<BookGroup, ItemBookGroupBinding>(context),
        ItemTouchCallback.ItemTouchListener {
        /**
         * Stays true from the first swap until the drag is released.
         */
        private var moved = false
        override fun createBinding(parent: ViewGroup): ItemBookGroupBinding {
            return ItemBookGroupBinding.inflate(inflater, parent, false)
        }

        override fun bindItem(holder: ItemViewHolder, binding: ItemBookGroupBinding) {
            binding.root.setOnLongClickListener {
                // layoutPosition is read at click time, not at bind time, so after swaps the click
                // resolves to the item now shown in that row.
                getItem(holder.layoutPosition)?.run {
                    // Only ids above 0 are edited, which skips both the default group (0) and the
                    // add entry (-1).
                    if (groupId > 0) ColorCompat.showDialog(this@BookGroupFragment, GroupEditDialog(this))
                }
                true
            }

            binding.root.setOnClickListener {
                getItem(holder.layoutPosition)?.let { item ->
                    if (item.groupId == -1L) ColorCompat.showDialog(this@BookGroupFragment, GroupEditDialog())
                    else {
                        val intent = Intent(requireContext(), BookListActivity::class.java)
                        // BookListActivity receives the group's id and name as the extras
                        // "groupId" and "groupName".
                        intent.putExtra("groupId", item.groupId)
                        intent.putExtra("groupName", item.groupName)
                        startActivity(intent)
                    }
                }
            }
        }

        override fun bindItemPayloads(
            holder: ItemViewHolder,
            binding: ItemBookGroupBinding,
            item: BookGroup,
            payloads: List<Any>
        ) {
            binding.title.text = item.groupName
            // Both branches apply the same tint, so only the icon differs between the add entry
            // and real groups.
            when (item.groupId) {
                -1L -> {
                    binding.icon.setImageResource(DrawableIds.ic_add)
                    binding.icon.imageTintList = ColorStateList.valueOf(
                        ColorCompat.getCompatColor(this@BookGroupFragment, ColorIds.colorTint)
                    )
                }
                else -> {
                    binding.icon.setImageResource(DrawableIds.ic_group)
                    binding.icon.imageTintList = ColorStateList.valueOf(
                        ColorCompat.getCompatColor(this@BookGroupFragment, ColorIds.colorTint)
                    )
                }
            }
        }

        override fun clearItemView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            // Persist the new order once a drag has finished
            if (moved) {
                // Orders are numbered from 1 in the current adapter order. For example, three
                // items dragged into the order C, A, B get C=1, A=2, B=3, and all of them,
                // including the trailing entry, are passed to updateGroups.
                getItems().forEachIndexed { index, bookGroup -> bookGroup.order = index + 1 }
                viewModel.updateGroups(*getItems().toTypedArray())
            }
            // Resetting here stops a later touch without a drag from writing the order again.
            moved = false
        }

        override fun onItemMove(from: Int, to: Int): Boolean {
            // The swap changes only the adapter's list. Nothing is written to the database until
            // clearItemView runs.
            swapItem(from, to)
            moved = true
            return true
        }

    }
}
