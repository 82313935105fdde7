/*
 * Searches saved tally records by keyword in a selectable mode, lists the matches, and opens a
 * bottom sheet to view, edit or delete one record. Input goes from the search field through
 * performSearch into TallyViewModel. Its LiveData streams for results, mode, errors and messages
 * then drive the list, the field's hint, the result summary and the loading dialog. A mode change
 * clears the field, the keyword and the list. Each result update refreshes the summary and moves
 * accessibility focus to it. Deleting or editing a record sets RESULT_OK so the calling screen can
 * tell that data changed.
 */
package net.evnotec.tools.tally

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat
import java.text.NumberFormat
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityTallySearchBinding
import net.evnotec.tools.view.SingleButtonAdapter
import net.evnotec.tools.vo.tally.TallyInfo
import net.evnotec.tools.vo.tally.base.MultiItemTally
import app.dialog.LoadingDialog
import app.dialog.createLoadingDialog
import app.util2.KeyboardUtils
import app.util2.ScreenUtils
import datepicker.CustomDialog
import datepicker.DialogUtils.showMessageDialog

@AndroidEntryPoint
class TallySearchActivity : Hilt_TallySearchActivity() {

    companion object

    internal val binding by lazy { ActivityTallySearchBinding.inflate(layoutInflater) }

    /**
     * ViewModelLazy resolves the view model on first access from the store, factory and
     * creation-extras providers passed here, so the instance is shared across this activity's
     * observers.
     */
    internal val viewModel: TallyViewModel by ViewModelLazy(
        TallyViewModel::class,
        SearchViewModelStoreProvider(this),
        SearchDefaultFactoryProvider(this),
        SearchCreationExtrasProvider(null, this)
    )

    /**
     * Index of the current search mode; it is posted to searchMode at startup and passed to
     * SingleButtonAdapter as the preselected option in the mode dialog.
     */
    internal var selectedIndex = 0

    /**
     * Assigned near the end of onCreate; LiveData observers below read it only once the activity
     * is started, which is after this assignment.
     */
    internal lateinit var adapter: TallyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Must be created before any observer or performSearch runs, since all of them show or
        // dismiss it.
        loadingDialog = createLoadingDialog(this)

        // The result-count text opens the mode picker, while the cancel text runs a search rather
        // than closing the screen.
        binding.resultCountText.setOnClickListener(this::onSearchTypeClick)
        binding.cancelText.setOnClickListener(this::onSearchClick)
        binding.searchEdit.setOnEditorActionListener(this::onEditorAction)
        binding.listFab.setOnClickListener(this::onScrollTopClick)
        binding.listFab.attachToRecyclerView(binding.resultList, 20)

        // Every outcome from the view model (error, message or results) dismisses the loading
        // dialog that performSearch showed.
        viewModel.errorMessage.observe(this, FunctionObserver { errorMessage ->
            loadingDialog.dismiss()
            showMessageDialog(this, errorMessage)
        })
        viewModel.message.observe(this, FunctionObserver { message ->
            loadingDialog.dismiss()
        })
        // Switching mode resets the field, keyword and list, hides the summary, and swaps the
        // hint; indexes outside 0 to 2 keep the previous hint.
        viewModel.searchMode.observe(this, FunctionObserver { modeIndex ->
            binding.searchEdit.setText("")
            viewModel.lastKeyword = ""
            adapter.replaceItems(emptyList())

            updateEmptyState(true)
            when (modeIndex) {
                0 -> {
                    binding.searchEdit.hint = getString(R.string.hint_search_tally)
                }
                1 -> {
                    binding.searchEdit.hint = getString(R.string.hint_search_location)
                }
                2 -> {
                    binding.searchEdit.hint = getString(R.string.hint_search_notes)
                }
            }
        })
        // postValue delivers the initial mode asynchronously, so the reset above runs after
        // onCreate has finished and the adapter exists.
        viewModel.searchMode.postValue(selectedIndex)

        // Row clicks open the detail sheet; on delete, the row at the clicked position is removed
        // only after the view model's completion callback runs.
        adapter = TallyAdapter(mutableListOf()) { adapter, position ->
            val tallyInfo = adapter.items[position] as TallyInfo
            showTallyInfoSheet(tallyInfo) { clickInfo ->
                viewModel.deleteTallyInfo(clickInfo) {
                    adapter.items.removeAt(position)
                    adapter.notifyDataSetChanged()
                    // Tells the caller that records changed, even though this screen stays open.
                    setResult(RESULT_OK)
                }
            }
        }
        binding.resultList.adapter = adapter
        // An empty result still clears the list, and updateEmptyState(false) then shows the
        // no-result text instead of a count.
        viewModel.searchResults.observe(this, FunctionObserver {
            loadingDialog.dismiss()
            if (it.isNotEmpty()) {
                adapter.replaceItems(it)
            } else {
                adapter.replaceItems(emptyList())
            }

            updateEmptyState(false)
        })
    }

    private fun onSearchTypeClick(view: View) {
        showSearchTypeDialog()
    }

    private fun onSearchClick(view: View) {
        performSearch()
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the key-up event triggers a search, so a hardware Enter press does not search
        // twice. Soft-keyboard actions that arrive with a null event search once.
        if (event == null || event.action == KeyEvent.ACTION_UP) {
            performSearch()
        }
        return true
    }

    private fun onScrollTopClick(view: View) {
        binding.resultList.scrollToPosition(0)
    }

    /**
     * Shows the loading dialog, sends the raw field text to the view model, then hides the
     * keyboard; the dialog is dismissed by whichever LiveData answers.
     */
    private fun performSearch() {
        loadingDialog.show()
        viewModel.searchTally(binding.searchEdit.editableText.toString())
        KeyboardUtils.hideKeyboard(this)
    }

    private fun showSearchTypeDialog() {
        val options = resources.getStringArray(R.array.search_mode)
        //用自定义布局替换
        val view = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
        }
        CustomDialog(this)
            .setTitleResource(R.string.select_search_type)
            .setPositiveButton(android.R.string.cancel, this::dismissDialog)
            .addCustomView(view)
            .apply {
                show()
                view.adapter = SingleButtonAdapter(
                    options.asList(),
                    R.layout.i_search_type,
                    selectedIndex,
                    SearchItemTextBinder,
                    SearchTypePickerCallback(this, this@TallySearchActivity, options)
                )
            }
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Builds a fully expanded bottom sheet for one record, showing its amount, category, date and
     * notes; the edit and delete actions each close the sheet first.
     */
    internal fun showTallyInfoSheet(
        tallyInfo: TallyInfo,
        onDeleteListener: (TallyInfo) -> Unit
    ) {
        val dialog = BottomSheetDialog(this).apply {
            setTitle(R.string.tally_info)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        val contentView = layoutInflater.inflate(R.layout.d_bottom_sheet_tally_info, null)
        contentView.findViewById<View>(R.id.back_iv).setOnClickListener {
            dialog.dismiss()
        }
        val amountView = contentView.findViewById<TextView>(R.id.amount_tv)
        // Always two decimals, e.g. 12.5 becomes "12.50"; kind 0 prefixes "-" in dark green, any
        // other kind prefixes "+" in orange.
        val df = DecimalFormat("0.00")
        val amountText = df.format(tallyInfo.amount)
        val displayText = when (tallyInfo.kind) {
            0 -> {
                amountView.setTextColor(resources.getColor(R.color.greenDark))
                "-$amountText"
            }
            else -> {
                amountView.setTextColor(resources.getColor(R.color.orange))
                "+$amountText"
            }
        }
        amountView.text = displayText
        contentView.findViewById<TextView>(R.id.category_name_tv).text = tallyInfo.typeName
        // Month and day are joined without zero padding, so single-digit values stay one digit.
        val dateText = "${tallyInfo.year}/${tallyInfo.month}/${tallyInfo.day}"
        contentView.findViewById<TextView>(R.id.date_tv).text = dateText

        //编辑
        contentView.findViewById<View>(R.id.edit_tv).setOnClickListener {
            onEditClick(dialog, tallyInfo, it)
        }

        val notesLayout = contentView.findViewById<RelativeLayout>(R.id.note_info)
        // The notes row is hidden entirely when notes are empty, so no blank row appears.
        if (tallyInfo.notes.isNotEmpty()) {
            notesLayout.visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.note_tv).text = tallyInfo.notes
        } else {
            notesLayout.visibility = View.GONE
        }
        //删除
        contentView.findViewById<View>(R.id.delete_tv).setOnClickListener {
            showDeleteConfirm(dialog, onDeleteListener, tallyInfo, it)
        }
        dialog.setContentView(contentView)
        dialog.show()
    }

    /**
     * Asks for confirmation; only the positive button forwards the record to onDeleteListener,
     * through onDeleteConfirmed.
     */
    private fun showDeleteConfirm(
        dialog: BottomSheetDialog,
        onDeleteListener: (TallyInfo) -> Unit,
        tallyInfo: TallyInfo,
        it: View
    ) {
        CustomDialog(this)
            .setTitleText("确定要删除账单记录吗?")
            .setNegativeButton()
            .setPositiveButton { dl, index ->
                onDeleteConfirmed(dialog, onDeleteListener, tallyInfo, dl, index)
            }
            .show()
    }

    private fun onDeleteConfirmed(
        dialog: BottomSheetDialog,
        onDeleteListener: (TallyInfo) -> Unit,
        tallyInfo: TallyInfo,
        dl: DialogInterface,
        index: Int
    ) {
        // The sheet is closed before the listener starts the delete in the view model.
        dialog.dismiss()
        onDeleteListener(tallyInfo)
    }

    private fun onEditClick(sheet: BottomSheetDialog, tallyInfo: TallyInfo, it: View) {
        sheet.dismiss()
        val intent = TallyEditActivity.newIntent(this, tallyInfo)
        // The request code 101 must match the check in onActivityResult, or the refresh after
        // editing never happens.
        startActivityForResult(intent, 101)
    }

    /**
     * 让搜索结果提示获得辅助功能焦点
     */
    private fun requestAccessibilityFocus() {
        // Moves screen-reader focus to the result summary so its text is announced.
        binding.totalText.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, bundleOf())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // After a successful edit, the caller is told data changed, the stored keyword is cleared,
        // and the search reruns with the field's current text so the list reflects the edit.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            viewModel.lastKeyword = ""
            performSearch()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    internal lateinit var loadingDialog: LoadingDialog

    /**
     * Passing true hides the summary, as on a mode change; passing false shows either the
     * no-result text or the count and focuses it. It must only be called with false after
     * searchResults holds a value, because of the non-null assertions.
     */
    internal fun updateEmptyState(show: Boolean) {
        if (show) {
            binding.totalText.visibility = View.GONE
        } else {
            //清除输入框焦点
            binding.searchEdit.clearFocus()
            binding.totalText.visibility = View.VISIBLE
            if (viewModel.searchResults.value!!.isEmpty()) {
                binding.totalText.text = "没有搜索到相关结果"
            } else {
                binding.totalText.text = "共搜索到" + viewModel.searchResults.value!!.size + "条结果"
            }
            // Focus is requested 500 ms later, after the visibility and text change has been
            // posted to the view.
            binding.totalText.postDelayed({
                requestAccessibilityFocus()
            }, 500)
        }
    }

    /**
     * Holds a mutable list of multi-type items; only view type 1 is supported, and it is rendered
     * by TallyInfoViewHolder.
     */
    class TallyAdapter(
        var items: MutableList<MultiItemTally>,
        private val onClickListener: (TallyAdapter, Int) -> Unit
    ) : RecyclerView.Adapter<ViewHolder>() {
        /**
         * Clears and refills the same list instance in place, then redraws all rows, so callers
         * that hold items see the new contents.
         */
        fun replaceItems(types: List<MultiItemTally>) {
            items.clear()
            items.addAll(types)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int {
            return items[position].getItemType()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Rows of other types are never bound; onCreateViewHolder already throws for them.
            if (getItemViewType(position) == 1) {
                (holder as TallyInfoViewHolder).bind(items[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return when (viewType) {
                1 -> {
                    TallyInfoViewHolder.create(
                        parent,
                        this,
                        onClickListener
                    )
                }
                else -> {
                    // Any item type other than 1 stops the app here, so new item kinds need a
                    // holder branch first.
                    throw IllegalArgumentException("unknown view type $viewType")
                }
            }
        }


    }

    class TallyInfoViewHolder(
        view: View,
        tallyAdapter: TallyAdapter,
        onClickListener: (TallyAdapter, Int) -> Unit
    ) : ViewHolder(view) {

        init {
            itemView.setOnClickListener {
                // The position is read at click time, so it reflects the current adapter order
                // rather than the order at bind time.
                onClickListener(tallyAdapter, adapterPosition)
            }
        }

        fun bind(tally: MultiItemTally) {
            // Cast without a check, which is valid only because view type 1 is bound here.
            val tallyInfo = tally as TallyInfo
            val nameView = itemView.findViewById<TextView>(R.id.name_tv)
            nameView.text = tallyInfo.typeName//账单名称

            val noteView = itemView.findViewById<TextView>(R.id.note_tv)
            if (tallyInfo.notes.isNullOrEmpty()) {
                noteView.visibility = View.GONE
                // Text is also cleared, because the content description below appends
                // noteView.text; a recycled row would otherwise speak the notes of a previous
                // record.
                noteView.text = ""
            } else {
                noteView.visibility = View.VISIBLE
                noteView.text = tallyInfo.notes
            }

            //分类图标
            val iconView = itemView.findViewById<ImageView>(R.id.icon_iv)

            // The drawable is looked up by the name stored in the record; getIdentifier returns 0
            // when no drawable has that name.
            val resourceId =
                itemView.resources.getIdentifier(
                    tallyInfo.typeIconName,
                    "drawable",
                    itemView.context.packageName
                )
            iconView.setImageResource(resourceId)
            setIconSize(iconView)

            val amountView = itemView.findViewById<TextView>(R.id.amount_tv)
            val df: NumberFormat = DecimalFormat("0.00")

            if (tallyInfo.kind == 0) {//支出
                amountView.text = "-${df.format(tallyInfo.amount)}"
                amountView.setTextColor(itemView.resources.getColor(R.color.greenDark))
            } else {
                amountView.text = "+${df.format(tallyInfo.amount)}"
                amountView.setTextColor(itemView.resources.getColor(R.color.orange))
            }

            //朗读
            val content =
                nameView.text.toString() + " " + itemView.context.getString(
                    R.string.account_detail,
                    amountView.text.toString()
                ) + " " + noteView.text
            itemView.contentDescription = content
        }


        /**
         * Forces the icon to 42 dp square in pixels; reassigning layoutParams makes the view lay
         * out again with the new size.
         */
        fun setIconSize(iconView: View) {
            val params = iconView.layoutParams
            params.width = ScreenUtils.dpToPx(itemView.context, 42)
            params.height = ScreenUtils.dpToPx(itemView.context, 42)
            iconView.layoutParams = params
        }

        companion object {
            /**
             * Inflates the row without attaching it to the parent, as RecyclerView requires, and
             * ties the click handler to this adapter.
             */
            fun create(
                parent: ViewGroup,
                tallyAdapter: TallyAdapter,
                onClickListener: (TallyAdapter, Int) -> Unit
            ): TallyInfoViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.i_tally_info, parent, false)
                return TallyInfoViewHolder(view, tallyAdapter, onClickListener)
            }
        }
    }
}
