/*
 * Shows one forum's blacklist and lets the user remove entries one at a time or in a batch.
 * fetchBlacklist asks the view model for the list and hands the result to handleHttpResult.
 * setupAdapter then filters it by forumId and installs a BlacklistAdapter. The adapter's
 * selectedIds set is shared state: view holders, the select-all checkbox and the footer dialog all
 * read or change it. A removal launches the view model delete without waiting for it, then drops
 * the rows from the adapter and the users from ForumUserService's cache at once.
 */
package net.evnotec.tools.bbs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityBlacklistManagerBinding
import net.evnotec.tools.databinding.ItemBlacklistBinding
import net.evnotec.tools.network.bean.forum.ForumBlackUser
import ui.MessageDialog
import ui.withMessage
import ui.withPrimaryButton
import ui.withSecondaryButton
import app.ui.AvatarGenerator
import utils.handleHttpResult
import utils.showListDialog

@AndroidEntryPoint
class BlacklistManagerActivity : Hilt_BlacklistManagerActivity() {
    /**
     * Inflated on first access; onCreate passes its root to setContentView, so every other view
     * lookup goes through this same instance.
     */
    internal val binding by lazy { ActivityBlacklistManagerBinding.inflate(layoutInflater) }
    /**
     * Built on first access from the three provider objects given here, not from the default
     * activity factory.
     */
    internal val viewModel: BlacklistManagerViewModel by ViewModelLazy(
        BlacklistManagerViewModel::class,
        BlacklistViewModelStoreProvider(this),
        BlacklistViewModelFactoryProvider(this),
        BlacklistCreationExtrasProvider(null, this)
    )
    private val forumId by lazy {
        // With no "_forum_id" extra, including when createIntent is given null, this falls back to
        // "evnotec".
        intent.getStringExtra("_forum_id") ?: "evnotec"
    }
    /**
     * Registered as a field initializer, so it exists before the activity starts. The list reloads
     * only when a launched activity returns RESULT_OK; any other result code leaves it as it is.
     */
    internal val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            fetchBlacklist()
        }
    }

    /**
     * The list and the empty text always get opposite visibilities, and the manager button is
     * disabled while nothing is shown.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        binding.blacklistList.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.emptyText.visibility = if (isEmpty) View.VISIBLE else View.GONE
        // 当列表为空时禁用管理按钮
        binding.removeButton.isEnabled = !isEmpty
    }

    /**
     * Each call installs a fresh adapter over a new filtered copy, so earlier selections and
     * selection mode are not carried over. For example, with forumId "evnotec", only users whose
     * forumPlat equals "evnotec" are kept.
     */
    internal fun setupAdapter(users: List<ForumBlackUser>) {
        // 按forum_plat筛选用户
        val filteredUsers = users.filter { it.forumPlat == forumId }.toMutableList()
        // onSelectAll mirrors the adapter's selection onto the select-all checkbox and enables the
        // footer's remove button only when at least one id is selected.
        val adapter = BlacklistAdapter(
            filteredUsers,
            onClicked = { blackUser ->
                val actions = listOf(getString(R.string.remove_from_blacklist))
                val title = getString(R.string.blacklist_actions)
                this@BlacklistManagerActivity.showListDialog(
                    actions,
                    title,
                    DeleteConfirmListener(this@BlacklistManagerActivity, blackUser)
                )
            },
            onSelectAll = { allSelected, count ->
                binding.selectAllCheckBox.isChecked = allSelected
                binding.addButton.isEnabled = count > 0
            }
        )

        binding.blacklistList.adapter = adapter
        updateEmptyState(filteredUsers.isEmpty())

        // 设置全选复选框点击监听
        binding.selectAllCheckBox.setOnClickListener {
            // CheckBox flips its checked state before the click listener runs, so the new state
            // decides whether to select or deselect.
            if (binding.selectAllCheckBox.isChecked) {
                adapter.selectAll()
            } else {
                adapter.deselectAll()
            }
        }
    }

    internal fun showUserDialog(user: ForumBlackUser) {
        // Confirming through the primary button calls removeUser. The secondary button only
        // dismisses the dialog.
        val dialog = MessageDialog(this@BlacklistManagerActivity)
            .withMessage(getString(R.string.unblock_black_list_message, user.blackNickname))
            .withSecondaryButton()
            .withPrimaryButton(messageId = R.string.unblock_black_list) { _, _ ->
                removeUser(user)
            }
        dialog.messageView.apply {
            setTextColor(getColor(R.color.text_warning))
        }
        dialog.show()
    }

    /**
     * The delete call runs in its own coroutine, and nothing here waits for it, so the row and the
     * cache entry disappear whatever the server later answers.
     */
    private fun removeUser(user: ForumBlackUser) {
        Log.i("BlacklistManager", "请求移除单个黑名单用户，平台=$forumId, 记录ID=${user.id}, uid=${user.blackUid}")
        lifecycleScope.launch {
            // A single record id, in the same comma-separated string format that batch removal
            // builds.
            viewModel.deleteUsers(user.id.toString())
        }
        // 直接从UI中移除单个用户
        val adapter = binding.blacklistList.adapter
        if (adapter is BlacklistAdapter) {
            // Removes a single user through the same selection path as batch removal; any ids
            // already selected are cleared first so only this user is removed.
            adapter.selectedIds.clear()
            adapter.selectedIds.add(user.id)
            adapter.removeSelected()
            // removeSelected clears selectedIds afterwards, so no stray selection is left behind.
            updateEmptyState(adapter.getItems().isEmpty())
        }
        // 同步从缓存移除该用户
        user.blackUid?.let {
            // Skipped when blackUid is null; the record is still removed from the list.
            ForumUserService.removeCachedUser(forumId, it)
            Log.i("BlacklistManager", "已同步移除缓存用户，平台=$forumId, uid=$it")
        }
    }

    private fun removeSelectedUsers(adapter: BlacklistAdapter) {
        // Read before removeSelected, because removeSelected clears selectedIds and would leave
        // nothing to send.
        val selectedUsers = adapter.getSelectedUsers()
        if (selectedUsers.isEmpty()) return

        Log.i("BlacklistManager", "请求批量移除黑名单，数量=${selectedUsers.size}, 平台=$forumId")
        // For example, ids 3, 7 and 12 become "3,7,12".
        val idList = selectedUsers.joinToString(",") { it.id.toString() }
        lifecycleScope.launch {
            viewModel.deleteUsers(idList)
        }
        // 从RecyclerView中移除选中的项目
        adapter.removeSelected()
        // false suppresses the accessibility announcement that a manual exit makes.
        exitSelectionMode(false)
        // 同步从缓存移除这些用户
        val uids = selectedUsers.mapNotNull { it.blackUid }
        if (uids.isNotEmpty()) {
            ForumUserService.removeCachedUsers(forumId, uids)
            Log.i("BlacklistManager", "已同步移除缓存用户，平台=$forumId, uid列表=$uids")
        }
    }

    /**
     * Rows capture selectionMode when they are bound, so notifyDataSetChanged is needed for every
     * row to show its checkbox and switch its click behaviour.
     */
    private fun enterSelectionMode() {
        val adapter = binding.blacklistList.adapter
        if (adapter is BlacklistAdapter) {
            adapter.setSelectionMode(true)
            adapter.notifyDataSetChanged()
            binding.removeButton.announceForAccessibility(getString(R.string.unsubscribe_all))
            binding.removeButton.setText(R.string.action_done)
            binding.footerLayout.visibility = View.VISIBLE
            // Keeps any selection from an earlier session, since leaving selection mode does not
            // clear selectedIds.
            binding.addButton.isEnabled = adapter.selectedIds.isNotEmpty()
        }
    }

    /**
     * Hiding the footer and resetting the button text happen even before any adapter is installed.
     */
    private fun exitSelectionMode(announce: Boolean = true) {
        val adapter = binding.blacklistList.adapter
        if (adapter is BlacklistAdapter) {
            adapter.setSelectionMode(false)
            adapter.notifyDataSetChanged()
            if (announce) {
                binding.removeButton.announceForAccessibility(getString(R.string.bbs_bottom_manager_tip))
            }
        }
        binding.removeButton.setText(R.string.manager)
        binding.footerLayout.visibility = View.GONE
    }

    /**
     * Does nothing until setupAdapter has installed a BlacklistAdapter.
     */
    private fun toggleSelectionMode() {
        if (binding.blacklistList.adapter is BlacklistAdapter) {
            val adapter = binding.blacklistList.adapter as BlacklistAdapter
            if (adapter.isSelectionMode()) {
                exitSelectionMode()
            } else {
                enterSelectionMode()
            }
        }
    }

    /**
     * fetchBlacklist only launches a coroutine, so the listeners below are set before any result
     * arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        fetchBlacklist()
        binding.backImage.setOnClickListener {
            finish()
        }
        // The header shows the activity title, not a count.
        binding.countText.text = title

        binding.removeButton.setOnClickListener {
            toggleSelectionMode()
        }

        binding.addButton.setOnClickListener {
            showClearAllDialog()
        }
    }

    /**
     * The count in the message is taken when the dialog opens. The primary button removes whatever
     * is selected in that same adapter at confirm time.
     */
    private fun showClearAllDialog() {
        val adapter = binding.blacklistList.adapter
        if (adapter is BlacklistAdapter) {
            MessageDialog(this)
                .withMessage(getString(R.string.unblock_selected_black_list_message, adapter.selectedIds.size))
                .withSecondaryButton()
                .withPrimaryButton(messageId = R.string.unblock_black_list) { _, _ ->
                    removeSelectedUsers(adapter)
                }
                .also {
                    it.messageView.apply {
                        setTextColor(getColor(R.color.text_warning))
                    }
                }
                .show()
        }
    }

    /**
     * While selecting, back leaves selection mode instead of closing the screen.
     */
    override fun onBackPressed() {
        val adapter = binding.blacklistList.adapter
        if (adapter is BlacklistAdapter && adapter.isSelectionMode()) {
            exitSelectionMode()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Takes only the flow's first emission. If the flow ends without one, null is passed on as the
     * result.
     */
    private fun fetchBlacklist() {
        lifecycleScope.launch {
            val result = viewModel.loadBlacklist().firstOrNull()
            this@BlacklistManagerActivity.handleHttpResult(
                result,
                onSuccess = LoadSuccessCallback(this@BlacklistManagerActivity),
                onFailure = LoadFailureCallback(this@BlacklistManagerActivity)
            )
        }
    }

    /**
     * Removes rows from the list it was given in place. selectedIds holds record ids, not
     * positions, so selections survive reordering but not a new adapter.
     */
    class BlacklistAdapter(
        private val items: MutableList<ForumBlackUser>,
        private val onClicked: (ForumBlackUser) -> Unit,
        internal val onSelectAll: (isAllSelected: Boolean, selectedCount: Int) -> Unit
    ) : RecyclerView.Adapter<BlacklistViewHolder>() {
        private var selectionMode = false
        var selectedIds = HashSet<Int>()

        fun setSelectionMode(enabled: Boolean) {
            selectionMode = enabled
        }

        fun isSelectionMode() = selectionMode

        /**
         * Keeps the list order of items, not the order in which they were selected.
         */
        fun getSelectedUsers() = items.filter { it.id in selectedIds }

        /**
         * The callback looks the item up by the holder's current position. With two items both
         * checked, size 2 equals items.size, so all-selected is reported as true.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlacklistViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_blacklist, parent, false)
            // 创建回调函数
            val onCheckedChanged: (Int, Boolean) -> Unit = { position, isChecked ->
                if (isChecked) {
                    selectedIds.add(items[position].id)
                } else {
                    selectedIds.remove(items[position].id)
                }
                // 通知Activity更新全选状态
                onSelectAll(selectedIds.size == items.size, selectedIds.size)
            }

            return BlacklistViewHolder(view, onClicked, onCheckedChanged)
        }

        override fun onBindViewHolder(holder: BlacklistViewHolder, position: Int) {
            holder.bind(
                items[position],
                selectionMode,
                selectedIds.contains(items[position].id)
            )
        }

        override fun getItemCount(): Int = items.size

        /**
         * Only rows that were actually selected are refreshed. The count reported afterwards is
         * normally 0.
         */
        fun deselectAll() {
            for (i in items.indices) {
                if (selectedIds.contains(items[i].id)) {
                    selectedIds.remove(items[i].id)
                    notifyItemChanged(i)
                }
            }
            onSelectAll(false, selectedIds.size)
        }

        /**
         * Reports the set's size after adding, which equals items.size once every id is in it.
         */
        fun selectAll() {
            for (i in items.indices) {
                if (!selectedIds.contains(items[i].id)) {
                    selectedIds.add(items[i].id)
                    notifyItemChanged(i)
                }
            }
            onSelectAll(true, selectedIds.size)
        }

        fun getItems() = items

        /**
         * index follows the position in the live list. For A, B, C with A and B selected: A is
         * removed at 0, B is then also at 0, and C stays at index 0.
         */
        fun removeSelected() {
            val iterator = items.listIterator()
            var index = 0
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.id in selectedIds) {
                    iterator.remove()
                    notifyItemRemoved(index)
                } else {
                    // 移除后后续项目前移，位置不变
                    index++
                }
            }
            selectedIds.clear()
        }
    }

    /**
     * Gets its callbacks from the adapter at creation and rebinds data and listeners on every bind
     * call.
     */
    class BlacklistViewHolder(
        view: View,
        private val onClicked: (ForumBlackUser) -> Unit,
        private val onCheckedChanged: (position: Int, isChecked: Boolean) -> Unit
    ) :
        RecyclerView.ViewHolder(view) {
        private val binding = ItemBlacklistBinding.bind(view)

        fun bind(
            blackUser: ForumBlackUser,
            selectionMode: Boolean,
            isSelected: Boolean
        ) {
            binding.checkBox.visibility =
                if (selectionMode) View.VISIBLE else View.GONE
            // Set on every bind, because recycled holders would otherwise keep the previous row's
            // check state.
            binding.checkBox.isChecked = isSelected
            binding.icon.setImageBitmap(
                AvatarGenerator.createAvatar(
                    itemView.context,
                    blackUser.blackNickname
                )
            )
            binding.action.text = blackUser.blackNickname
            binding.subtitle.visibility = View.GONE
            // title shows the creation time and action shows the nickname; subtitle is always
            // hidden.
            binding.title.text = blackUser.createTime
            binding.checkBox.apply {
                setOnCheckedChangeListener { _, isChecked ->
                    onCheckedChanged(
                        absoluteAdapterPosition,
                        isChecked
                    )
                }
            }
            // In selection mode, toggling the checkbox triggers onCheckedChanged, so a row tap and
            // a checkbox tap update selectedIds the same way.
            itemView.setOnClickListener {
                if (selectionMode) {
                    binding.checkBox.isChecked = !binding.checkBox.isChecked
                } else {
                    onClicked(blackUser)
                }
            }
        }
    }

    companion object {
        /**
         * The key must match the one read by forumId. A null forumId is still stored, and the read
         * then falls back as noted there.
         */
        fun createIntent(context: Context, forumId: String?) =
            Intent(context, BlacklistManagerActivity::class.java).apply {
                putExtra("_forum_id", forumId)
            }
    }
}
