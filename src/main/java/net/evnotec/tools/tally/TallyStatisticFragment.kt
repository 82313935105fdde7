/*
 * Shows the statistics screen for one tally kind: a period picker plus a list of per-day or
 * per-month amounts, then a ranking title and ranked entries with their share of the total.
 * onViewCreated reads the kind and observes the activity-scoped view model's statistic type. Types
 * 0 and 1 load entries and turn them into period labels with periodsOf. Type 2 follows the custom
 * date range instead. bindRange and bindSummary run three queries concurrently on the IO
 * dispatcher, join their results on the main thread, and give them to the adapter, which picks a
 * view holder by each item's itemType.
 */
package net.evnotec.tools.tally

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import datepicker.CustomDialog
import tallyperiod.CustomDateRange
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentTallyStatisticBinding
import net.evnotec.tools.view.SingleButtonAdapter
import net.evnotec.tools.vo.tally.TallyDateAmount
import net.evnotec.tools.vo.tally.TallyInfo
import net.evnotec.tools.vo.tally.TallyRank
import net.evnotec.tools.vo.tally.TallyTitle
import net.evnotec.tools.vo.tally.base.MultiItemTally
import app.util2.ScreenUtils

@AndroidEntryPoint
class TallyStatisticFragment : Hilt_TallyStatisticFragment(R.layout.fragment_tally_statistic) {

    /**
     * Backing field for binding, set in onCreateView.
     */
    private var _binding: FragmentTallyStatisticBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView has assigned _binding.
     */
    internal val binding
        get() = _binding!!

    /**
     * Read from the "kind" argument in onViewCreated. 0 selects the tally_in header and one
     * ranking title, and any other value selects the other pair.
     */
    internal var kind = 0
    /**
     * Scoped to the hosting activity, so every fragment of that activity using activityViewModels
     * shares this instance and its kind and customRange data.
     */
    internal val viewModel by activityViewModels<TallyViewModel>()

    //月或者日
    internal var items = ArrayList<String>()
    /**
     * Assigned in onViewCreated and later refilled through update. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var adapter: TallyStatisticAdapter

    //筛选的下标
    internal var selectedPosition = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentTallyStatisticBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was created without arguments, so newInstance is
        // the expected way to build it. A missing key reads as 0.
        kind = requireArguments().getInt("kind")
        if (kind == 0) {
            binding.textView.text=getString(R.string.tally_in)
        }else{
            binding.textView.text=getString(R.string.tally_out)
        }
        // Observed with the view's lifecycle as owner, so this stops firing when the view is destroyed;
        // every change of type resets the period selection to the first entry.
        viewModel.kind.observe(viewLifecycleOwner, FunctionObserver { type ->
            selectedPosition = 0
            when (type) {
                // Type 1 groups the loaded entries by year and type 0 by month. The resulting
                // labels go to PeriodListObserver.
                0, 1 -> {
                    viewModel.loadTallyInfos(kind) { infos ->
                        PeriodListObserver(this@TallyStatisticFragment)(periodsOf(infos, type == 1))
                    }
                }
                // Each time the type becomes 2, another observer is registered on customRange for
                // the view's lifecycle.
                2 -> {
                    viewModel.customRange.observe(
                        viewLifecycleOwner,
                        FunctionObserver(RecordObserver(this@TallyStatisticFragment))
                    )
                }
            }
        })
        binding.secondLayout.setOnClickListener {
            showSelectDialog()
        }
        // The adapter starts empty. Rows appear only after one of the bind methods finishes its
        // queries.
        adapter = TallyStatisticAdapter(ArrayList())
        binding.recyclerView.adapter = adapter
        // Posting 0 starts with the first statistic type, which loads the periods for this kind; a
        // type already chosen (kept across recreation) stays.
        if (viewModel.kind.value == null) viewModel.kind.postValue(0)
    }

    /**
     * Builds the period picker as a plain RecyclerView inside a CustomDialog. Its only button
     * dismisses the dialog without changing anything.
     */
    private fun showSelectDialog() {
        val selectView = RecyclerView(requireActivity()).apply {
            layoutManager = LinearLayoutManager(context)
        }
        val dialog = CustomDialog(requireActivity())
            .setTitleResource(R.string.tally_period)
            .setPositiveButton(android.R.string.cancel) { di, _ -> di.dismiss() }
            .addCustomView(selectView)
        dialog.show()
        // The list shows the current items with selectedPosition marked. PeriodSelectListener
        // receives the dialog, so it can close it after a pick.
        selectView.adapter =
            SingleButtonAdapter(
                items,
                R.layout.recyclerview_item_single_button,
                selectedPosition,
                LabelBinder,
                PeriodSelectListener(dialog, this@TallyStatisticFragment)
            )
    }

    /** The periods the entries fall in, newest first: "2024年3月" by month, "2024年" by year. */
    internal fun periodsOf(infos: List<TallyInfo>, byYear: Boolean): ArrayList<String> {
        val periods = ArrayList<String>()
        // Sorting newest first before deduplicating keeps the first occurrence of each label in
        // descending order. For example, entries dated March 5, March 1 and February 10 of one
        // year give two month labels, March then February.
        infos.sortedByDescending { it.noteDate }.forEach {
            val period = if (byYear) "${it.year}年" else "${it.year}年${it.month}月"
            // contains is a linear scan, so building the list is quadratic in the number of
            // distinct periods.
            if (!periods.contains(period)) periods.add(period)
        }
        return periods
    }

    /**
     * Handles a custom date range. The label is shown at once, and the rows follow after the
     * queries below complete.
     */
    internal fun bindSummary(range: CustomDateRange) {
        binding.statisticTextView.text = range.displayText()
        GlobalScope.launch(Dispatchers.IO) { //子线程运行任务
            try {
                // The list is filled on the IO thread and then handed whole to the main-thread
                // block, so the UI never sees it half built.
                val datas = AtomicReference<ArrayList<MultiItemTally>?>(ArrayList())
                // The three async children start together. The count and total results are awaited
                // here, while the average deferred is passed on unawaited.
                val dateAmounts = async(
                    block = QueryCountBlock(this@TallyStatisticFragment, range)
                ) //创建子任务
                val ranks = async(
                    block = QueryTotalBlock(this@TallyStatisticFragment, range)
                )
                val total = AtomicReference<Deferred<*>?>(
                    async(block = QueryAverageBlock(this@TallyStatisticFragment, range))
                )
                // Row order is fixed: date amounts, then one TallyTitle, then the ranks. The
                // adapter relies on this sequence of item types.
                datas.get()!!.addAll(dateAmounts.await())
                if (kind == 0) {
                    datas.get()!!.add(TallyTitle(title = "支出排行"))

                } else {
                    datas.get()!!.add(TallyTitle(title = "收入排行"))
                }

                datas.get()!!.addAll(ranks.await())

                // Switches to the main thread, where AwaitAndAddValue gets the assembled rows and
                // the pending average.
                withContext(
                    Dispatchers.Main,
                    AwaitAndAddValue(
                        this@TallyStatisticFragment,
                        datas,
                        total
                    )
                )
            } catch (e: Exception) {
                // Any exception thrown inside the try is printed, and the list is left as it was.
                e.printStackTrace()
            }
        }
    }

    /**
     * Expects a label made by periodsOf. For example, "2024年3月" splits into "2024" and "3月",
     * giving year 2024 and month 3. "2024年" splits into "2024" and "", giving month 0, which means
     * the whole year.
     */
    internal fun bindRange(dateStr: String) {
        val parts = dateStr.split("年")
        val year = AtomicReference<Int?>(parts[0].toInt())
        val month = AtomicReference<Int?>(
            if (parts[1].isNotEmpty()) parts[1].replace("月", "").toInt() else 0
        )
        // Rebuilds the label from the parsed numbers rather than reusing dateStr.
        binding.statisticTextView.text =
            if (month.get()!! > 0) "${year.get()}年${month.get()}月" else "${year.get()}年"
        GlobalScope.launch(Dispatchers.IO) { //子线程运行任务
            try {
                val datas = AtomicReference<ArrayList<MultiItemTally>?>(ArrayList())
                val dateAmounts = async(
                    block = QueryRangeCountBlock(this@TallyStatisticFragment, year, month)
                ) //创建子任务
                val ranks = async(
                    block = QueryRangeTotalBlock(this@TallyStatisticFragment, year, month)
                )
                val total = AtomicReference<Deferred<*>?>(
                    async(block = QueryRangeAverageBlock(this@TallyStatisticFragment, year, month))
                )
                datas.get()!!.addAll(dateAmounts.await())
                if (kind == 0) {
                    datas.get()!!.add(TallyTitle(title = "支出排行"))

                } else {
                    datas.get()!!.add(TallyTitle(title = "收入排行"))
                }

                datas.get()!!.addAll(ranks.await())

                // Same row assembly as bindSummary. AwaitAndUpdateAdapter also receives the month,
                // which the adapter uses to label rows as days or months.
                withContext(
                    Dispatchers.Main,
                    AwaitAndUpdateAdapter(
                        this@TallyStatisticFragment,
                        datas,
                        month,
                        total
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Holder for view type -1, the ranking heading.
     */
    class TallyTitleViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        companion object {
            fun create(parent: ViewGroup): TallyTitleViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.tally_statistic_item_title, parent, false)
                return TallyTitleViewHolder(view!!)
            }
        }

        /**
         * The cast to TallyTitle throws if the adapter routes another item type here.
         */
        fun bind(item: MultiItemTally) {
            val tallyTitle = item as TallyTitle

            val titleView = itemView.findViewById<TextView>(R.id.tallyTypeName)
            titleView.text = tallyTitle.title


        }
    }

    class TallyDateAmountViewHolder(item: View) :
        RecyclerView.ViewHolder(item) {
        companion object {
            fun create(parent: ViewGroup): TallyDateAmountViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.tally_statistic_item_date_amount, parent, false)
                return TallyDateAmountViewHolder(view!!)
            }
        }

        /**
         * month is the adapter's current month. It is nonzero when one month is shown, so each
         * date is a day number.
         */
        fun bind(item: MultiItemTally, month: Int) {
            val dateAmount = item as TallyDateAmount

            val tally_date = itemView.findViewById(R.id.tally_date) as TextView
            val tally_total = itemView.findViewById(R.id.tally_total) as TextView
            // For example, date 5 with month 3 reads "5日", and with month 0 it reads "5月".
            tally_date.text = dateAmount.date.toString() + if (month != 0) {
                "日"
            } else {
                "月"
            }
            // Parsing the amount's string form accepts any numeric type. String.format uses the
            // default locale, so 12.5 becomes "12.50" after the currency sign, but some locales
            // use a comma as the decimal separator.
            tally_total.text = "\uFFE5" + String.format(
                "%.2f",
                java.lang.Double.parseDouble(dateAmount.date_amount.toString())
            )
        }
    }

    class TallyRankViewHolder(item: View) :
        RecyclerView.ViewHolder(item) {
        companion object {
            fun create(parent: ViewGroup): TallyRankViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.tally_statistic_item_rank, parent, false)
                return TallyRankViewHolder(view!!)
            }
        }

        /**
         * totalAmount is the adapter's total and serves as the denominator for the share of each
         * rank.
         */
        fun bind(item: MultiItemTally, totalAmount: Double) {

            val rank = item as TallyRank
            val tv_type = itemView.findViewById(R.id.tv_type) as TextView
            val tv_icon = itemView.findViewById(R.id.tv_icon) as ImageView
            val tv_amount = itemView.findViewById(R.id.tally_total) as TextView
            val tv_percent = itemView.findViewById(R.id.tv_percent) as TextView

            tv_type.text = rank.type_name

            // Looks up a drawable by name in the app's package. getIdentifier returns 0 when no
            // drawable has that name.
            tv_icon.setImageResource(
                itemView.resources.getIdentifier(
                    rank.type_icon_Name,      //资源名称String
                    "drawable",  //defType such as：string、drawable
                    itemView.context.packageName
                )
            )
            resizeIcon(tv_icon)
            val df = DecimalFormat("0.00")
            tv_amount.text = df.format(rank.total_amount)
            tv_amount.contentDescription = itemView.context.getString(
                R.string.tally_edit_dialog_amount_talk,
                tv_amount.text.toString()
            )

            tv_percent.visibility = View.VISIBLE
            // For example, 25 out of a total of 200 shows "12.50%". A total of 0 makes the double
            // division non-finite.
            tv_percent.text =
                (df.format(rank.total_amount * 100 / totalAmount) + "%")

        }

        /**
         * Forces the icon to 42dp by 42dp regardless of the layout file.
         */
        fun resizeIcon(iconView: View) {
            val layoutParams = iconView.layoutParams
            layoutParams.width = ScreenUtils.dp2px(itemView.context, 42)
            layoutParams.height = ScreenUtils.dp2px(itemView.context, 42)
            // Reassigning the params, instead of only mutating them, makes the view request a new
            // layout.
            iconView.layoutParams = layoutParams
        }

    }

    /**
     * The list passed in is cleared and refilled by update, so the caller's list and the adapter's
     * list are the same object.
     */
    class TallyStatisticAdapter(
        private val items: MutableList<MultiItemTally>

    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var month = 0
        var totalAmount = 0.0
        /**
         * month and totalAmount are set before notifyDataSetChanged, so every rebind reads the new
         * values.
         */
        fun update(types: List<MultiItemTally>, month: Int, totalAmount: Double) {
            this.month = month
            this.totalAmount = totalAmount
            items.clear()
            items.addAll(types)
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        /**
         * itemType values must be -1, 101 or 102 to match the cases below.
         */
        override fun getItemViewType(position: Int): Int {
            return items[position].itemType
        }

        /**
         * An unknown type throws here, before onBindViewHolder can silently skip it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                -1 -> TallyTitleViewHolder.create(parent)
                101 -> TallyDateAmountViewHolder.create(parent)
                102 -> TallyRankViewHolder.create(parent)
                else -> throw IllegalArgumentException("unknown view type $viewType")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                -1 -> (holder as TallyTitleViewHolder).bind(items[position])
                101 -> (holder as TallyDateAmountViewHolder).bind(
                    items[position],
                    month
                )
                102 -> (holder as TallyRankViewHolder).bind(items[position], totalAmount)
            }
        }
    }

    companion object {
        /**
         * Stores kind under the same "kind" key that onViewCreated reads.
         */
        fun newInstance(kind: Int): TallyStatisticFragment {
            val fragment = TallyStatisticFragment()
            val args = Bundle()
            args.putInt("kind", kind)
            fragment.arguments = args
            return fragment
        }
    }
}
