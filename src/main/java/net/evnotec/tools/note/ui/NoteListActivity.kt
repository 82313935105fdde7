/*
 * Shows the signed-in user's cloud note list and gives it search, group filter chips, sorting and
 * a manual offline-note sync. onCreate checks the login token first and then wires the UI in
 * order: it restores the saved sort, asks the view model to refresh, and only then starts
 * collecting its flows. The view model holds the keyword, group, sort and paging state. The
 * activity collects the notes, groups, loading and message flows through collector objects built
 * from itself. The sort choice and the first-guide flag share one preferences file, and onResume
 * refreshes on every resume except the first.
 */
package net.evnotec.tools.note.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppColors
import app.AppLayouts
import app.AppStrings
import app.MembershipManager
import resources.TokenManager
import com.google.android.material.chip.Chip
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import dialog.AppDialog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.evnotec.tools.databinding.ActivityNoteListBinding
import net.evnotec.tools.note.adapter.NoteListAdapter
import net.evnotec.tools.note.api.dto.NoteGroupDto
import net.evnotec.tools.note.model.NoteDisplayItem
import net.evnotec.tools.note.viewmodel.NoteListViewModel
import net.evnotec.tools.ui.login.LoginActivity
import note.sync.NoteSyncManager
import app.util2.ToastUtils
import app.ui.StatusBarHelper
import util.showListDialog
import app.ui.showSingleChoiceDialog

@AndroidEntryPoint
class NoteListActivity : Hilt_NoteListActivity() {

    internal lateinit var binding: ActivityNoteListBinding
    internal lateinit var noteAdapter: NoteListAdapter
    internal val viewModel: NoteListViewModel by viewModels()
    /**
     * True only while startManualSync's coroutine is running; onSyncClick reads it to refuse a
     * second sync.
     */
    internal var syncing = false
    private var progressDialog: AppDialog? = null
    /**
     * Lets onResume skip its refresh on the first resume, since onCreate has already called
     * refresh.
     */
    private var firstResumeDone = false

    @Inject
    lateinit var syncManager: NoteSyncManager

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.setStatusBarColor(this, getColor(AppColors.status_bar), 0)

        binding = ActivityNoteListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without a token, the dialog is shown and setup stops, so no listeners, adapter or flow
        // collectors are created for this instance.
        if (TokenManager.getInstance().reloadToken().isNullOrEmpty()) {
            showLoginRequired()
            return
        }

        // Non-members only get a toast; setup still continues.
        if (!MembershipManager.isVip()) {
            ToastUtils.show(this, "云笔记功能仅限会员用户使用")
        }

        setupToolbarAndClicks()
        setupNoteList()
        setupSearch()
        // The saved order is applied before the first refresh, so the initial load already uses
        // it.
        restoreSortOrder()
        viewModel.refresh()
        observeViewModelFlows()
        showFirstGuide()
    }

    /**
     * 设置工具栏和点击事件
     */
    private fun setupToolbarAndClicks() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(AppStrings.note_list_title)

        binding.searchToggle.setOnClickListener { toggleSearch() }
        binding.addButton.setOnClickListener { openNoteEditor() }
        binding.groupButton.setOnClickListener { openGroupManager() }
        binding.sortButton.setOnClickListener { showSortDialog() }
        binding.syncButton.setOnClickListener { onSyncClick() }
    }

    /**
     * 设置笔记列表
     */
    private fun setupNoteList() {
        // Offline notes open the editor by file name and other notes by id, so the editor receives
        // exactly one of the two extras.
        noteAdapter = NoteListAdapter(
            onItemClick = { note ->
                val intent = Intent(this, NoteEditActivity::class.java)
                if (note.isOffline) {
                    intent.putExtra("offline_file_name", note.fileName)
                } else {
                    intent.putExtra("noteId", note.id)
                }
                startActivity(intent)
            },
            onItemLongClick = { note, _ ->
                showNoteOptions(note)
            }
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@NoteListActivity)
            adapter = noteAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    
                    // Pages ahead when the last visible row is within 3 of the end and no load is
                    // running. For example, with 20 items, row 17 visible gives 17 >= 17, so
                    // loadMore runs.
                    if (!viewModel.loadingFlow.value &&
                        viewModel.hasMoreFlow.value &&
                        lastVisibleItem >= totalItemCount - BATCH_SIZE_PLACEHOLDER
                    ) {
                        viewModel.loadMore()
                    }
                }
            })
        }
    }

    /**
     * 观察 ViewModel 数据流
     */
    private fun observeViewModelFlows() {
        // collectLatest cancels a collector's unfinished work for the previous value when a newer
        // value arrives.
        lifecycleScope.launch {
            viewModel.notesFlow.collectLatest(NoteListUpdater(this@NoteListActivity))
        }

        lifecycleScope.launch {
            viewModel.groupsFlow.collectLatest(NoteListRefresher(this@NoteListActivity))
        }

        lifecycleScope.launch {
            viewModel.loadingFlow.collectLatest(LoadingVisibilityCollector(this@NoteListActivity))
        }

        lifecycleScope.launch {
            viewModel.messageFlow.collectLatest(MessageCollector(this@NoteListActivity))
        }

    }

    /**
     * 设置搜索功能
     */
    fun setupSearch() {
        binding.editSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every text change, including setText(""), pushes the keyword to the view model. The
            // clear button is shown only for a non-empty query.
            override fun afterTextChanged(s: android.text.Editable?) {
                val query = s?.toString() ?: ""
                viewModel.setKeyword(query)
                binding.clearButton.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        binding.clearButton.setOnClickListener { clearSearch() }
    }

    /**
     * 切换搜索框显示/隐藏
     */
    fun toggleSearch() {
        val isVisible = binding.searchBar.visibility == View.VISIBLE
        binding.searchBar.visibility = if (isVisible) View.GONE else View.VISIBLE

        // Opening focuses the field and waits 100 ms for the newly shown field to take focus
        // before asking for the keyboard. Closing empties the text, which also fires
        // afterTextChanged, and then clears the keyword.
        if (!isVisible) {
            binding.clearButton.visibility = View.GONE
            binding.editSearch.requestFocus()
            binding.editSearch.postDelayed({
                showSearchKeyboard()
            }, 100)
        } else {
            binding.editSearch.setText("")
            viewModel.clearKeyword()
            binding.clearButton.visibility = View.GONE
        }
    }

    /**
     * 清除搜索并关闭搜索框
     */
    private fun clearSearch() {
        // The clear button is only visible while the bar is open, so the toggle that follows
        // closes the bar.
        binding.editSearch.setText("")
        toggleSearch()
    }

    /**
     * 显示搜索键盘
     */
    private fun showSearchKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        imm.showSoftInput(binding.editSearch, 0)
    }

    /**
     * 打开笔记编辑界面（新建）
     */
    private fun openNoteEditor() {
        val intent = Intent(this, NoteEditActivity::class.java)
        startActivity(intent)
    }

    /**
     * 打开分组管理界面
     */
    private fun openGroupManager() {
        startActivity(Intent(this, NoteGroupManageActivity::class.java))
    }

    /**
     * 处理同步按钮点击事件
     */
    private fun onSyncClick() {
        if (syncing) {
            ToastUtils.show(this, "同步进行中，请稍候…")
            return
        }
        startManualSync()
    }

    /**
     * 恢复排序方式设置
     */
    fun restoreSortOrder() {
        val prefs = getSharedPreferences(PREFS, MODE_PRIVATE)
        // Falls back to "createdAt" both when the key is missing and when the stored value is
        // null.
        val savedOrder = prefs.getString(KEY_SORT_ORDER, "createdAt") ?: "createdAt"
        viewModel.setOrderBy(savedOrder, false)
        onSortChanged(savedOrder)
    }

    /**
     * 保存排序方式设置
     */
    internal fun saveSortOrder(orderBy: String) {
        getSharedPreferences(PREFS, MODE_PRIVATE)
            .edit().putString(KEY_SORT_ORDER, orderBy).apply()
    }

    /**
     * 显示排序方式选择弹窗
     */
    fun showSortDialog() {
        val options = listOf(getString(AppStrings.sort_by_created_time), getString(AppStrings.sort_by_updated_time))
        // Any order other than "updatedAt" preselects index 0. Indices follow the options list: 0
        // is created time and 1 is updated time.
        val checked = if (viewModel.orderByFlow.value == "updatedAt") 1 else 0
        showSingleChoiceDialog(
            options,
            getString(AppStrings.sort_dialog_title),
            checked
        ) { dialog, index ->
            dialog.dismiss()
            val orderBy = if (index == 1) "updatedAt" else "createdAt"
            // The choice is persisted before the view model is updated, so restoreSortOrder picks
            // it up on the next creation.
            saveSortOrder(orderBy)
            viewModel.setOrderBy(orderBy)
            onSortChanged(orderBy)
        }
    }

    /**
     * 排序方式变化回调
     */
    internal fun onSortChanged(orderBy: String) {
        val label = if (orderBy == "updatedAt") {
            getString(AppStrings.sort_by_updated_time)
        } else {
            getString(AppStrings.sort_by_created_time)
        }
        // Only the button's accessibility description reflects the current order; the list itself
        // is reordered by the view model.
        binding.sortButton.contentDescription = getString(AppStrings.sort_button_description, label)
    }

    /**
     * 显示笔记操作选项（删除等）
     */
    internal fun showNoteOptions(note: NoteDisplayItem) {
        showListDialog(
            listOf(getString(AppStrings.delete)),
            getString(AppStrings.note_options_title)
        ) { dialog, index ->
            dialog.dismiss()
            if (index == 0) {
                // The list has only the delete entry, so index 0 is the only action.
                confirmDeleteNote(note)
            }
        }
    }

    /**
     * 确认删除笔记
     */
    internal fun confirmDeleteNote(note: NoteDisplayItem) {
        AppDialog(this)
            .setTitleWithIcon(getString(AppStrings.delete_note_title))
            .setLinkMessage(getString(AppStrings.delete_note_message))
            .setPrimaryButton(getString(AppStrings.delete)) { _, _ ->
                viewModel.deleteNote(note)
            }
            .setCancelButtonRes(AppStrings.cancel)
            .show()
    }

    /**
     * 渲染分组筛选芯片
     */
    internal fun renderGroupChips(groups: List<NoteGroupDto>) {
        val container = binding.chipGroupFilters
        // Removes every chip after the first child, which is kept across renders, so repeated
        // calls do not stack duplicate group chips.
        while (container.childCount > 1) {
            container.removeViewAt(1)
        }

        groups.forEach { group ->
            val chip = layoutInflater.inflate(AppLayouts.item_note_group_chip, binding.chipGroupFilters, false) as Chip
            chip.text = group.groupName
            // The explicit null check stops a group whose groupId is null from appearing selected
            // while no group filter is set.
            chip.isChecked = viewModel.groupIdFlow.value != null && 
                             viewModel.groupIdFlow.value == group.groupId
            chip.setOnClickListener {
                // A tap can leave the chip unchecked. Checking it again means tapping the selected
                // group keeps it selected instead of clearing the filter.
                if (!chip.isChecked) {
                    chip.isChecked = true
                }
                viewModel.setGroupId(group.groupId)
            }
            container.addView(chip)
        }

        // The listener is replaced on each render and reacts only to becoming checked, which
        // selects all groups by passing null.
        binding.allGroupsChip.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.setGroupId(null)
            }
        }

        // When no group is selected this checks the all-groups chip. If it was unchecked, the
        // listener above fires and sets the group id to null again.
        binding.allGroupsChip.isChecked = viewModel.groupIdFlow.value == null
    }

    /**
     * 显示首次引导说明
     */
    fun showFirstGuide() {
        val prefs = getSharedPreferences(PREFS, MODE_PRIVATE)
        // The flag is written only from the primary button, so the guide is shown on each creation
        // until that button is pressed.
        if (!prefs.getBoolean(KEY_FIRST_GUIDE, false)) {
            AppDialog(this)
                .setTitleWithIcon("云笔记功能说明")
                .setLinkMessage(getString(AppStrings.note_guide_message))
                .setPrimaryButton("我已知晓") { _, _ ->
                    prefs.edit().putBoolean(KEY_FIRST_GUIDE, true).apply()
                    Log.i(TAG, "用户已查看首次引导")
                }
                .show()
        }
    }

    /**
     * 显示登录提示并跳转到登录页面
     */
    fun showLoginRequired() {
        AppDialog(this)
            .setTitleWithIcon("需要登录")
            .setLinkMessage("笔记功能需要登录后使用")
            .setConfirmButtonRes(AppStrings.go_login) { _, _ ->
                startActivity(Intent(this, LoginActivity::class.java))
                // Both buttons finish this activity, so it never stays open without a token.
                finish()
            }
            .setCancelButtonRes { _, _ ->
                finish()
            }
            .show()
    }

    /**
     * 显示同步进度弹窗
     */
    internal fun showSyncProgress() {
        // The dialog is built once and reused for later syncs; onDestroy drops it.
        if (progressDialog == null) {
            progressDialog = AppDialog(this)
                .setTitleWithIcon("正在同步")
                .setLinkMessage("正在同步离线笔记…")
        }
        // Made non-cancelable on every show so the user cannot dismiss it while a sync is in
        // progress.
        progressDialog?.setCancelable(false)
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.show()
    }

    /**
     * 关闭进度弹窗
     */
    internal fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * 页面销毁时清理资源
     */
    public override fun onDestroy() {
        super.onDestroy()

        progressDialog?.dismiss()
        // Releasing the reference keeps the destroyed activity from holding on to the dialog.
        progressDialog = null
    }


    /**
     * 启动手动同步流程
     */
    fun startManualSync() {
        lifecycleScope.launch {
            // lifecycleScope dispatches on the main thread immediately, so the flag is already set
            // before another click can be handled.
            syncing = true
            showSyncProgress()

            try {
                Log.i(TAG, "开始手动同步离线笔记")
                // NonCancellable lets the IO sync block run to completion even if the activity's
                // scope is cancelled. The result carries total, success and failed counts.
                val result = withContext(NonCancellable + Dispatchers.IO, NoteLoadCoroutine(this@NoteListActivity))

                // Success and failure toasts can both appear. For example, a total of 5 with 3
                // succeeded and 2 failed shows both messages. A total of 0 shows only the
                // nothing-to-sync toast.
                if (result.totalCount > 0) {
                    if (result.successCount > 0) {
                        ToastUtils.show(this@NoteListActivity, "已同步 ${result.successCount} 条笔记")
                        Log.i(TAG, "同步成功: ${result.successCount}/${result.totalCount}")
                    }
                    if (result.failedCount > 0) {
                        ToastUtils.show(this@NoteListActivity, "同步失败 ${result.failedCount} 条笔记")
                        Log.w(TAG, "同步失败: ${result.failedCount}/${result.totalCount}")
                    }
                } else {
                    ToastUtils.show(this@NoteListActivity, "没有待同步的离线笔记")
                    Log.d(TAG, "没有待同步的离线笔记")
                }

                // The list is refreshed only when the sync returns normally; if it throws, the
                // catch branch skips the refresh.
                viewModel.refresh()
            } catch (e: Exception) {
                Log.e(TAG, "手动同步失败", e)
                ToastUtils.show(this@NoteListActivity, "同步失败: ${e.message}")
            } finally {
                // Runs on success and on failure, so the flag and the progress dialog never stay
                // stuck.
                syncing = false
                dismissProgressDialog()
            }
        }
    }

    /**
     * 页面恢复时刷新数据（首次恢复除外）
     */
    public override fun onResume() {
        super.onResume()
        if (firstResumeDone) {
            viewModel.refresh()
        } else {
            firstResumeDone = true
        }
    }

    companion object {
        /**
         * PREFS is shared by the sort order and the first-guide flag.
         */
        private const val TAG = "NoteListActivity"
        private const val BATCH_SIZE_PLACEHOLDER = 3
        private const val PREFS = "note_preferences"
        private const val KEY_FIRST_GUIDE = "has_shown_first_guide"
        private const val KEY_SORT_ORDER = "note_sort_order_by"
    }
}
