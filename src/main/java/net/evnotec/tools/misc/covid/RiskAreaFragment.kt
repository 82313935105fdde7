/*
 * Shows risk-area counts and area lists taken from a SpringTravelViewModel that is shared at the
 * activity level. When the view is created, the fragment observes the model's riskInfo and
 * message, shows a loading dialog, and only then calls model.riskInfo() to request data; either
 * observer closes the dialog. bindData styles the high and middle counts with spans and gives each
 * non-null list its own RiskAreaAdapter, whose holders fill ExpandableLayout rows. The binding
 * exists only between onCreateView and onDestroyView.
 */
package net.evnotec.tools.misc.covid

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentCovidRiskInfoBinding
import net.evnotec.tools.getColorCompat
import net.evnotec.tools.view.ExpandableLayout
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.SimpleListItemAdapter
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.vo.covid.CovidRiskAreaInfo
import net.evnotec.tools.vo.covid.CovidRiskInfo

class RiskAreaFragment : Fragment() {

    private var _binding: FragmentCovidRiskInfoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    val binding get() = _binding!!
    private lateinit var model: SpringTravelViewModel
    private val loadingDialog = LoadingDialog()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCovidRiskInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The model is scoped to the activity, so the fragments in the same activity get the same
        // instance and the same LiveData.
        model = ViewModelProvider(requireActivity()).get(SpringTravelViewModel::class.java)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so bindData
        // never runs against a cleared binding.
        model.riskInfo.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            bindData(it)
        }
        model.message.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            // An empty message only closes the dialog; no alert is shown.
            if (it.isNotEmpty()) alertMessage(requireContext(), it)
        }
        loadingDialog.create(requireContext()).show()
        // The request is made after both observers are registered, so a result posted by the model
        // reaches them.
        model.riskInfo()
    }

    fun bindData(riskInfo: CovidRiskInfo) {
        binding.updatedAt.text = "截至 ${riskInfo.updatedDate}，全国疫情："
        val highCount = riskInfo.highCount.toString()
        val highRiskString = "${highCount}个\n高风险等级地区"
        // The count digits are coloured and everything after them is shrunk to 0.7 size. For
        // example, highCount 12 gives red on range [0,2) and the smaller size from 2 to the end.
        // Exclusive-exclusive spans do not extend over text inserted at their edges.
        val highRiskText = SpannableStringBuilder(highRiskString).also {
            it.setSpan(
                ForegroundColorSpan(requireContext().getColorCompat(R.color.colorRed)),
                0, highCount.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.setSpan(
                RelativeSizeSpan(0.7f),
                highCount.length, it.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.highRisk.text = highRiskText
        val middleCount = riskInfo.middleCount.toString()
        val middleRiskString = "${middleCount}个\n中风险等级地区"
        val middleRiskText = SpannableStringBuilder(middleRiskString).also {
            it.setSpan(
                ForegroundColorSpan(requireContext().getColorCompat(R.color.icon_secondary)),
                0, middleCount.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.setSpan(
                RelativeSizeSpan(0.7f),
                middleCount.length, it.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.middleRisk.text = middleRiskText
        // A null list leaves the RecyclerView with whatever adapter it already had.
        riskInfo.highList?.let {
            binding.highRiskList.adapter = RiskAreaAdapter(it)
        }
        riskInfo.middleList?.let {
            binding.middleRiskList.adapter = RiskAreaAdapter(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here to drop references to
        // the destroyed views.
        _binding = null
    }

    class RiskAreaAdapter(val items: List<CovidRiskAreaInfo>) : RecyclerView.Adapter<RiskAreaCityViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RiskAreaCityViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_expandable, parent, false)
            return RiskAreaCityViewHolder(view)
        }

        override fun onBindViewHolder(holder: RiskAreaCityViewHolder, position: Int) {
            val riskAreaInfo = items[position]
            // isLastItem is always passed as false here.
            holder.bind(riskAreaInfo, false)
        }

        override fun getItemCount(): Int = items.size

    }

    class RiskAreaCityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(riskCityInfo: CovidRiskAreaInfo, isLastItem: Boolean) {
            with(itemView as ExpandableLayout) {
                setTitle(
                    "${riskCityInfo.province} ${riskCityInfo.city} ${riskCityInfo.county}"
                )
                // Type 1 collapses the row and sets no list adapter. Any other type fills the
                // expandable list with the communities and gives it an empty click handler.
                if (riskCityInfo.type == 1) {
                    setExpanded(false)
                } else {
                    riskCityInfo.communities.toTypedArray().also {
                        setExpandListAdapter(SimpleListItemAdapter(it) {})
                    }
                }
            }
        }
    }

}
