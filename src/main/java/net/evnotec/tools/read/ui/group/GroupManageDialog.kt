/*
 * Shows the shelf's groups in a RecyclerView inside an AlertDialog and reports the tapped group to
 * the listener passed in. The list is fed by a database flow collected in the fragment's
 * lifecycleScope. Edits to the groups show up while the dialog is open, and collection stops when
 * that scope ends. The inner GroupsAdapter sets each row's click handler in bindItem and its group
 * name in bindItemPayloads.
 */
package net.evnotec.tools.read.ui.group

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import database.AppDatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ItemBookGroupManageBinding
import net.evnotec.tools.read.base.adapter.ItemViewHolder
import net.evnotec.tools.read.base.adapter.RecyclerAdapter
import net.evnotec.tools.read.data.entities.BookGroup
import resources.R

/**
 * Lists the shelf's groups; tapping one hands it to the [GroupSelectListener].
 */
class GroupManageDialog(private val listener: GroupSelectListener) : DialogFragment() {

    interface GroupSelectListener {
        fun onGroupSelected(group: BookGroup)
    }

    /**
     * Created in onCreateDialog before collection starts, because the collector writes into it.
     */
    private lateinit var adapter: GroupsAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        adapter = GroupsAdapter()
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        lifecycleScope.launch {
            // flowOn moves only the upstream query to Dispatchers.IO. collect, and so setItems,
            // runs on the scope's main dispatcher.
            AppDatabaseProvider.getDatabase().bookGroupDao().observeAll()
                .flowOn(Dispatchers.IO)
                .collect { groups -> adapter.setItems(groups) }
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.move_to_group)
            .setView(list)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /**
     * The adapter is inner so rows can reach listener. It calls requireContext when built, so it
     * can only be created while the fragment is attached, as it is in onCreateDialog.
     */
    private inner class GroupsAdapter : RecyclerAdapter<BookGroup, ItemBookGroupManageBinding>(requireContext()) {
        override fun createBinding(parent: ViewGroup) = ItemBookGroupManageBinding.inflate(inflater, parent, false)

        override fun bindItem(holder: ItemViewHolder, binding: ItemBookGroupManageBinding) {
            binding.root.setOnClickListener {
                // The position is read at tap time, not bind time. When getItem finds nothing at
                // that position, the tap does nothing.
                getItem(holder.bindingAdapterPosition)?.let { listener.onGroupSelected(it) }
            }
        }

        override fun bindItemPayloads(
            holder: ItemViewHolder, binding: ItemBookGroupManageBinding, item: BookGroup, payloads: List<Any>
        ) {
            binding.title.text = item.groupName
        }
    }
}
