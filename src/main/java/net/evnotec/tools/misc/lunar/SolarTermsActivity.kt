/*
 * Shows one year's solar terms in a list and returns the tapped entry's date to the caller.
 * onCreate reads the starting year from the "year" extra, observes the view model's list and error
 * streams, then requests that year. The two arrow images move the year field by one and request
 * again. Each list emission builds a fresh SolarClassAdapter, and a tapped row sets RESULT_OK with
 * a "date" extra and finishes.
 */
package net.evnotec.tools.misc.lunar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.LoadingDialog
import app.dialog.createLoadingDialog
import extensions.findContentDescriptionView
import net.evnotec.tools.databinding.ActivityListBinding
import net.evnotec.tools.read.ui.widget.recycler.VerticalDivider
import net.evnotec.tools.vo.SolarTerms
import resources.R
import app.util2.DateUtils
import app.util2.ToastUtils

@AndroidEntryPoint
class SolarTermsActivity : Hilt_SolarTermsActivity() {
    companion object {
        /**
         * The year travels as a string, and onCreate parses it back with toIntOrNull.
         */
        fun createIntent(context: Context, year: String) =
            Intent(context, SolarTermsActivity::class.java).apply {
                putExtra("year", year)
            }
    }

    private lateinit var binding: ActivityListBinding
    lateinit var model: SolarTermsViewModel
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Local copy of the displayed year, changed before each request so the header can read it when
     * results arrive.
     */
    private var year = 2025
    fun onPreviousYearClick(view: View) {
        // The decremented year goes to the model, and the adapter is replaced when the new list
        // arrives.
        year--
        model.setYear(year.toString())
    }

    fun onNextYearClick(view: View) {
        year++
        model.setYear(year.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog = createLoadingDialog(this)
        binding = ActivityListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        model = ViewModelProvider(this).get(SolarTermsViewModel::class.java)
        // A missing or non-numeric extra falls back to 2025, so "abc" gives 2025.
        year = intent.getStringExtra("year")?.toIntOrNull() ?: 2025
        title = getString(R.string.lunar_title_solar_terms_of_year)
        // An error dismisses the loading dialog, shows the message and gives the list an
        // empty-state background and description.
        model.errorLiveData.observe(this) {
            loadingDialog.dismiss()
            ToastUtils.show(this, it)
            binding.list.setBackgroundResource(R.drawable.bg_empty)
            binding.list.contentDescription = "暂无节气记录"
        }
        // secondImage steps back one year and firstImage steps forward one year.
        binding.secondImage.setOnClickListener { onPreviousYearClick(it) }
        binding.firstImage.setOnClickListener {
            onNextYearClick(it)
        }
        binding.list.addItemDecoration(VerticalDivider(this@SolarTermsActivity))
        model.solarTermsLiveData.observe(this) {
            // The header reads the year field at delivery time rather than a year carried with the
            // list.
            binding.text.text="${year}年"
            binding.list.adapter = SolarClassAdapter(it) { solarTermsInfo ->
                // Hand the picked date back to the caller as yyyyMMdd
                val date = solarTermsInfo.date!!.replace("-", "").trim()
                // The result is the launching intent itself with "date" added, so "2025-03-20"
                // becomes "20250320".
                setResult(Activity.RESULT_OK, intent.putExtra("date", date))
                finish()
            }
        }
        // The first load starts only after both observers are registered.
        val date = year.toString()
        model.setYear(date)
    }

    class SolarClassAdapter(
        private val items: List<SolarTerms>,
        private val onSolarTermsClicked: (SolarTerms) -> Unit,
    ) : RecyclerView.Adapter<SolarTermsViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SolarTermsViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_solar_terms, parent, false)
            return SolarTermsViewHolder(view, onSolarTermsClicked)
        }

        override fun onBindViewHolder(holder: SolarTermsViewHolder, position: Int) {

            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }

    class SolarTermsViewHolder(
        view: View,
        private val onSolarTermsClicked: (SolarTerms) -> Unit,
    ) : RecyclerView.ViewHolder(view) {

        fun bind(solarTerms: SolarTerms) {
            var toRelativeTime = solarTerms.date
            // The yyyy-MM-dd date is parsed and then reformatted as month and day for the row
            // label.
            val iso8601Date = DateUtils.parseTime(toRelativeTime, "yyyy-MM-dd")
            val date = DateUtils.formatDate(iso8601Date, "MM月dd日")
            findContentDescriptionView<TextView>(R.id.text)?.text =
                solarTerms.name + " " + date + " " + solarTerms.time
            // The listener is reattached on each bind so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener { onSolarTermsClicked(solarTerms) }
        }
    }
}
