/*
 * Lets the user pick a date, fetches data for that date and shows it as a list of expandable rows.
 * A tap on the button opens a DatePicker starting at the last chosen date. The pick is stored as
 * text in the view model's date, and a key from ZodiacUtil.date2ConstellationPy is sent to
 * ConstellateViewModel.requestData. The view model's data and error LiveData close the loading
 * dialog; data also swaps in a new ConstellateAdapter. The loading dialog is created in onCreate
 * before any request can show it.
 */
package net.evnotec.tools.misc.constellate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityConstellateBinding
import net.evnotec.tools.utils.TimeUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.utils.ZodiacUtil
import net.evnotec.tools.view.DatePicker
import net.evnotec.tools.view.ExpandableLayout
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.SimpleListItemAdapter
import net.evnotec.tools.vo.Constellate

class ConstellateActivity : DisplayHomeAsUpActivity() {

    val loadingDialog = LoadingDialog()
    private lateinit var binding: ActivityConstellateBinding
    private lateinit var model: ConstellateViewModel

    /**
     * Wraps a fixed list; each data emission builds a new adapter rather than updating this one.
     */
    class ConstellateAdapter(private val items: List<Constellate.Info>) :
            RecyclerView.Adapter<RiskAreaCityViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RiskAreaCityViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_expandable, parent, false)
            return RiskAreaCityViewHolder(view)
        }

        override fun onBindViewHolder(holder: RiskAreaCityViewHolder, position: Int) {
            holder.bind(items[position], false)
        }

        override fun getItemCount() = items.size
    }

    /**
     * bind casts itemView to ExpandableLayout, so the root of item_expandable must be that view or
     * binding throws ClassCastException.
     */
    class RiskAreaCityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(area: Constellate.Info, expanded: Boolean) {
            itemView.apply {
                this as ExpandableLayout
                this.title = area.getTitle()
                // The expanded content lists the strings from area.toList(), and a tap on them
                // does nothing.
                this.setExpandListAdapter(SimpleListItemAdapter(area.toList().toTypedArray()) {})
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConstellateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        model = ViewModelProvider(this).get(ConstellateViewModel::class.java)
        model.data.observe(this, Observer {
            loadingDialog.dismissDialog()
            binding.rvList.adapter = ConstellateAdapter(it.toList())
        })
        // The button shows the stored date text followed by ZodiacUtil.date2Constellation of that
        // text, parsed back with the same pattern it was formatted with.
        model.date.observe(this, Observer {
            binding.btnConstellate.apply {
                text = it + ZodiacUtil.date2Constellation(
                        TimeUtils.getTimeFromString(it, "MM月dd日")
                )
            }
        })
        model.error.observe(this, Observer {
            loadingDialog.dismissDialog()
            ToastUtils.showShortToast(this, it)
        })
        binding.btnConstellate.setOnClickListener {
            showDatePicker()
        }
        // Must run before requestData, which calls show on this dialog.
        loadingDialog.create(this)
    }

    fun requestData(date: String) {
        loadingDialog.show()
        model.requestData(date)
    }

    fun showDatePicker() {
        // Opens the picker on the previously chosen date, or on the current time if none has been
        // chosen yet.
        val selectDateMillis: Long = model.selectDateMillis()
        DatePicker(this, Date(selectDateMillis)) { date, text ->
            model.date.postValue(TimeUtils.getTimeString(date.time, "MM月dd日"))
            // postValue applies the date later on the main thread; the date observer then updates
            // the button text.
            requestData(ZodiacUtil.date2ConstellationPy(date.time))
        }.show()
    }
}
