/*
 * Shows recommended radio stations under a header row of four entry buttons, and sends taps either
 * to playback or to RadioListActivity. onCreate connects the RadioViewModel LiveData to the nested
 * adapter and to the selection popups, then requests recommendations for the city code saved in
 * preferences. Category and province lists load only on demand. The first tap shows a loading
 * dialog and calls the model, and the matching observer dismisses it and opens a tag popup. Later
 * taps reuse the value already held in the LiveData.
 */
package net.evnotec.tools.xmly.radio

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityXmlyRadioBinding
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.xmly.TagSelectPopupWindow
import net.evnotec.tools.xmly.TitleViewHolder
import net.evnotec.tools.xmly.XimalayaRequest
import net.evnotec.tools.xmly.XmlyPlayManager

class RadioActivity : DisplayHomeAsUpActivity() {
    val binding by lazy { ActivityXmlyRadioBinding.inflate(layoutInflater) }
    val model: RadioViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    /**
     * Shared by onClicked, which shows it before a load, and by the message, provinces and
     * categorise observers, any of which dismisses it.
     */
    val loadingDialog = LoadingDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Inside this class, RadioAdapter resolves to the nested adapter declared below, not the
        // top-level class of the same name in this package. Header button taps go to onClicked,
        // and a radio tap goes to the lambda.
        val radioAdapter = RadioAdapter(Glide.with(this), this::onClicked) {
            XmlyPlayManager.playRadio(it)
            startActivity(Intent(this, RadioPlayActivity::class.java))
            // Stores the whole current recommendation list, not just the tapped station, in
            // XimalayaRequest.radios.
            XimalayaRequest.radios = model.radios.value
        }
        with(binding.list) {
            adapter = radioAdapter
        }
        // Each new list replaces the adapter contents completely.
        model.radios.observe(this) {
            radioAdapter.notifyRecommends(it)
        }
        // A message ends any pending load, so the dialog is dismissed before the alert is shown.
        model.message.observe(this, Observer {
            loadingDialog.dismissDialog()
            alertMessage(this, it)
        })
        // When a load finishes, the popup opens as soon as the value arrives, with no second tap
        // needed.
        model.provinces.observe(this, Observer {
            loadingDialog.dismissDialog()
            showProvinceSelectPopup(it)
        })
        model.categorise.observe(this, Observer {
            loadingDialog.dismissDialog()
            showCategorySelectPopup(it)
        })
        // The stored local city code is passed unchanged to the recommendation request.
        val localCityCode = SharedPreferencesUtils.getSharedPreferences(this)
            .getString(getString(R.string.pref_local_city_code_key), "")
        model.getRecommendRadios(localCityCode)
    }

    /**
     * Receives the id of the header view that was tapped. For sort and province, a null or empty
     * cached list triggers a fetch whose result the observers display, while a non-empty list
     * opens the popup at once.
     */
    fun onClicked(view: Int) {
        when (view) {
            R.id.sort -> {
                val categories = model.categorise.value
                if (categories.isNullOrEmpty()) {
                    loadingDialog.create(this).show()
                    model.getCategories()
                } else {
                    showCategorySelectPopup(categories)
                }
            }
            R.id.province_radio -> {
                val provinces = model.provinces.value
                if (provinces.isNullOrEmpty()) {
                    loadingDialog.create(this).show()
                    model.loadProvinces()
                } else {
                    showProvinceSelectPopup(provinces)
                }
            }
            R.id.country_radio -> {
                // Country and net radios go straight to RadioListActivity with type 1 and 3, and
                // the province path uses type 2.
                val radio = getString(R.string.country_radio)
                startActivity(RadioListActivity.intentForType(this, radio, 1))
            }
            R.id.net_radio -> {
                val radio = getString(R.string.net_raido)
                startActivity(RadioListActivity.intentForType(this, radio, 3))
            }
        }
    }

    fun showProvinceSelectPopup(provinces: List<Province>) {
        // Popup labels keep the list order, so the index returned by the popup maps straight back
        // into provinces.
        val items = Array(provinces.size) { provinces[it].provinceName }
        // The popup is sized to the activity root. Picking an item opens the list for that
        // province with its code as a string.
        val popup = TagSelectPopupWindow(this, binding.root.width, binding.root.height, items) {
            val province = provinces[it]
            startActivity(
                RadioListActivity.intentForType(
                    this,
                    province.provinceName,
                    2,
                    province.provinceCode.toString()
                )
            )
        }
        popup.show(binding.root)
    }

    /**
     * Works like showProvinceSelectPopup, but opens RadioListActivity through intentForCategory
     * with the category id.
     */
    fun showCategorySelectPopup(categories: List<RadioCategory>) {
        val items = Array(categories.size) { categories[it].radioCategoryName }
        val popup = TagSelectPopupWindow(this, binding.root.width, binding.root.height, items) {
            val category = categories[it]
            startActivity(
                RadioListActivity.intentForCategory(
                    this,
                    category.radioCategoryName,
                    category.id
                )
            )
        }
        popup.show(binding.root)
    }

    class RadioAdapter(val glide: RequestManager, val sortClicked: (Int) -> Unit, val radioClicked: (Radio) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val recommendRadios = ArrayList<Radio>()

        /**
         * Position 0 is always the sort header, and every other position is a radio row. Type 1 is
         * never returned here.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) 0 else 2
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> RadioSortViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_xmly_radio_sort, parent, false)
                ) { clicked ->
                    sortClicked(clicked)
                }
                1 -> TitleViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_guess_like, parent, false),
                    parent.context.getString(R.string.recommend_for_you)
                )
                2 -> RadioViewHolder.create(parent, radioClicked)
                else -> throw IllegalArgumentException("unknown view type $viewType")
            }
        }

        /**
         * Header rows need no binding. Radio rows read recommendRadios shifted by one because of
         * the header, so with 3 radios, position 3 binds recommendRadios[2].
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemViewType = getItemViewType(position)
            if (itemViewType == 2) {
                (holder as RadioViewHolder).bind(recommendRadios[position - 1], glide)
            }
        }

        /**
         * The extra row is the header, so an empty list still shows the four buttons.
         */
        override fun getItemCount(): Int = recommendRadios.size + 1

        /**
         * Copies the given list into recommendRadios, so later changes to the caller's list don't
         * reach the adapter.
         */
        fun notifyRecommends(recommends: List<Radio>) {
            recommendRadios.clear()
            recommendRadios.addAll(recommends)
            notifyDataSetChanged()
        }
    }

    /**
     * One listener serves all four buttons and forwards the tapped view's id to onClicked through
     * sortClicked.
     */
    class RadioSortViewHolder(view: View, val clickedListener: (Int) -> Unit) :
        RecyclerView.ViewHolder(view) {
        init {
            val listener = View.OnClickListener { clickedListener(it.id) }
            with(view) {
                findViewById<View>(R.id.sort).setOnClickListener(listener)
                findViewById<View>(R.id.country_radio).setOnClickListener(listener)
                findViewById<View>(R.id.province_radio).setOnClickListener(listener)
                findViewById<View>(R.id.net_radio).setOnClickListener(listener)
            }
        }
    }
}
