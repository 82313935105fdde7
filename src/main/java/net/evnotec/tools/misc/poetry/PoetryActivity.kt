/*
 * Lets the user search poems by keyword within a chosen category, browse past entries, and
 * batch-delete them. A search sends the keyword and the category picked in the popup menu to
 * PoetryViewModel. Both of its paging flows feed the single poetryAdapter shown in searchList.
 * Every time the screen resumes, the stored entries are read again and shown through a fresh
 * HistoryAdapter. A long press or the delete button turns on selection mode, which
 * selectActionBarCallback and confirmDelete drive until exitSelectionMode ends it. Tapping a
 * search result opens the locally stored copy when there is one, otherwise the copy fetched from
 * the server.
 */
package net.evnotec.tools.misc.poetry

import android.annotation.SuppressLint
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.showLoadingDialog
import app.ui.createBannerAd
import extensions.handleHttpResultDefault
import app.ui.startIntent
import app.util2.AccessibilityHelper
import app.util2.ToastUtils
import net.evnotec.tools.utils.JsonUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import net.evnotec.tools.databinding.ActivityPoetrySearchBinding
import net.evnotec.tools.databinding.ItemLyricListBinding
import net.evnotec.tools.db.entities.Poetry
import net.evnotec.tools.read.utils.gone
import net.evnotec.tools.read.utils.hideKeyboard
import net.evnotec.tools.ui.weight.list.SingleChoiceAdapter
import net.evnotec.tools.view.EvnotecSelectActionBar
import paging.wrapWithFooter
import resources.ColorIds
import resources.LayoutIds
import resources.StringIds
import resources.UserManager
import splitties.init.appCtx
import ui.MessageDialog
import ui.SimpleTextWatcher
import utils.shortToast

@SuppressLint("NotifyDataSetChanged")
@AndroidEntryPoint
class PoetryActivity : Hilt_PoetryActivity() {
    /**
     * Inflated on first access; onCreate touches it first through setContentView, so every later
     * listener sees the same view tree.
     */
    private val binding: ActivityPoetrySearchBinding by lazy {
        ActivityPoetrySearchBinding.inflate(layoutInflater)
    }
    private val viewModel: PoetryViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.run {
            iconBack.setOnClickListener { finish() }
            clearText.setOnClickListener { binding.editSearchText.setText("") }
            actionButton.setOnClickListener { performSearch() }
            // Clearing the text also returns focus to the field, and the text watcher then swaps
            // the history list back in.
            clearText.setOnClickListener {
                binding.editSearchText.setText("")
                binding.editSearchText.requestFocus()
            }
            editSearchText.addTextChangedListener(searchTextWatcher)
            // Both the hardware Enter key and the keyboard's search action lead to performSearch.
            // Other keys return false so the field still handles them.
            editSearchText.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    performSearch()
                    return@setOnKeyListener true
                }
                false
            }
            editSearchText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    return@setOnEditorActionListener true
                }
                false
            }
            delete.setOnClickListener { enterSelectionMode() }
            selectActionBar.setCallBack(selectActionBarCallback)
            hintText.setOnClickListener { showCategoryMenu() }
            // VIP users get no banner; the container is hidden instead of left empty.
            if (UserManager.isVip()) {
                adContainer.gone()
            } else {
                adContainer.addView(this@PoetryActivity.createBannerAd())
            }
            // The footer wrapper is what searchList actually holds, so poetryAdapter is reached
            // through the field, not through searchList.adapter.
            searchList.adapter = poetryAdapter.wrapWithFooter()
        }


        // Each flow is collected in its own coroutine into the same adapter. collectLatest drops
        // an unfinished submit when that flow emits again, so the list shows whichever flow
        // emitted most recently.
        lifecycleScope.launch {
            viewModel.keywordPagingFlow.collectLatest { pagingData ->
                poetryAdapter.submitData(pagingData)
            }
        }

        lifecycleScope.launch {
            viewModel.typePagingFlow.collectLatest { pagingData ->
                poetryAdapter.submitData(pagingData)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The entries are read again on every resume, and a non-empty result replaces the
        // HistoryAdapter. An empty result keeps the old adapter and only hides the list.
        lifecycleScope.launch {
            val poetries = viewModel.getHistories()
            showHistories(poetries)
        }
    }

    /**
     * confirmDelete passes false, so after a deletion the toast is the only feedback and the close
     * announcement is skipped.
     */
    private fun exitSelectionMode(announce: Boolean = true) {
        binding.selectActionBar.visibility = View.GONE
        (binding.histories.adapter as? HistoryAdapter)?.run {
            selectionMode = false
            notifyDataSetChanged()
            // The delete button comes back only while entries remain, so it stays hidden once
            // everything has been removed.
            binding.delete.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
        }
        if (announce) {
            binding.selectActionBar.announceForAccessibility(getString(StringIds.announce_close_action_bar))
        }
    }

    private val searchTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            val content = binding.editSearchText.editableText.toString()
            binding.clearText.visibility = if (content.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Emptying the field switches back to the history view. Typing alone never shows
            // results; only performSearch does.
            if (content.isEmpty()) {
                setSearchContainerVisible(false)
            }
        }
    }

    private fun performSearch() {
        val keyword = binding.editSearchText.editableText.toString()
        // An empty keyword shows a toast and stops, leaving the views as they were.
        if (keyword.isEmpty()) {
            ToastUtils.showToast(this, StringIds.please_input_search_keyword)
            return
        }
        setSearchContainerVisible(true)
        // The category chosen in the menu only takes effect here. Picking a category without
        // searching does not refresh the results.
        viewModel.setFilter(keyword, category)
        binding.editSearchText.clearFocus()
        binding.editSearchText.hideKeyboard()
        updateSearchResultVisibility(false)
    }

    private fun updateSearchResultVisibility(isEmpty: Boolean) {
        binding.searchList.visibility = if (!isEmpty) View.VISIBLE else View.GONE
        binding.emptySearchList.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    private fun showHistories(histories: List<Poetry>) {
        if (histories.isEmpty()) {
            binding.emptyList.visibility = View.VISIBLE
            binding.histories.visibility = View.GONE
            binding.delete.visibility = View.GONE
        } else {
            binding.emptyList.visibility = View.GONE
            binding.histories.visibility = View.VISIBLE
            binding.delete.visibility = View.VISIBLE
            // A new adapter is built from a copy of the list, with selectionMode false and nothing
            // selected. The first lambda keeps the action bar's "count of total" in step, and the
            // trailing one runs on long press.
            binding.histories.adapter = HistoryAdapter(
                histories.toMutableList(),
                { count, total -> binding.selectActionBar.updateSelection(count, total) }
            ) { enterSelectionMode() }
        }
    }

    private val selectActionBarCallback = object : EvnotecSelectActionBar.SelectionCallback {
        // Does nothing if the history list has no HistoryAdapter yet.
        override fun remove() {
            val adapter =
                binding.histories.adapter as? HistoryAdapter ?: return
            confirmDelete(adapter)
        }

        override fun onSelectAllChanged(selectAll: Boolean) {
            (binding.histories.adapter as? HistoryAdapter)?.run {
                if (selectAll) selectAll() else clearSelection()
            }
        }

        override fun cancel() {
            exitSelectionMode()
        }
    }

    /**
     * The message shows how many entries are selected. The dialog's positive button deletes them
     * from storage in a coroutine and also removes the selected rows from the adapter at once.
     */
    fun confirmDelete(adapter: HistoryAdapter) {
        val title = getString(StringIds.confirm_batch_delete, adapter.selectedItems.size)
        val dialog = MessageDialog(this)
            .setMessage(title)
            .setNegativeButton()
            .setPositiveButton(StringIds.confirm) { _, _ ->
                lifecycleScope.launch {
                    val ids = adapter.selectedItems.map { it.id }
                    viewModel.deleteByIds(ids)
                }
                adapter.removeSelectedItems()
                // When the last entry is gone, showHistories(emptyList()) switches to the
                // empty-state view without replacing the adapter.
                if (adapter.items.isEmpty()) {
                    showHistories(emptyList())
                }
                appCtx.shortToast(getString(StringIds.delete_records_success))
                exitSelectionMode(false)
            }
        dialog.messageView.setTextColor(getColor(ColorIds.warning))
        dialog.show()
    }


    /**
     * A result with a null id is opened as id 0.
     */
    val poetryAdapter by lazy { PoetryAdapter(this) { _, poetry -> openPoetry(poetry.id ?: 0) } }

    // Opens the locally stored poetry if present, otherwise loads it from the server.
    fun openPoetry(id: Int) {
        lifecycleScope.launch {
            val localPoetry = viewModel.getLocalPoetry(id)
            if (localPoetry != null) {
                val resultJson = JsonUtils.toJson(localPoetry)
                startActivity(PoetryDetailActivity.createIntent(this@PoetryActivity, resultJson))
                return@launch
            }
            // The loading dialog covers only the server lookup, and it is dismissed before the
            // result is handled. That way it closes even when firstOrNull returns null because the
            // flow emitted nothing.
            val dialog = showLoadingDialog(this@PoetryActivity)
            val result = viewModel.findById(id).firstOrNull()
            dialog.dismiss()
            handleHttpResultDefault(result, onSuccess = { poetry: Poetry ->
                startActivity(
                    PoetryDetailActivity.createIntent(this@PoetryActivity, JsonUtils.toJson(poetry))
                )
            })
        }
    }

    /**
     * In selection mode, Back clears the search text and leaves selection mode without closing the
     * screen.
     */
    override fun onBackPressed() {
        val adapter = binding.histories.adapter
        if (adapter is HistoryAdapter && adapter.selectionMode) {
            binding.editSearchText.setText("")
            exitSelectionMode()
            return
        }
        super.onBackPressed()
    }

    /**
     * The search results and the history list are never visible together.
     */
    private fun setSearchContainerVisible(isShow: Boolean) {
        binding.searchContainer.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.historyContainer.visibility = if (!isShow) View.VISIBLE else View.GONE
    }

    /**
     * Kept across popups so the menu reopens with the last choice checked. It starts at 0 to match
     * category "all".
     */
    private var selectedCategoryIndex = 0


    private fun showCategoryMenu() {
        // The display names come from getDynastyNames, but category is looked up by the same index
        // in getTypeNames. The two lists must have the same order and length.
        val typeList = viewModel.getDynastyNames(applicationContext)
        val padding = ToastUtils.dp2px(this, 10)
        val recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@PoetryActivity)
            setPadding(padding, 0, padding, 0)
        }
        val popupWindow = PopupWindow(this)
        if (AccessibilityHelper.isPaneTitleSupported()) {
            recyclerView.accessibilityPaneTitle = "所有分类"
        }
        popupWindow.run {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            contentView = recyclerView
            setBackgroundDrawable(ColorDrawable(getColor(ColorIds.popup_background)))
            // Focusable lets the popup take key and accessibility focus. Since outside touches are
            // not enabled, the popup is closed by choosing an item.
            isFocusable = true
            isOutsideTouchable = false
        }
        val singleChoiceAdapter = SingleChoiceAdapter(
            items = typeList,
            choice = selectedCategoryIndex,
            style = 1004,
            itemClickedListener = { index ->
                selectedCategoryIndex = index
                category = viewModel.getTypeNames(applicationContext)[selectedCategoryIndex]
                binding.hintText.text = typeList[selectedCategoryIndex]
                popupWindow.dismiss()
            },
        )
        recyclerView.adapter = singleChoiceAdapter
        // The popup drops down from the category hint, aligned to its end edge.
        popupWindow.showAsDropDown(binding.hintText, 0, 0, Gravity.END)

    }

    /**
     * Any earlier selection is cleared, so a long press on an item in selection mode starts over
     * with only that item selected.
     */
    private fun enterSelectionMode() {
        (binding.histories.adapter as? HistoryAdapter)?.run {
            selectionMode = true
            selectedItems.clear()
            binding.selectActionBar.updateSelection(0, itemCount)
            notifyDataSetChanged()
        }
        binding.selectActionBar.visibility = View.VISIBLE
        binding.delete.visibility = View.GONE
        binding.selectActionBar.announceForAccessibility(getString(StringIds.announce_open_action_bar))
    }

    /**
     * Sent with every keyword search. The category popup sets it.
     */
    var category: String = "all"

    private val handler = Handler(Looper.getMainLooper())


    /**
     * Selection is tracked as a set of Poetry objects, not positions, so it survives row removal.
     * onCheckedChanged receives (selected count, total count) after each change.
     */
    class HistoryAdapter(
        val items: MutableList<Poetry>, private val onCheckedChanged: (Int, Int) -> Unit,
        private val onLongClicked: () -> Unit

    ) : RecyclerView.Adapter<LyricViewHolder>() {
        var selectionMode = false
        val selectedItems = HashSet<Poetry>()

        // The tap lambda toggles the poem's membership in the set. The long-press lambda first
        // calls onLongClicked, which in this activity clears the set, and then adds the pressed
        // item. With 5 entries, a long press therefore reports 1 of 5.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LyricViewHolder {
            return LyricViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.item_lyric_list, parent, false),
                {
                    if (selectedItems.contains(it)) selectedItems.remove(it) else selectedItems.add(it)
                    onCheckedChanged(selectedItems.size, items.size)
                },
                {
                    onLongClicked()
                    selectedItems.add(items[it])
                    onCheckedChanged(selectedItems.size, items.size)
                }
            )
        }

        override fun onBindViewHolder(holder: LyricViewHolder, position: Int) {
            // Rows are rebound after every notifyDataSetChanged, which is how selection-mode and
            // select-all changes reach the checkboxes.
            holder.bind(items[position], selectionMode, selectedItems.contains(items[position]))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun selectAll() {
            selectedItems.addAll(items)
            onCheckedChanged(selectedItems.size, items.size)
            notifyDataSetChanged()
        }

        fun clearSelection() {
            selectedItems.clear()
            onCheckedChanged(selectedItems.size, items.size)
            notifyDataSetChanged()
        }

        // index counts only kept items, so it stays equal to the row's current position in the
        // shrinking list. For items [A,B,C] with A and C selected: A is removed at 0, B moves to
        // 1, and C is removed at 1.
        fun removeSelectedItems() {
            val itemIterator = items.iterator()
            var index = 0
            while (itemIterator.hasNext()) {
                val poetry = itemIterator.next()
                if (selectedItems.contains(poetry)) {
                    itemIterator.remove()
                    notifyItemRemoved(index)
                } else {
                    index++
                }
            }
            // Cleared afterwards so stale entries cannot count toward the next selection.
            selectedItems.clear()
        }
    }

    class LyricViewHolder(
        view: View,
        private val onCheckedChanged: (Poetry) -> Unit,
        private val onLongClicked: (Int) -> Unit,
    ) : RecyclerView.ViewHolder(view) {
        private val binding = ItemLyricListBinding.bind(view)

        @SuppressLint("SetTextI18n")
        fun bind(poetry: Poetry, selectionMode: Boolean, selected: Boolean) {
            // The label joins title, dynasty and writer with " - " separators.
            val presentTitle = poetry.title + " - " + poetry.dynasty + " - " + poetry.writer
            binding.cbSelect.visibility = if (selectionMode) View.VISIBLE else View.GONE
            binding.cbSelect.isChecked = selected
            binding.text.text = presentTitle
            binding.root.setOnClickListener {
                // selectionMode is captured when the row is bound, so a tap follows the mode of
                // the last bind. The checkbox is flipped here for instant feedback, and the
                // adapter updates the set.
                if (selectionMode) {
                    binding.cbSelect.isChecked = !binding.cbSelect.isChecked
                    onCheckedChanged(poetry)
                } else {
                    // Outside selection mode, a tap opens the stored copy directly from the row,
                    // with no server lookup.
                    startIntent(
                        PoetryDetailActivity.createIntent(
                            binding.root.context,
                            JsonUtils.toJson(poetry)
                        )
                    )
                }
            }
            binding.root.setOnLongClickListener {
                // The adapter position is read when the press happens, so the right item is used
                // even after removals have shifted rows.
                onLongClicked(absoluteAdapterPosition)
                true
            }
        }
    }

}
