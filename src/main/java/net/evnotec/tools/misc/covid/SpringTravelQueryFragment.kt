/*
 * Lets the user pick an origin and a destination city and then shows the travel policies for both.
 * The city list and query results come from a SpringTravelViewModel scoped to the activity. If the
 * list is not loaded yet, showCityPicker asks the model for it and shows a loading dialog, and the
 * cities observer reopens the picker once data arrives. Picking goes from a province popup to a
 * city popup, then notifyCitySelected stores the city. Query results pass through bindResult into
 * four PolicyInfo rows shown by the nested adapter, and each observer first dismisses the loading
 * dialog.
 */
package net.evnotec.tools.misc.covid

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentSpringTravelBinding
import net.evnotec.tools.dp2px
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.vo.covid.City
import net.evnotec.tools.vo.covid.CovidPolicyInfo
import net.evnotec.tools.vo.covid.CovidQuery
import net.evnotec.tools.vo.covid.Province
import net.evnotec.tools.xmly.TagSelectPopupWindow

class SpringTravelQueryFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentSpringTravelBinding? = null
    val binding get() = _binding!!

    private lateinit var model: SpringTravelViewModel

    private val loadingDialog = LoadingDialog()
    /**
     * Remembers which side a pending picker was for, so the cities observer can reopen it for the
     * same side after an asynchronous load.
     */
    private var selectFromId = true
    /**
     * The chosen cities are held on the fragment, not the view, so they outlive view recreation
     * and are shown again at the end of onViewCreated.
     */
    private var fromCity: City? = null
    private var toCity: City? = null
    /**
     * True only while a load started by showCityPicker is pending, so a cities update from any
     * other cause never pops up a picker.
     */
    private var citiesRequested = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSpringTravelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity, so the loaded cities and results are shared with it and kept
        // when this fragment's view is rebuilt.
        model = ViewModelProvider(requireActivity())[SpringTravelViewModel::class.java]
        model.cities.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            // The flag is cleared before the check, so an empty or null list just closes the
            // dialog and needs a fresh tap to retry.
            if (citiesRequested) {
                citiesRequested = false
                if (!it.isNullOrEmpty()) showCityPicker(selectFromId)
            }
        }

        model.message.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            if (it.isNotEmpty()) alertMessage(requireContext(), it)
        }
        model.queryResult.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            bindResult(it)
        }

        binding.buttonQuery.setOnClickListener {
            if (fromCity != null && toCity != null) {
                loadingDialog.create(requireContext()).show()
                // The ids are read at click time, so a later reselection changes what the next
                // query sends.
                model.query(fromCity!!.cityId, toCity!!.cityId)
            }
        }
        binding.fromCity.setOnClickListener { showCityPicker() }
        binding.toCity.setOnClickListener { showCityPicker(false) }

        // Restores the labels and the button's enabled state for cities chosen before the view was
        // recreated.
        fromCity?.also { notifyCitySelected(it, true) }
        toCity?.also { notifyCitySelected(it, false) }
    }

    fun showCityPicker(isFrom: Boolean = true) {
        selectFromId = isFrom
        val cities = model.cities.value
        // Example: on the first tap the list is empty, so a load starts; on later taps the cached
        // list opens the province popup at once.
        if (cities.isNullOrEmpty()) {
            citiesRequested = true
            model.supportCities()
            loadingDialog.create(requireContext()).show()
        } else {
            showProvincesPopup(cities, isFrom)
        }
    }

    /**
     * The tag array is built in list order, so the index passed to the callback selects the
     * matching province.
     */
    fun showProvincesPopup(provinces: List<Province>, isFrom: Boolean) {
        TagSelectPopupWindow(
            context = requireContext(),
            tags = Array(provinces.size) { provinces[it].province }
        ) {
            showCitiesPopup(provinces[it].cities, isFrom)
        }.show(binding.container)
    }

    fun showCitiesPopup(cities: List<City>, isFrom: Boolean) {
        TagSelectPopupWindow(
            context = requireContext(),
            tags = Array(cities.size) { cities[it].city }
        ) {
            notifyCitySelected(cities[it], isFrom)
        }.show(binding.container)
    }

    fun notifyCitySelected(city: City, isFrom: Boolean) {
        if (isFrom) {
            binding.fromCity.text = "出发地：${city.city}"
            fromCity = city
        } else {
            binding.toCity.text = "目的地：${city.city}"
            toCity = city
        }
        // The button is enabled only once both sides are set; choosing just the origin leaves it
        // disabled.
        binding.buttonQuery.isEnabled = fromCity != null && toCity != null
    }

    fun bindResult(result: CovidQuery) {
        binding.queryContainer.visibility = View.VISIBLE
        // Leaving origin, entering destination, then entering origin, leaving destination
        val list = mutableListOf<PolicyInfo>().apply {
            // getPolicyInfo returns entering at index 0 and leaving at index 1, which gives the
            // order described above.
            val fromPolicy = result.fromInfo.getPolicyInfo()
            val toPolicy = result.toInfo.getPolicyInfo()
            add(fromPolicy[1])
            add(toPolicy[0])
            add(fromPolicy[0])
            add(toPolicy[1])
        }
        binding.queryResult.adapter = CovidPolicyInfoAdapter(list)

        binding.fromCityName.text = result.fromInfo.cityName
        binding.toCityName.text = result.toInfo.cityName

        binding.fromHealthCode.text = result.fromInfo.healthCodeName
        binding.toHealthCode.text = result.toInfo.healthCodeName

        // The listeners capture this result, and each new result replaces them.
        binding.fromCityVoucher.setOnClickListener {
            showQrCodeDialog(
                desc = result.fromInfo.healthCodeDesc,
                picture = result.fromInfo.healthCodePicture
            )
        }
        binding.toCityVoucher.setOnClickListener {
            showQrCodeDialog(
                desc = result.toInfo.healthCodeDesc,
                picture = result.toInfo.healthCodePicture
            )
        }
    }

    fun showQrCodeDialog(desc: String, picture: String) {
        val view = ImageView(requireContext())
        view.contentDescription = "二维码"
        // A 128dp square image, centred in the dialog's custom area.
        val size = view.dp2px(128)
        val params = FrameLayout.LayoutParams(size, size)
        params.gravity = Gravity.CENTER
        Glide.with(this)
            .load(picture)
            .into(view)
        AppleThemeDialog(requireContext())
            .setDialogTitle(desc)
            .setCustomView(view, params)
            .setPositiveButton(android.R.string.ok) { d, _ ->
                d.dismiss()
            }.show()
    }

    /**
     * Builds two rows, entering then leaving, that share one risk label and an icon found by the
     * resource name risk_level_ plus the level, for example risk_level_2 for level 2.
     */
    fun CovidPolicyInfo.getPolicyInfo(): List<PolicyInfo> {
        val name = "risk_level_$riskLevel"
        val icon = resources.getIdentifier(name, "mipmap", requireContext().packageName)
        val riskLevelDesc = riskLevel.getRiskLevelDesc()

        return mutableListOf<PolicyInfo>().apply {
            var desc = highInDesc
            // With highInDesc "A" and lowInDesc "B" the text becomes "A", a line break, then "B";
            // a null or empty lowInDesc leaves only "A".
            if (!lowInDesc.isNullOrEmpty()) {
                desc += "\n$lowInDesc"
            }
            add(PolicyInfo("进$cityName", desc, riskLevelDesc, icon))
            add(PolicyInfo("出$cityName", outDesc, riskLevelDesc, icon))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not kept alive by the
        // fragment.
        _binding = null
    }

    /**
     * Maps codes 1 to 6 to their label text; any other code gives an empty string, so the row's
     * icon gets a blank content description.
     */
    fun Int.getRiskLevelDesc(): String {
        return when (this) {
            1 -> "低风险"
            2 -> "中风险"
            3 -> "高风险"
            4 -> "部分地区中风险"
            5 -> "部分地区高风险"
            6 -> "部分地区中、高风险"
            else -> ""

        }
    }

    /**
     * Displays a fixed list; bindResult creates a new adapter for every result instead of updating
     * this one.
     */
    class CovidPolicyInfoAdapter(private val items: List<PolicyInfo>) :
        RecyclerView.Adapter<CovidPolicyInfoViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CovidPolicyInfoViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_coivd_info, parent, false)
            return CovidPolicyInfoViewHolder(view)
        }

        override fun onBindViewHolder(holder: CovidPolicyInfoViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

    }

    class CovidPolicyInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looks up the three child views on every bind and does not cache them in the holder.
         */
        fun bind(info: PolicyInfo) {
            itemView.findViewById<TextView>(R.id.city).text = info.title
            itemView.findViewById<TextView>(R.id.content).text = info.content
            itemView.findViewById<ImageView>(R.id.risk_level).let {
                it.contentDescription = info.riskDesc
                it.setImageResource(info.riskResId)
            }
        }

    }

    /**
     * One result row: its heading, its policy text, its risk label and the drawable id of the risk
     * icon.
     */
    data class PolicyInfo(
        var title: String,
        var content: String,
        var riskDesc: String,
        var riskResId: Int
    )
}
