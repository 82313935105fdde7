/*
 * Lets the user pick a province and then a city from popups, fetches that city's Hsjg entries
 * through SpringTravelViewModel, and shows them in a list that a search keyword can narrow. A tap
 * on the select-city view goes to showCityPicker, which either requests the city data behind a
 * loading dialog or opens the province popup straight away. The cities observer opens the popup
 * once that data arrives. Picking a city calls getHsjg, and the hsjgs observer fills the adapter.
 * Filtering always reads model.hsjgs.value, so the full list stays in the ViewModel while the
 * adapter holds only the rows on screen.
 */
package net.evnotec.tools.misc.covid

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentHsjgBinding
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.vo.covid.City
import net.evnotec.tools.vo.covid.Hsjg
import net.evnotec.tools.vo.covid.Province
import net.evnotec.tools.xmly.TagSelectPopupWindow

/**
 * 核酸检测机构
 */
class HsjgFragment : Fragment() {
    /**
     * Assigned in onViewCreated, so any method that reads it before then throws.
     */
    private lateinit var model: SpringTravelViewModel
    val loadingDialog = LoadingDialog()
    /**
     * The adapter keeps its own mutable list, and dataSetChanged swaps out its contents instead of
     * replacing the adapter.
     */
    private val adapter = HsjgAdapter(arrayListOf())
    private var _binding: FragmentHsjgBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; after that _binding is null and this
     * getter throws.
     */
    val binding: FragmentHsjgBinding
        get() = _binding!!

    /**
     * Held as a field so onDestroyView can remove the same instance it added.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            filter(editable?.toString())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHsjgBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model = ViewModelProvider(this)[SpringTravelViewModel::class.java]
        // Values already held by the ViewModel are redelivered to a new view; skip that first
        // delivery so the popup and alert only appear in response to a new result.
        var skipCities = model.cities.value != null
        var skipMessage = model.message.value != null
        model.cities.observe(viewLifecycleOwner) {
            // Every delivery dismisses the dialog, skipped ones included, so any result, error or
            // not, ends the loading state.
            loadingDialog.dismissDialog()
            if (skipCities) {
                skipCities = false
                return@observe
            }
            showProvincesPopup(it)
        }
        model.message.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            if (skipMessage) {
                skipMessage = false
                return@observe
            }
            // An empty message only dismisses the dialog and shows no alert.
            if (it.isNotEmpty()) {
                requireContext().alertMessage(it)
            }
        }
        // This observer has no skip flag, so a list held from before refills the adapter on a
        // recreated view.
        model.hsjgs.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            notifyData(it)
        }
        binding.selectCity.setOnClickListener {
            showCityPicker()
        }

        binding.jgList.adapter = adapter
        binding.searchEdit.addTextChangedListener(textWatcher)
    }

    /**
     * 根据关键字过滤列表
     */
    fun filter(keyword: String?) {
        if (keyword.isNullOrEmpty()) {
            // 清空关键字时恢复完整列表
            model.hsjgs.value?.let { notifyData(it) }
            return
        }
        val hsjgs = model.hsjgs.value
        hsjgs?.let {
            val filterHsjgs = arrayListOf<Hsjg>()
            it.forEach { hsjg ->
                if (hsjg.name.contains(keyword) || hsjg.address.contains(keyword)) {
                    filterHsjgs.add(hsjg)
                }
            }
            // 过滤结果为空时不禁用搜索框
            adapter.dataSetChanged(filterHsjgs)
            binding.jgList.scrollToPosition(0)
        }
    }

    fun notifyData(newData: List<Hsjg>) {
        adapter.dataSetChanged(newData)
        // With an empty result the search box is disabled, since there is nothing to filter.
        binding.searchEdit.isEnabled = newData.isNotEmpty()
        binding.jgList.scrollToPosition(0)
    }

    /**
     * 展示省份选择
     */
    fun showCityPicker() {
        // Both null and empty lists trigger a fetch. The reply comes back through the cities
        // observer, which opens the popup.
        if (model.cities.value.isNullOrEmpty()) {
            model.supportCities()
            loadingDialog.create(requireContext()).show()

        } else {
            showProvincesPopup(model.cities.value!!)
        }
    }

    /**
     * 显示省份选择框
     */
    fun showProvincesPopup(cities: List<Province>) {
        // The labels are kept in the same order as cities, so the popup's returned index maps
        // straight back to cities[index].
        val provinces = Array(cities.size) { "" }
        cities.forEachIndexed { index, province ->
            provinces[index] = province.province
        }
        TagSelectPopupWindow(
            requireContext(), tags = provinces
        ) { index ->
            showCitiesPopup(cities[index].cities)
        }.show(binding.root)
    }


    /**
     * 展示城市选择
     */
    fun showCitiesPopup(cities: List<City>) {
        val items = Array(cities.size) { "" }
        cities.forEachIndexed { index, city ->
            items[index] = city.city
        }
        TagSelectPopupWindow(
            requireContext(), tags = items
        ) { index ->
            loadingDialog.create(requireContext()).show()
            // Picking index 2 requests cities[2].cityId. The dialog shown above is closed by the
            // hsjgs observer or the message observer.
            val cityId = cities[index].cityId
            model.getHsjg(cityId)
            binding.selectCity.text = cities[index].city.toString()
        }.show(binding.root)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // This must happen before _binding is cleared, because reading binding afterwards would
        // throw.
        binding.searchEdit.removeTextChangedListener(textWatcher)
        _binding = null
    }


    class HsjgAdapter(private val items: MutableList<Hsjg>) :
        RecyclerView.Adapter<HsjgViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HsjgViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_hsjg, parent, false)
            return HsjgViewHolder(view)
        }

        override fun onBindViewHolder(holder: HsjgViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item)
        }


        override fun getItemCount(): Int = items.size

        fun dataSetChanged(newData: List<Hsjg>) {
            items.clear()
            items.addAll(newData)
            // Every row is rebound, whether the change is a new city or a filter.
            notifyDataSetChanged()
        }
    }

    class HsjgViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(hsjg: Hsjg) {
            // Views are looked up on every bind because the holder caches no references.
            itemView.findViewById<TextView>(R.id.hospital_name).text = hsjg.name
            itemView.findViewById<TextView>(R.id.phone_number).text = "联系电话：${hsjg.phone}"
            itemView.findViewById<TextView>(R.id.address).text = "详细地址：${hsjg.address}"
        }
    }
}
