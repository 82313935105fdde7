/*
 * Shows a national epidemic summary: four headline counters, an area list where each area can
 * expand into its sub-areas, and a news list. onViewCreated takes the SpringTravelViewModel shared
 * with the host activity, observes its xgData, shows a loading dialog and then asks the model to
 * fetch. When data arrives, the observer closes the dialog and calls bindData, which fills the
 * views and attaches the adapters. The view binding only exists between onCreateView and
 * onDestroyView. XGComparator orders both the top-level areas and each area's sub-areas.
 */
package net.evnotec.tools.misc.covid

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

import net.evnotec.tools.getColorCompat
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentCovidDomesticInfoBinding
import net.evnotec.tools.news.NewsContentActivity
import net.evnotec.tools.news.NewsSourceController
import utils.TimeUtils
import net.evnotec.tools.view.ExpandableXGLayout
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.covid.AreaChild
import net.evnotec.tools.vo.covid.NcovNews
import net.evnotec.tools.vo.covid.XinGuanData

class DomesticInfoFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws a
     * NullPointerException if it is read outside that window.
     */
    private var _binding: FragmentCovidDomesticInfoBinding? = null
    val binding get() = _binding!!
    private lateinit var model: SpringTravelViewModel
    /**
     * Created once per fragment instance, but create(...).show() runs again each time a new view
     * is created.
     */
    private val loadingDialog = LoadingDialog()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCovidDomesticInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The model is scoped to the activity, so it is shared with any other fragment of the same
        // activity that asks for SpringTravelViewModel.
        model = ViewModelProvider(requireActivity()).get(SpringTravelViewModel::class.java)
        // The observer is registered before the fetch at the end of this method, and it is tied to
        // viewLifecycleOwner so it stops receiving updates once the view is destroyed.
        model.xgData.observe(
            viewLifecycleOwner
        ) { data: XinGuanData ->
            loadingDialog.dismissDialog()
            bindData(data)
        }
        // The dialog stays up until the first xgData value reaches the observer above.
        loadingDialog.create(requireContext()).show()
        model.getXgData_2()
    }

    /**
     * The headline counters and area list are filled only when data.data is non-null, but the news
     * block below always runs. It throws if newslist is empty.
     */
    fun bindData(data: XinGuanData) {
        if (null != data.data) {
            binding.updatedAt.text =
                "截至 " + data.data!!.diseaseh5Shelf.lastUpdateTime + "，全国疫情："
            val chinaTotal = data.data!!.diseaseh5Shelf.chinaTotal
            // Each counter uses the same pattern. Take localConfirmAdd = 25: the text is
            // "25个\n本土新增确诊", the colour span covers [0,2) (the digits), and the 0.7 size span
            // covers [2,end) (the unit and the label).
            val spannable: Spannable = SpannableStringBuilder("${chinaTotal.localConfirmAdd}个\n本土新增确诊")
            spannable.setSpan(
                ForegroundColorSpan(
                    requireContext().getColorCompat(R.color.colorRed)
                ),
                0,
                chinaTotal.localConfirmAdd.toString().length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                RelativeSizeSpan(0.7f),
                chinaTotal.localConfirmAdd.toString().length,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.suspectedIncr.text = spannable

            // Same layout as the first counter, but the digits use icon_secondary instead of red.
            val spannable1: Spannable =
                SpannableStringBuilder("${chinaTotal.localWzzAdd}个\n本土新增无症状")
            spannable1.setSpan(
                ForegroundColorSpan(
                    requireContext().getColorCompat(R.color.icon_secondary)
                ),
                0,
                chinaTotal.localWzzAdd.toString().length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable1.setSpan(
                RelativeSizeSpan(0.7f),
                chinaTotal.localWzzAdd.toString().length,
                spannable1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.asymptomaticIncr.text = spannable1
            val spannable2: Spannable =
                SpannableStringBuilder("${chinaTotal.nowConfirm}个\n现有确诊病例")
            spannable2.setSpan(
                ForegroundColorSpan(
                    requireContext().getColorCompat(R.color.icon_secondary)
                ),
                0,
                chinaTotal.nowConfirm.toString().length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable2.setSpan(
                RelativeSizeSpan(0.7f),
                chinaTotal.nowConfirm.toString().length,
                spannable2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.confirmedNum.text = spannable2
            val spannable3: Spannable =
                SpannableStringBuilder("${chinaTotal.importedCase}个\n境外输入")
            spannable3.setSpan(
                ForegroundColorSpan(
                    requireContext().getColorCompat(R.color.icon_secondary)
                ),
                0,
                chinaTotal.importedCase.toString().length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable3.setSpan(
                RelativeSizeSpan(0.7f),
                chinaTotal.importedCase.toString().length,
                spannable3.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.externalConfirmedNum.text = spannable3
            // Only the first entry of areaTree is used, and indexing throws if areaTree is empty.
            // The sort works in place, so the children list inside data is reordered too.
            val areaChildList = data.data!!.diseaseh5Shelf.areaTree[0].children
            areaChildList?.let {
                Collections.sort(it, XGComparator())
                binding.cityList.adapter = XinGuanAreaAdapter(it)
            }
        }
        // Null news entries are dropped before they reach the adapter. A null news list leaves
        // whatever adapter was set before.
        val newsList = data.newslist[0].news
        newsList?.let { binding.newsList.adapter = NewsAdapter(it.filterNotNull()) }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment lives
        // on.
        _binding = null
    }

    /**
     * Flat adapter over the filtered news; each row is inflated from item_news.
     */
    class NewsAdapter(private val items: List<NcovNews>) :
        RecyclerView.Adapter<NewsViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)
            return NewsViewHolder(view)
        }

        override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(ncovNews: NcovNews) {
            // The views are looked up again on every bind, since this holder keeps no view fields.
            val titleTextView: TextView = itemView.findViewById(R.id.news_title)
            titleTextView.text = ncovNews.title
            val mediaNameTextView: TextView = itemView.findViewById(R.id.media_name)
            if (TextUtils.isEmpty(ncovNews.infoSource)) {
                mediaNameTextView.visibility = View.GONE
            } else {
                mediaNameTextView.visibility = View.VISIBLE
                mediaNameTextView.text = "来源：" + ncovNews.infoSource
            }
            val timeTextView: TextView = itemView.findViewById(R.id.time)
            // The date is formatted from pubDate's string form. An empty result hides the time
            // view rather than showing a blank.
            val timeText = TimeUtils.getTimeFormatText(ncovNews.pubDate.toString())
            if (TextUtils.isEmpty(timeText)) {
                timeTextView.visibility = View.GONE
            } else {
                timeTextView.visibility = View.VISIBLE
                timeTextView.text = timeText
            }
            // The position is read when the row is clicked, not when it is bound, so it reflects
            // the row's current place in the adapter. The index is stored in NewsSourceController
            // after the activity is started, and a missing sourceUrl is passed as an empty string.
            itemView.setOnClickListener {
                it.context.startActivity(
                    NewsContentActivity.intentFor(
                        it.context, null, ncovNews.title, ncovNews.sourceUrl ?: "", adapterPosition
                    )
                )
                NewsSourceController.index = adapterPosition
            }
        }
    }

    /**
     * Top-level area adapter; each row is an expandable layout from item_expandable_xg.
     */
    class XinGuanAreaAdapter(private val items: List<AreaChild>) :
        RecyclerView.Adapter<XinguanAreaCityViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): XinguanAreaCityViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_expandable_xg, parent, false)
            return XinguanAreaCityViewHolder(view)
        }

        override fun onBindViewHolder(holder: XinguanAreaCityViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    class XinguanAreaCityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(areaChild: AreaChild) {
            // Assumes item_expandable_xg's root view is an ExpandableXGLayout; any other root
            // makes this cast throw.
            val layout = itemView as ExpandableXGLayout
            val wzzAdd: String
            val wzzAddUnknown: String
            // A blank wzz_add shows "未知" in the counter and leaves the asymptomatic clause out of
            // the description. With wzz_add "3", the counter shows "3" and the description
            // includes "3个新增无症状，".
            if (areaChild.today.wzz_add.trim().isEmpty()) {
                wzzAdd = ""
                wzzAddUnknown = "未知"
            } else {
                wzzAdd = areaChild.today.wzz_add + "个新增无症状，"
                wzzAddUnknown = areaChild.today.wzz_add
            }
            layout.setTitle(areaChild.name.toString())
            layout.setNewAdd(areaChild.today.local_confirm_add.toString())
            layout.setWzzAdd(wzzAddUnknown)
            layout.setNowConfirm(areaChild.total.confirm.toString())
            // The risk area figure is the sum of high and medium risk counts, e.g. 2 + 5 shows
            // "7".
            layout.setRiskAreaNum((areaChild.total.highRiskAreaNum + areaChild.total.mediumRiskAreaNum).toString())
            // Gives the full spoken summary in one string, e.g.
            // "A，4个\n新增确诊，3个新增无症状，120个\n累计确诊，7个\n中高风险地区".
            layout.setDescription(
                "${areaChild.name}，${areaChild.today.local_confirm_add}个\n新增确诊，$wzzAdd" +
                        "${areaChild.total.confirm}个\n累计确诊，" +
                        "${areaChild.total.highRiskAreaNum + areaChild.total.mediumRiskAreaNum}个\n中高风险地区"
            )
            // Areas without sub-areas are set collapsed and get no sub-list adapter.
            if (areaChild.children.isEmpty()) {
                layout.setExpanded(false)
            } else {
                // Sorts the sub-area list in place with the same ordering as the top level before
                // handing it to the nested adapter.
                val areaChilds = areaChild.children.apply {
                    Collections.sort(this, XGComparator())
                }
                val areaChildListAdapter =
                    XinguanAreaItemAdapter(items = areaChilds)
                layout.setExpandListAdapter(areaChildListAdapter)
            }
        }
    }

    /**
     * Nested sub-area adapter. The layout can be swapped through layoutResId and defaults to
     * layout_expandable_xg.
     */
    class XinguanAreaItemAdapter(
        private var items: List<AreaChild>,
        @LayoutRes private val layoutResId: Int = R.layout.layout_expandable_xg
    ) : RecyclerView.Adapter<XinguanAreaViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): XinguanAreaViewHolder {
            return XinguanAreaViewHolder.create(parent, layoutResId)
        }

        override fun onBindViewHolder(holder: XinguanAreaViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * Unlike the other holders, this one finds its child views once in the constructor, so the
     * layout must contain all six ids or construction fails.
     */
    class XinguanAreaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val expandLayout: LinearLayout = view.findViewById(R.id.expand_layout)
        private val aera: TextView = view.findViewById(R.id.text)
        private val newAdd: TextView = view.findViewById(R.id.new_add)
        private val wzzAdd: TextView = view.findViewById(R.id.wzz_add)
        private val nowConfirm: TextView = view.findViewById(R.id.now_confirm)
        private val riskAreaNum: TextView = view.findViewById(R.id.risk_area_num)
        private val stateImage: ImageView = view.findViewById(R.id.state_image)

        fun bind(areaChild: AreaChild) {
            // The same blank-to-"未知" rule as the top-level area row: _wzzAdd feeds the
            // description, and _tempWzzadd feeds the counter.
            var _wzzAdd: String = ""
            var _tempWzzadd: String = ""
            if (areaChild.today.wzz_add.trim().isEmpty()) {
                _tempWzzadd = "未知"
            } else {
                _wzzAdd = areaChild.today.wzz_add + "个新增无症状，"
                _tempWzzadd = areaChild.today.wzz_add
            }

            aera.text = areaChild.name
            newAdd.text = areaChild.today.local_confirm_add.toString()
            wzzAdd.text = _tempWzzadd
            nowConfirm.text = areaChild.total.confirm.toString()
            riskAreaNum.text = (areaChild.total.highRiskAreaNum + areaChild.total.mediumRiskAreaNum).toString()
            // INVISIBLE keeps the image's space in the layout, so sub-area rows line up with the
            // parent rows while showing no expand indicator.
            stateImage.visibility = View.INVISIBLE
            expandLayout.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.colorBackground
                )
            )
            // This description has the same wording as the parent row's description, so sub-area
            // rows read the same way to accessibility services.
            expandLayout.contentDescription = "${areaChild.name}，" +
                    "${areaChild.today.local_confirm_add}个\n" +
                    "新增确诊，$_wzzAdd${areaChild.total.confirm}个\n" +
                    "累计确诊，${areaChild.total.highRiskAreaNum + areaChild.total.mediumRiskAreaNum}个\n" +
                    "中高风险地区"
        }

        companion object {
            /**
             * The factory used by XinguanAreaItemAdapter, so the layout resource passed to the
             * adapter decides what this holder inflates.
             */
            fun create(parent: ViewGroup, @LayoutRes layoutResId: Int): XinguanAreaViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
                return XinguanAreaViewHolder(view)
            }
        }
    }

    // Orders areas descending by new confirmed, new asymptomatic, total confirmed, then risk area count
    class XGComparator : Comparator<AreaChild> {
        /**
         * Only the sign of the result matters to the sort: negative puts areaChild1 first. The
         * differing magnitudes carry no meaning. For example, local adds 5 vs 3 give result 2, so
         * the method returns -1 and areaChild1 sorts first. Each later key is compared only when
         * all earlier keys are equal.
         */
        override fun compare(areaChild1: AreaChild, areaChild2: AreaChild): Int {
            val result = areaChild1.today.local_confirm_add - areaChild2.today.local_confirm_add
            if (result != 0) {
                return if (result > 0) -1 else 4
            }

            val asymptomatic1: String = areaChild1.today.wzz_add
            val asymptomatic2: String = areaChild2.today.wzz_add

            // A blank value counts as 0. Any other value goes to parseInt untrimmed, so
            // surrounding spaces or non-digits throw NumberFormatException, which aborts the sort.
            val asymptomaticCount1: Int = Integer.parseInt(if (asymptomatic1.trim().isEmpty()) "0" else asymptomatic1)
            val asymptomaticCount2: Int = Integer.parseInt(if (asymptomatic2.trim().isEmpty()) "0" else asymptomatic2)

            val result2 = asymptomaticCount1 - asymptomaticCount2;
            if (result2 != 0) {
                return if (result2 > 0) -2 else 3
            }

            val result3 = areaChild1.total.confirm - areaChild2.total.confirm
            if (result3 != 0) {
                return if (result3 > 0) -3 else 2;
            }

            // The high and medium risk counts are summed before comparing, so 2+5 and 7+0 count as
            // equal here.
            val result4 =
                areaChild1.total.highRiskAreaNum + areaChild1.total.mediumRiskAreaNum -
                        (areaChild2.total.highRiskAreaNum +
                                areaChild2.total.mediumRiskAreaNum)
            if (result4 != 0) {
                return if (result4 > 0) -4 else 1
            }
            // Returns 0 only when all four keys are equal. Collections.sort is stable, so such
            // areas keep their incoming order.
            return 0
        }
    }
}
