/*
 * Lets the user create, rename, reorder and delete note groups shown from NoteGroupViewModel.
 * onCreate sets up the toolbar, a RecyclerView with NoteGroupAdapter, and four lifecycle-scoped
 * coroutines that collect the view model's groups, loading state, messages and errors. Adapter
 * callbacks and the add menu item open dialogs or compute a new order, and each change is handed
 * to the view model. Moves and positions are worked out from the groups snapshot.
 */
package net.evnotec.tools.note.ui

import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.util2.ToastUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityNoteGroupManageBinding
import net.evnotec.tools.note.adapter.NoteGroupAdapter
import net.evnotec.tools.note.api.dto.NoteGroupDto
import net.evnotec.tools.note.viewmodel.NoteGroupViewModel
import resources.ResourceIds3

/**
 * 笔记分组管理：新建、重命名、上移下移和删除分组（可连同分组内笔记一起删除）
 */
@AndroidEntryPoint
class NoteGroupManageActivity : Hilt_NoteGroupManageActivity() {

    internal val viewModel: NoteGroupViewModel by ViewModelLazy(
        NoteGroupViewModel::class,
        GroupViewModelStoreGetter(this),
        GroupViewModelFactoryGetter(this),
        GroupCreationExtrasGetter(null, this)
    )
    internal lateinit var binding: ActivityNoteGroupManageBinding
    internal lateinit var groupAdapter: NoteGroupAdapter
    /**
     * Snapshot of the shown groups. This class only reads it, in moveGroup and in the position
     * callback, so both are only as current as the last list put into it.
     */
    internal val groups = mutableListOf<NoteGroupDto>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNoteGroupManageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(ResourceIds3.note_group_manage_title)
        }

        // The position callback returns (index, count), e.g. (1, 3) for the second of three groups
        // or (-1, 3) for an id that is not in the list. Long clicks are ignored.
        groupAdapter = NoteGroupAdapter(
            onItemClick = { group -> showNameDialog(group) },
            onMoveGroup = { group, up -> moveGroup(group, up) },
            onDeleteGroup = { group -> confirmDelete(group) },
            onItemLongClick = { _, _ -> },
            getGroupPosition = { group -> groups.indexOfFirst { it.groupId == group.groupId } to groups.size }
        )
        binding.rvGroups.layoutManager = LinearLayoutManager(this)
        binding.rvGroups.adapter = groupAdapter

        lifecycleScope.launch { viewModel.groups.collectLatest(GroupListCollector(this@NoteGroupManageActivity)) }
        lifecycleScope.launch { viewModel.loading.collectLatest(GroupLoadingCollector(this@NoteGroupManageActivity)) }
        lifecycleScope.launch { viewModel.messages.collectLatest(ToastMessageCollector(this@NoteGroupManageActivity)) }
        lifecycleScope.launch {
            // A null message is skipped, so the reset done by clearError shows nothing. Clearing
            // after the toast means each error is shown once.
            viewModel.error.collectLatest { message ->
                message?.let {
                    ToastUtils.showToast(this@NoteGroupManageActivity, it)
                    viewModel.clearError()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menu.add(0, MENU_ADD, 0, ResourceIds3.note_group_add)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        MENU_ADD -> {
            showNameDialog(null)
            true
        }
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /** 新建（group 为 null）或重命名分组 */
    internal fun showNameDialog(group: NoteGroupDto?) {
        val input = EditText(this).apply {
            setText(group?.groupName.orEmpty())
            hint = getString(ResourceIds3.note_group_name_hint)
        }
        // The name is only trimmed, and an empty result is still passed on, so any check for blank
        // names is up to the view model.
        AlertDialog.Builder(this)
            .setTitle(if (group == null) ResourceIds3.note_group_add else ResourceIds3.note_group_rename)
            .setView(input)
            .setPositiveButton(ResourceIds3.note_segment_save) { _, _ ->
                val name = input.text.toString().trim()
                if (group == null) viewModel.createGroup(name) else viewModel.renameGroup(group.groupId, name)
            }
            .setNegativeButton(ResourceIds3.note_segment_cancel, null)
            .show()
    }

    private fun moveGroup(group: NoteGroupDto, up: Boolean) {
        val from = groups.indexOfFirst { it.groupId == group.groupId }
        val to = if (up) from - 1 else from + 1
        // Example with [A, B, C]: moving C up gives from = 2, to = 1. Moving A up (to = -1) or C
        // down (to = 3) falls outside the indices and does nothing, as does an unknown id (from =
        // -1).
        if (from < 0 || to !in groups.indices) return
        // Works on a copy so the snapshot is untouched: removeAt(2) then add(1, …) turns [A, B, C]
        // into [A, C, B], and that full order goes to the view model.
        val order = groups.toMutableList()
        order.add(to, order.removeAt(from))
        viewModel.reorderGroups(order)
    }

    private fun confirmDelete(group: NoteGroupDto) {
        // The positive button keeps the group's notes and the neutral button deletes them with the
        // group. The second argument of deleteGroup carries that choice.
        AlertDialog.Builder(this)
            .setTitle(group.groupName)
            .setMessage(ResourceIds3.note_group_delete_message)
            .setPositiveButton(ResourceIds3.note_group_delete_keep_notes) { _, _ -> viewModel.deleteGroup(group.groupId, false) }
            .setNeutralButton(ResourceIds3.note_group_delete_with_notes) { _, _ -> viewModel.deleteGroup(group.groupId, true) }
            .setNegativeButton(ResourceIds3.note_segment_cancel, null)
            .show()
    }

    companion object {
        private const val MENU_ADD = 1
    }
}
