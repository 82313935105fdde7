/*
 * Drug lookup screen with two panes: a list of history entries and a paged list of search results,
 * swapped by setSearchVisible. Submitting a keyword calls the view model's search, whose paging
 * flow feeds drugAdapter, and the load states then choose between the results, the empty view or
 * an error dialog. History is reloaded on every resume into a fresh HistoryAdapter, which holds
 * the selection set and the select-mode flag. The activity toggles that mode from the delete
 * button, long presses, the action bar and Back, and deletes selected rows from the adapter and
 * through the view model. A category popup picks an index into the view model's parallel name and
 * value lists.
 */
package net.evnotec.tools.misc.drug

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityPoetrySearchBinding
import net.evnotec.tools.databinding.ItemLyricListBinding
import net.evnotec.tools.db.entities.Drug
import net.evnotec.tools.read.utils.hideKeyboard
import net.evnotec.tools.read.utils.setupAsTab
import net.evnotec.tools.ui.login.LoginActivity
import net.evnotec.tools.ui.weight.list.SingleChoiceAdapter
import net.evnotec.tools.view.EvnotecSelectActionBar
import paging.wrapWithFooter
import app.ui.startIntent
import app.util2.AccessibilityHelper
import net.evnotec.tools.utils.JsonUtils
import app.util2.ToastUtils
import ui.MessageDialog
import ui.SimpleTextWatcher

@AndroidEntryPoint
class DrugActivity : Hilt_DrugActivity() {
    /**
     * Lazy so that the inflated layout exists before setContentView in onCreate, and every
     * callback below shares that one binding.
     */
    val binding by lazy { ActivityPoetrySearchBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<DrugViewModel>()
    /**
     * Position in both getCategoryNames and getCategoryValues. It starts at 0, which the popup
     * shows as the current choice.
     */
    private var selectedCategoryIndex = 0
    /**
     * Holds the value taken from getCategoryValues at selectedCategoryIndex when a category is
     * picked.
     */
    private var category: String = "all"
    private var selectMode = false
    private val handler = Handler(Looper.getMainLooper())

    private val searchTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            // Reads the field directly rather than s. An empty keyword hides the clear button and
            // switches back to the history pane, so clearing the text by any route leaves search
            // mode.
            val keyword = binding.editSearchText.editableText.toString()
            binding.clearText.visibility = if (keyword.isNotEmpty()) View.VISIBLE else View.GONE
            if (keyword.isEmpty()) {
                setSearchVisible(false)
            }
        }
    }

    /**
     * Routes action bar events to whatever HistoryAdapter is current. The as? casts turn every
     * action into a no-op while the history list has no HistoryAdapter.
     */
    private val selectActionBarCallback = object : EvnotecSelectActionBar.SelectionCallback {
        override fun onSelectAllChanged(isAllSelected: Boolean) {
            if (isAllSelected) {
                (binding.histories.adapter as? HistoryAdapter)?.selectAll()
            } else {
                (binding.histories.adapter as? HistoryAdapter)?.clearSelection()
            }
        }

        override fun cancel() {
            exitSelectMode()
        }

        // Only asks for confirmation; the rows are removed in the dialog's positive button.
        override fun remove() {
            (binding.histories.adapter as? HistoryAdapter)?.let {
                showDeleteConfirm(it)
            }
        }
    }


    private fun performSearch() {
        val keyword = binding.editSearchText.editableText.toString()
        // An empty keyword only shows a toast and leaves both panes as they are.
        if (keyword.isEmpty()) {
            ToastUtils.showToast(this, R.string.please_input_keywords)
            return
        }
        setSearchVisible(true)
        viewModel.search(keyword)
        binding.editSearchText.clearFocus()
        binding.editSearchText.hideKeyboard()
        // Shows the result list at once. The load-state listener in onCreate switches to the empty
        // view once the refresh finishes with no items.
        toggleSearchResults(false)
    }

    private fun toggleSearchResults(isEmpty: Boolean) {
        binding.searchList.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.emptySearchList.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * The code picks the buttons: 401 offers a recharge toast, 403 a membership prompt that opens
     * LoginActivity, and any other value a single button. The load-state listener passes 0, so
     * paging errors get the plain dialog with the error message.
     */
    fun showError(code: Int, msg: String) {
        val mDialog = MessageDialog(this).setMessage(msg)
        when (code) {
            401 -> mDialog.setPositiveButton(R.string.recharge) { _, _ ->
                ToastUtils.showTextToast(this, "请前往星河助手充值成为会员")
            }.setNegativeButton()

            403 -> mDialog.setLinkMessage("药品查询仅支持会员使用")
                .setPositiveButton(R.string.join_membership) { _, _ ->
                    startActivity(Intent(this, LoginActivity::class.java))
                }.setNegativeButton()

            else -> mDialog.setPositiveButton()
        }
        mDialog.show()
    }

    /**
     * Called from onResume with fresh data. Each call builds a new HistoryAdapter over a new
     * mutable copy of the list, so the previous adapter's selection and select-mode flag are
     * dropped.
     */
    fun showHistories(histories: List<Drug>) {
        if (histories.isEmpty()) {
            binding.emptyList.visibility = View.VISIBLE
            binding.histories.visibility = View.GONE
            binding.delete.visibility = View.GONE
        } else {
            binding.emptyList.visibility = View.GONE
            binding.histories.visibility = View.VISIBLE
            binding.delete.visibility = View.VISIBLE
            binding.histories.adapter = HistoryAdapter(histories.toMutableList(), { isChecked, totalCount ->
                binding.selectActionBar.updateSelection(isChecked, totalCount)
            }, {
                enterSelectMode()
            })
        }
    }

    fun openDrugDetail(drug: Drug) {
        lifecycleScope.launch {
            // Prefers the copy stored under the same id. When none exists, the drug passed in is
            // serialised instead, so the detail screen receives JSON of one Drug either way.
            val storedDrug = viewModel.getDrugById(drug.id)
            if (storedDrug == null) {
                startActivity(
                    DrugDetailActivity.createIntent(
                        this@DrugActivity,
                        JsonUtils.toJson(drug)
                    )
                )
            } else {
                startActivity(
                    DrugDetailActivity.createIntent(
                        this@DrugActivity,
                        JsonUtils.toJson(storedDrug)
                    )
                )
            }
        }
    }

    fun showDeleteConfirm(adapter: HistoryAdapter) {
        // The count is taken when the dialog opens and fills the confirm message.
        val selectedCount = adapter.selectedItems.size
        val msg = getString(R.string.message_dialog_delete_confirm, selectedCount)
        val mDialog =
            MessageDialog(this).setMessage(msg).setNegativeButton()
                .setPositiveButton(R.string.delete) { _, _ ->
                    lifecycleScope.launch {
                        // The ids must be read before removeSelected clears selectedItems.
                        // lifecycleScope runs on Dispatchers.Main.immediate, so when this is
                        // called on the main thread, the block runs up to its first suspension
                        // before the lines after launch.
                        val ids = adapter.selectedItems.map { it.id }
                        viewModel.deleteDrugHistory(ids)
                    }
                    // The rows leave the screen at once, without waiting for the database delete.
                    adapter.removeSelected()
                    val items = adapter.items
                    // When nothing is left, showHistories with an empty list shows the empty view
                    // and hides the list and the delete button.
                    if (items.isEmpty()) {
                        showHistories(listOf())
                    }
                    ToastUtils.showTextToast(this, getString(R.string.drug_delete_success))
                    // No exit announcement here, since the success toast already reports the
                    // change.
                    exitSelectMode(false)
                }
        mDialog.messageView.setTextColor(getColor(R.color.warning_text))
        mDialog.show()
    }

    fun setSearchVisible(isShow: Boolean) {
        binding.searchContainer.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.historyContainer.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    /**
     * Clears any old selection and resets the action bar to 0 of itemCount. notifyDataSetChanged
     * rebinds every row so the checkboxes appear, because each holder reads selectMode only when
     * bound.
     */
    fun enterSelectMode() {
        (binding.histories.adapter as? HistoryAdapter)?.let {
            it.selectMode = true
            it.selectedItems.clear()
            binding.selectActionBar.updateSelection(0, it.itemCount)
            it.notifyDataSetChanged()
        }
        binding.selectActionBar.visibility = View.VISIBLE
        // The delete button is hidden while the action bar offers removal.
        binding.delete.visibility = View.GONE
        binding.selectActionBar.announceForAccessibility(getString(R.string.enter_edit_mode))
    }

    fun exitSelectMode(announce: Boolean = true) {
        binding.selectActionBar.visibility = View.GONE
        (binding.histories.adapter as? HistoryAdapter)?.let {
            it.selectMode = false
            it.notifyDataSetChanged()
            // The delete button reappears only if rows remain. For example, after deleting 3 of 3
            // rows it stays hidden.
            binding.delete.visibility =
                if (it.items.isNotEmpty()) View.VISIBLE else View.GONE
        }
        if (announce) {
            binding.selectActionBar.announceForAccessibility(getString(R.string.exit_edit_mode))
        }
    }

    private fun showCategoryPopup() {
        // These names fill the list, and the matching value comes from getCategoryValues at the
        // same index, so both lists need the same order and length.
        val items = viewModel.getCategoryNames(applicationContext)
        val padding = ToastUtils.dp2px(this, 10)
        val rv = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            setPadding(padding, 0, padding, 0)
        }
        val popupWindow = PopupWindow(this).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            contentView = rv
            setBackgroundDrawable(ColorDrawable(getColor(R.color.popup_background)))
            // Focusable so that the popup receives key events such as Back while it is shown.
            isFocusable = true
            isOutsideTouchable = false
            if (AccessibilityHelper.isAccessibilityEnabled()) {
                rv.accessibilityPaneTitle = "所有分类"
            }
        }
        val selectAdapter =
            SingleChoiceAdapter(items, selectedCategoryIndex, R.id.action_select) { index ->
                selectedCategoryIndex = index
                // Choosing row 2, for example, stores index 2, takes the value at index 2 and
                // shows the name at index 2 in hintText before closing.
                category = viewModel.getCategoryValues(applicationContext)[selectedCategoryIndex]
                binding.hintText.text = items[selectedCategoryIndex]
                popupWindow.dismiss()
            }
        rv.adapter = selectAdapter
        // Anchored below hintText and aligned to its end edge.
        popupWindow.showAsDropDown(binding.hintText, 0, 0, Gravity.END)
    }

    /**
     * Owns the mutable history list and the selection. It reports (selected count, total count)
     * through onCheckedChanged and long presses through onLongClicked.
     */
    class HistoryAdapter(
        val items: MutableList<Drug>,
        private val onCheckedChanged: (Int, Int) -> Unit,
        private val onLongClicked: () -> Unit
    ) :
        RecyclerView.Adapter<HistoryViewHolder>() {
        var selectMode = false
        /**
         * Membership uses Drug's equals and hashCode, so rows that compare equal are selected,
         * unselected and removed together.
         */
        val selectedItems = HashSet<Drug>()
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int,
        ): HistoryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_lyric_list, parent, false)
            // A tap in select mode flips the drug's membership and reports the new count, so 2 of
            // 5 becomes 3 of 5.
            return HistoryViewHolder(view, { drug ->
                if (selectedItems.contains(drug)) {
                    selectedItems.remove(drug)
                } else {
                    selectedItems.add(drug)
                }
                onCheckedChanged(selectedItems.size, items.size)
            }, { position ->
                onLongClicked()
                selectedItems.add(items[position])
                onCheckedChanged(selectedItems.size, items.size)
            })
        }

        override fun onBindViewHolder(
            holder: HistoryViewHolder, position: Int,
        ) {
            val item = items[position]
            // selectMode and the checked state are copied into the holder at bind time, so
            // changing either needs a rebind.
            holder.bind(item, selectMode, selectedItems.contains(item))
        }

        /**
         * Walks with an iterator so that items can be removed while looping, and i tracks the
         * adapter position after earlier removals. With A, B, C and A, C selected, it notifies
         * removal at 0 and then at 1, because B has moved to position 0.
         */
        fun removeSelected() {
            val it = items.iterator()
            var i = 0
            while (it.hasNext()) {
                val history = it.next()
                if (selectedItems.contains(history)) {
                    it.remove()
                    notifyItemRemoved(i)
                } else {
                    // Only advance past items that stay in the list
                    i++
                }
            }
            // Cleared only after the loop, since the loop tests each row against the set.
            selectedItems.clear()
        }

        fun selectAll() {
            selectedItems.addAll(items)
            // Reports n of n, so the action bar can show every row as selected.
            onCheckedChanged(selectedItems.size, items.size)
            notifyDataSetChanged()
        }

        fun clearSelection() {
            selectedItems.clear()
            onCheckedChanged(selectedItems.size, items.size)
            notifyDataSetChanged()
        }
    }

    class HistoryViewHolder(
        view: View,
        private val onCheckedChanged: (Drug) -> Unit,
        private val onLongClicked: (Int) -> Unit
    ) :
        RecyclerView.ViewHolder(view) {
        val binding = ItemLyricListBinding.bind(view)
        fun bind(drug: Drug, selectMode: Boolean, checked: Boolean) {
            // The row label joins the name and the manufacturer with a dash.
            val text = "${drug.drugName} - ${drug.manu}"
            binding.run {
                cbSelect.visibility = if (selectMode) View.VISIBLE else View.GONE
                cbSelect.isChecked = checked
                this.text.text = text
                root.setOnClickListener {
                    // The checkbox and the adapter's set flip together, so they stay in step as
                    // long as the box was bound from the set.
                    if (selectMode) {
                        cbSelect.isChecked = !cbSelect.isChecked
                        onCheckedChanged(drug)
                    } else {
                        // Outside select mode, a tap opens the detail screen with this drug as
                        // JSON, skipping the stored-copy lookup that openDrugDetail does.
                        startIntent(
                            DrugDetailActivity.createIntent(
                                root.context,
                                JsonUtils.toJson(drug)
                            )
                        )
                    }
                }
                root.setOnLongClickListener {
                    // Returns true so that the long press is consumed.
                    onLongClicked(absoluteAdapterPosition)
                    true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.emptyList.text = getString(R.string.history)
        binding.emptySearchList.text = getString(R.string.empty_text)
        binding.iconBack.setOnClickListener { finish() }
        binding.hintText.setupAsTab()
        binding.clearText.setOnClickListener {
            binding.editSearchText.setText("")
        }
        binding.actionButton.setOnClickListener { performSearch() }
        // A view keeps one click listener, so this one, which also refocuses the field, replaces
        // the one set above.
        binding.clearText.setOnClickListener {
            binding.editSearchText.setText("")
            binding.editSearchText.requestFocus()
        }
        binding.editSearchText.addTextChangedListener(searchTextWatcher)
        // The Enter key and the IME search action both end in performSearch.
        binding.editSearchText.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                performSearch()
                true
            } else {
                false
            }
        }
        binding.editSearchText.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                true
            } else {
                false
            }
        }
        binding.delete.setOnClickListener {
            enterSelectMode()
        }
        binding.selectActionBar.setCallBack(selectActionBarCallback)

        binding.hintText.setOnClickListener {
            showCategoryPopup()
        }
        // Only the refresh state is checked. An error opens the dialog with code 0, and a finished
        // load shows the empty view when no item arrived.
        drugAdapter.addLoadStateListener { loadStates ->
            lifecycleScope.launch {
                val refresh = loadStates.refresh
                if (refresh is LoadState.Error) {
                    showError(0, refresh.error.message.orEmpty())
                } else if (refresh is LoadState.NotLoading) {
                    toggleSearchResults(drugAdapter.itemCount == 0)
                }
            }
        }
        binding.searchList.adapter = drugAdapter.wrapWithFooter()
        lifecycleScope.launch {
            // collectLatest cancels the work for an older PagingData when a new search emits.
            viewModel.searchResults.collectLatest { pagingData ->
                drugAdapter.submitData(pagingData)
                toggleSearchResults(drugAdapter.itemCount == 0)
            }
        }
    }


    /**
     * Lazy, and first used in onCreate; a tapped result goes through openDrugDetail.
     */
    val drugAdapter by lazy {
        DrugAdapter(this) { _, drug -> openDrugDetail(drug) }
    }

    override fun onResume() {
        super.onResume()
        // Reloads history each time the activity resumes, replacing the adapter.
        lifecycleScope.launch {
            val histories = viewModel.getHistories()
            showHistories(histories)
        }
    }

    override fun onBackPressed() {
        val adapter = binding.histories.adapter
        if (adapter is HistoryAdapter) {
            // In select mode Back only leaves that mode. Clearing the text also fires the watcher,
            // which returns to the history pane.
            if (adapter.selectMode) {
                binding.editSearchText.setText("")
                exitSelectMode()
                return
            }
        }
        super.onBackPressed()
    }
}
