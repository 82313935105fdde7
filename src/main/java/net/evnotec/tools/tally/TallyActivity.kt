/*
 * Shows a bookkeeping screen: a list of income and expense records grouped under date headers,
 * plus income, expense and balance totals for everything, one year or one month. The activity
 * watches LiveData from TallyViewModel, copies the totals into the header and feeds the list to
 * TallyAdapter, which builds a date-header or record row for each item. The fields period, year
 * and month hold the current view, and reload() passes them back to the view model. Record
 * editing, search and the detail sheet's edit button all start their screens with request code
 * 101, and a successful result triggers reload(). The list is also refreshed when the
 * "tally_list_refresh" bus event fires.
 */
package net.evnotec.tools.tally

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import dagger.hilt.android.AndroidEntryPoint
import datepicker.CustomDialog
import app.dialog.LoadingDialog
import app.dialog.createLoadingDialog
import net.evnotec.tools.databinding.ActivityTallyBinding
import net.evnotec.tools.read.utils.EventObserver
import net.evnotec.tools.view.SingleButtonAdapter
import net.evnotec.tools.vo.tally.TallyDate
import net.evnotec.tools.vo.tally.TallyInfo
import net.evnotec.tools.vo.tally.base.MultiItemTally
import picker.DatePickerHelper
import resources.ArrayIds
import resources.ColorIds
import resources.DrawableIds
import resources.LayoutIds
import resources.StringIds
import resources.StyleIds
import resources.TokenManager
import resources.ViewIds
import app.ui.DialogHelper
import app.util2.DateUtils
import app.util2.PrefsUtils
import app.util2.ScreenUtils
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@AndroidEntryPoint
class TallyActivity : Hilt_TallyActivity() {
    internal val viewModel: TallyViewModel by viewModels()
    internal val binding by lazy { ActivityTallyBinding.inflate(layoutInflater) }
    internal lateinit var loadingDialog: LoadingDialog

    /**
     * Last totals received from the view model. Each total's observer updates its own field and
     * then works out the balance from both fields, so the balance is right whichever total arrives
     * last.
     */
    internal var income = 0.0
    internal var expense = 0.0
    /**
     * Also set to 0 when the summary shows all records. In that case year and month keep whatever
     * values they last had.
     */
    internal var period = 2// 1 year,2 month
    internal var year = 0
    internal var month = 0


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // All three screens started with request code 101 share this path, so any of them
        // returning RESULT_OK brings the list up to date.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            reload()
        }
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        loadingDialog = createLoadingDialog(this)

        // The stored display mode picks the starting period and defaults to 2 (monthly) when
        // nothing is stored. It also sets the adapter's period below, so it must be read before
        // the adapter is built.
        period = PrefsUtils.getDefaultPrefs(baseContext).getInt(getString(StringIds.tally_display_type_pref), 2)
        binding.backIcon.setOnClickListener { finish() }
        // Both the clear and the export actions first check for a login token and show a login
        // prompt instead when there is none.
        binding.helpIcon.setOnClickListener { if (hasAccountBook()) showClearDialog() }
        binding.calendarIcon.setOnClickListener { if (hasAccountBook()) exportData() }
        binding.addButton.setOnClickListener {
            startActivityForResult(
                Intent(
                    this,
                    TallyEditActivity::class.java
                ), 101
            )
        }
        binding.searchIcon.setOnClickListener {
            startActivityForResult(
                Intent(
                    this,
                    TallySearchActivity::class.java
                ), 101
            )
        }
        binding.chartIcon.setOnClickListener {
            startActivity(TallyStatisticActivity.createIntent(this, 0))
        }
        binding.settingIcon.setOnClickListener { showTypePicker() }
        // With period 0 no branch matches, and the summary observer also makes the label
        // unclickable. A year view opens a picker without months and a month view opens one with
        // months.
        binding.monthText.setOnClickListener {
            when (period) {
                1 -> pickDate(false)
                2 -> pickDate(true)
            }
        }

        // The click callback receives the adapter and the row position and casts the item to
        // TallyInfo. It only runs from record rows, because only TallyInfoViewHolder registers it.
        val adapter =
            TallyAdapter(mutableListOf(), period) { adapter: TallyAdapter, index: Int ->
                val tallyInfo = adapter.items[index] as TallyInfo
                showDetail(tallyInfo, TallyInfoSaver(this))
            }
        binding.recordList.adapter = adapter

        viewModel.tallyInfos.observe(
            this,
            LiveDataObserverAdapter(
                TallyListUpdater(adapter, this)
            )
        )
        viewModel.income.observe(this,
            LiveDataObserverAdapter { income ->
                this.income = income!!
                val decimalFormat = DecimalFormat("0.00")
                binding.incomeText.text = decimalFormat.format(income)
                binding.incomeText.contentDescription =
                    getString(StringIds.talk_two_decimal_place, decimalFormat.format(income))
                // Example: income 100.5 and a stored expense of 30.25 show the balance as "70.25".
                // DecimalFormat("0.00") always prints two decimals.
                binding.balanceText.text = decimalFormat.format(this.income - this.expense)
                binding.balanceText.contentDescription =
                    getString(
                        StringIds.talk_two_decimal_place,
                        decimalFormat.format(this.income - this.expense)
                    )
            })
        viewModel.expense.observe(this, LiveDataObserverAdapter { expense ->
            this.expense = expense!!
            val decimalFormat = DecimalFormat("0.00")
            binding.expenseText.text = decimalFormat.format(expense)
            binding.expenseText.contentDescription =
                getString(StringIds.talk_two_decimal_place, decimalFormat.format(expense))
            binding.balanceText.text = decimalFormat.format(this.income - this.expense)
            binding.balanceText.contentDescription =
                getString(
                    StringIds.talk_two_decimal_place,
                    decimalFormat.format(this.income - this.expense)
                )
        })
        // A finished restore only asks for fresh data. The totals then arrive through their own
        // observers.
        viewModel.restoreResult.observe(this, LiveDataObserverAdapter {
            reload()
        })

        // Each summary type relabels the header and sets how the month label can be used. Types 1
        // and 2 also reset year and month to today. Whatever the type, reload() runs at the end
        // with the new values.
        viewModel.summary.observe(
            this,
            LiveDataObserverAdapter { type ->
                when (type) {
                    0 -> {
                        binding.monthText.isClickable = false
                        binding.monthText.text = "全部账单"
                        binding.budgetUsedText.text = "总计支出"
                        binding.budgetText.text = "总计收入"
                        binding.budgetLeftText.text = "总计结余"
                        binding.monthText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }
                    1 -> {
                        binding.monthText.isClickable = true
                        binding.budgetUsedText.text = "年度支出"
                        binding.budgetText.text = "年度收入"
                        binding.budgetLeftText.text = "年度结余"
                        val curDate = Date()
                        val calendar = Calendar.getInstance()
                        calendar.time = curDate
                        year = calendar[Calendar.YEAR]
                        // Calendar.MONTH counts from zero, so March gives 2 and is stored as 3.
                        month = calendar[Calendar.MONTH] + 1
                        val dateStr =
                            DateUtils.formatDate(curDate.time, "yyyy年")
                        binding.monthText.text = dateStr
                        binding.monthText.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(this, DrawableIds.arrow),
                            null
                        )
                    }
                    2 -> {
                        binding.monthText.isClickable = true
                        binding.budgetUsedText.text = "月度支出"
                        binding.budgetText.text = "月度收入"
                        binding.budgetLeftText.text = "月度结余"
                        val curDate = Date()
                        val calendar = Calendar.getInstance()
                        calendar.time = curDate
                        year = calendar[Calendar.YEAR]
                        month = calendar[Calendar.MONTH] + 1
                        val dateStr =
                            DateUtils.formatDate(curDate.time, "yyyy年MM月")
                        binding.monthText.text = dateStr
                        binding.monthText.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(this, DrawableIds.arrow),
                            null
                        )
                    }
                }
                reload()
            }
        )
        // The value is posted only after the summary observer is registered, so the first header
        // setup and the first load happen through that observer, not directly in onCreate.
        viewModel.summary.postValue(period)

        observeRefreshEvent()
    }


    /**
     * Asks for confirmation, then shows the loading dialog and calls backupTally on the view
     * model. ToastOnUiThread is handed in as the callback for its result.
     */
    private fun showClearDialog() {
        CustomDialog(this)
            .setTitleText(getString(StringIds.tally_ask_confirm_value))
            .setNegativeButton()
            .setPositiveButton { _, _ ->
                loadingDialog.show()
                viewModel.backupTally(ToastOnUiThread(this))
            }.show()
    }


    /**
     * A token that is null or empty counts as logged out. The login alert is shown here, so
     * callers only need to check the result.
     */
    private fun hasAccountBook(): Boolean {
        if (TokenManager.getInstance().getToken().isNullOrEmpty()) {
            DialogHelper.showLoginAlert(this)
            return false
        }
        return true
    }

    /**
     * The event is tied to this activity's lifecycle and only triggers reload(). Its Boolean value
     * is not used.
     */
    private fun observeRefreshEvent() {
        LiveEventBus.get(
            "tally_list_refresh",
            Boolean::class.javaObjectType
        ).observe(
            this,
            EventObserver<Boolean> {
                reload()
            }
        )
    }

    private fun exportData() {
        loadingDialog.show()
        // launchWhenResumed pauses collection while the activity is not resumed. The loading
        // dialog shown before the launch stays up until the collector handles it.
        lifecycleScope.launchWhenResumed {
            viewModel.fetchBackupSettings().collect(HttpResultCollector(this@TallyActivity))
        }
    }


    /**
     * The picker starts at the view model's current end date. On a pick it stores the new end date
     * as "yyyyMMdd", saves year and month (month counted from one), shows the picker's own display
     * string and reloads.
     */
    private fun pickDate(showMonth: Boolean) {
        DatePickerHelper.showDatePicker(
            this, Date(viewModel.getEndDateMillis()), showMonth
        ) { date, displayStr ->
            viewModel.setEndDate(DateUtils.formatDate(date.time, "yyyyMMdd"))
            val calendar = Calendar.getInstance()
            calendar.time = date
            year =
                calendar[Calendar.YEAR]
            month =
                calendar[Calendar.MONTH] + 1
            binding.monthText.text = displayStr
            reload()
        }
    }

    private fun showTypePicker() {
        // The display-type names come from a string array. Their index order must match the period
        // values, because period is passed below as the selected position.
        val types = resources.getStringArray(ArrayIds.tally_diaplay_type).run {
            this.asList()
        }
        val recyclerView = RecyclerView(this)
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        val dialog = CustomDialog(this)
            .setTitleResource(StringIds.tally_select_list_display_mode)
            .setPositiveButton(
                android.R.string.cancel
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            .addCustomView(recyclerView)

        // The dialog is shown before the RecyclerView gets its adapter. The list fills in once the
        // adapter is attached.
        dialog.show()

        recyclerView.adapter = SingleButtonAdapter(
            types,
            LayoutIds.simple_single_choice,
            period,
            ItemTextSetter,
            KindSelectionListener(dialog, this)
        )
    }


    /**
     * Builds a fully expanded bottom sheet for one record. onDeleteListener is only called after a
     * second confirmation dialog, and the sheet is dismissed before the call.
     */
    internal fun showDetail(tallyInfo: TallyInfo, onDeleteListener: (TallyInfo) -> Unit) {
        val bottomSheetDialog = BottomSheetDialog(this, StyleIds.BottomSheetDialogStyle)
        bottomSheetDialog.setTitle(StringIds.tally_information_details)
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        @SuppressLint("InflateParams") val view =
            layoutInflater.inflate(LayoutIds.bottom_sheet_tally_info_detail, null)
        view.findViewById<View>(ViewIds.tally_info_detail_back_button)
            .setOnClickListener { bottomSheetDialog.dismiss() }

        val infoAmountTextView =
            view.findViewById<TextView>(ViewIds.tally_amount_text_view)
        val amount = DecimalFormat("0.00").format(tallyInfo.amount)
        val amountStr: String
        // Kind 0 counts as an expense and gets a minus sign and the outcome color. Every other
        // kind is shown as income with a plus sign.
        if (tallyInfo.kind == 0) {
            amountStr = "-$amount"
            infoAmountTextView.setTextColor(resources.getColor(ColorIds.bill_outcome))
        } else {
            amountStr = "+$amount"
            infoAmountTextView.setTextColor(resources.getColor(ColorIds.bill_income))
        }
        infoAmountTextView.text = amountStr
        view.findViewById<TextView>(ViewIds.tally_info_detail_info_type_text_view).text =
            tallyInfo.typeName
        // The parts are not zero-padded, so month 3, day 5 shows as ".../3/5".
        val dayStr = "${tallyInfo.year}/${tallyInfo.month}/${tallyInfo.day}"
        view.findViewById<TextView>(ViewIds.tally_date_text_view).text = dayStr
        view.findViewById<View>(ViewIds.tally_info_detail_edit_button).setOnClickListener {
            bottomSheetDialog.dismiss()
            // The edit screen also uses request code 101, so saving an edit reloads the list
            // through onActivityResult.
            startActivityForResult(
                TallyEditActivity.newIntent(
                    this,
                    tallyInfo
                ), 101
            )
        }

        val infoNotesRelativeSelection =
            view.findViewById<RelativeLayout>(ViewIds.tally_info_detail_notes_relative_layout)
        if (tallyInfo.notes.isNotEmpty()) {
            infoNotesRelativeSelection.visibility = View.VISIBLE
            view.findViewById<TextView>(ViewIds.tally_notes_text_view).text =
                tallyInfo.notes
        } else {
            infoNotesRelativeSelection.visibility = View.GONE
        }
        view.findViewById<View>(ViewIds.tally_info_detail_delete_button).setOnClickListener {
            CustomDialog(this)
                .setTitleText("确定要删除账单记录吗?")
                .setNegativeButton()
                .setPositiveButton { _, _ ->
                    bottomSheetDialog.dismiss()
                    onDeleteListener(tallyInfo)
                }.show()
        }

        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    /**
     * The click listener is set once when the holder is created and reads adapterPosition at click
     * time. A recycled holder therefore reports the row it currently shows.
     */
    class TallyInfoViewHolder(
        view: View,
        tallyAdapter: TallyAdapter,
        onClickListener: (TallyAdapter, Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        init {
            itemView.setOnClickListener {
                onClickListener(tallyAdapter, adapterPosition)
            }
        }

        fun bind(item: MultiItemTally) {
            val tallyInfo = item as TallyInfo
            val infoTypeName = itemView.findViewById<TextView>(ViewIds.tally_info_simple_type_text_view)
            infoTypeName.text = tallyInfo.typeName
            val infoNotes = itemView.findViewById<TextView>(ViewIds.tally_notes_text_view)
            // Views are reused, so the notes view is hidden and its text cleared for empty notes.
            // Otherwise the notes from a previously bound record would stay visible.
            if (tallyInfo.notes.isNullOrEmpty()) {
                infoNotes.visibility = View.GONE
                infoNotes.text = ""
            } else {
                infoNotes.visibility = View.VISIBLE
                infoNotes.text = tallyInfo.notes
            }
            val infoIcon = itemView.findViewById<ImageView>(ViewIds.tally_info_simple_image_view)
            // The icon is looked up by resource name at runtime, from the record's typeIconName
            // under the "drawable" type in the app package.
            infoIcon.setImageResource(
                itemView.resources.getIdentifier(
                    tallyInfo.typeIconName,
                    "drawable",
                    itemView.context.packageName
                )
            )
            resizeIcon(infoIcon)
            val infoAmountTextView = itemView.findViewById<TextView>(ViewIds.tally_amount_text_view)
            val decimalFormat = DecimalFormat("0.00")
            if (tallyInfo.kind == 0) {
                infoAmountTextView.text = "-${decimalFormat.format(tallyInfo.amount)}"
                infoAmountTextView.setTextColor(itemView.resources.getColor(ColorIds.bill_outcome))
            } else {
                infoAmountTextView.text = "+${decimalFormat.format(tallyInfo.amount)}"
                infoAmountTextView.setTextColor(itemView.resources.getColor(ColorIds.bill_income))
            }
            // The accessibility text joins the type name, the signed amount inside the two-decimal
            // string, and the notes when there are any.
            var contentDescription = infoTypeName.text.toString() + " " + itemView.context.getString(
                StringIds.talk_two_decimal_place, infoAmountTextView.text.toString()
            )
            if (!tallyInfo.notes.isNullOrEmpty()) {
                contentDescription += " ${tallyInfo.notes}"
            }
            itemView.contentDescription = contentDescription
        }

        /**
         * Forces both sides of the icon to 42dp, converted to pixels for the current screen
         * density.
         */
        fun resizeIcon(iconView: View) {
            val layoutParams = iconView.layoutParams
            layoutParams.width = ScreenUtils.dp2px(itemView.context, 42)
            layoutParams.height = ScreenUtils.dp2px(itemView.context, 42)
            iconView.layoutParams = layoutParams
        }

        companion object {
            fun create(
                parent: ViewGroup,
                tallyAdapter: TallyAdapter,
                onClickListener: (TallyAdapter, Int) -> Unit
            ): TallyInfoViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.recycler_tally_info, parent, false)
                return TallyInfoViewHolder(
                    view,
                    tallyAdapter,
                    onClickListener
                )
            }
        }
    }

    class TallyDateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Period 0 (all records) shows the full date. Other periods show only month and day, since
         * the year is already in the header. Both forms add the weekday name.
         */
        fun bind(item: MultiItemTally, period: Int) {
            val tallyDate = item as TallyDate
            val dateTextView = itemView.findViewById<TextView>(ViewIds.tally_date_text_view)
            val sumTextView = itemView.findViewById<TextView>(ViewIds.tally_amount_text_view)
            val dateStr = "${tallyDate.year}/${tallyDate.month}/${tallyDate.day}"
            try {
                // The date string is parsed back only to find the weekday. "EEEE" gives the full
                // weekday name in the default locale.
                val date = SimpleDateFormat("yyyy/MM/dd").parse(dateStr)
                val sdf = SimpleDateFormat("EEEE")
                val weekStr = sdf.format(date)
                dateTextView.text =
                    (if (period == 0) dateStr else "${tallyDate.month}月${tallyDate.day}日") + "," + weekStr
            } catch (pe: ParseException) {
                pe.printStackTrace()
            }

            val decimalFormat = DecimalFormat("0.00")
            // Only totals above zero are added. Example: income 12.5 and payout 0 give "
            // 收入:12.50元", and a day with both at zero shows an empty text.
            var sum = ""
            if (tallyDate.income > 0) {
                sum += " 收入:" + decimalFormat.format(tallyDate.income) + "元"
            }
            if (tallyDate.payout > 0) {
                sum += " 支出:" + decimalFormat.format(tallyDate.payout) + "元"
            }
            sumTextView.text = sum
        }

        companion object {
            fun create(parent: ViewGroup): TallyDateViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.recycler_tally_date, parent, false)
                return TallyDateViewHolder(view)
            }
        }
    }

    /**
     * Item type 1 is a record row (TallyInfo) and type 2 is a date header (TallyDate).
     * onBindViewHolder casts holders on the same codes, so the two when-blocks must stay in step.
     */
    class TallyAdapter(
        val items: MutableList<MultiItemTally>,
        var period: Int,
        val onClickListener: (TallyAdapter, Int) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The list passed to the constructor is emptied and refilled in place. This keeps the
         * items reference used by click callbacks valid, and notifyDataSetChanged redraws every
         * row.
         */
        fun setItems(items: List<MultiItemTally>) {
            this.items.clear()
            this.items += items
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].itemType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                1 -> (holder as TallyInfoViewHolder).bind(
                    items[position]
                )
                2 -> (holder as TallyDateViewHolder).bind(
                    items[position],
                    period
                )
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> {
                    TallyInfoViewHolder.create(
                        parent,
                        this,
                        onClickListener
                    )
                }
                2 -> {
                    TallyDateViewHolder.create(
                        parent
                    )
                }
                else -> throw IllegalArgumentException("unknown view type $viewType")
            }
        }
    }

    // 刷新某年，月数据
    internal fun reload() {
        // Sends the current period, year and month. For period 0 the year and month are the last
        // values set, not today's.
        viewModel.refreshTallyListByPeriod(period, year, month)
    }

    companion object
}
