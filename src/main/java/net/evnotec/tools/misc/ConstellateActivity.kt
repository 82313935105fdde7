/*
 * Shows sign information for a month and day the user picks. A pick from the date dialog is
 * formatted for display, saved in default preferences and turned into a pinyin key by
 * ConstellationUtils. The key goes to ConstellateViewModel.fetchConstellation while a loading
 * dialog is shown. LiveData observers set up in onCreate close that dialog and then show either a
 * list of expandable items or an error toast. On launch, a saved date starts the same load without
 * the user picking again.
 */
package net.evnotec.tools.misc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.LoadingDialog
import app.dialog.createLoadingDialog
import datepicker.DatePickerDialog
import java.util.Date
import net.evnotec.tools.databinding.ActivityConstellateBinding
import net.evnotec.tools.ui.weight.list.SimpleTextAdapter
import net.evnotec.tools.view.ExpandableLayout
import net.evnotec.tools.vo.Constellate
import resources.ResourceIds2
import resources.ResourceIds3
import textutil.ConstellationUtils
import app.util2.DateUtils
import app.util2.PrefsUtils
import app.util2.ToastUtils

@AndroidEntryPoint
class ConstellateActivity : Hilt_ConstellateActivity() {

    private lateinit var binding: ActivityConstellateBinding
    private lateinit var model: ConstellateViewModel
    /**
     * Shown before each fetch and dismissed by both the result observer and the error observer, so
     * one of them must fire to close it.
     */
    private lateinit var loadingDialog: LoadingDialog


    private fun showDatePicker() {
        // The picker opens on the saved date, or on the current time when none was saved, because
        // getSavedDate falls back to System.currentTimeMillis.
        DatePickerDialog(this, Date(model.getSavedDate(this))) { date, _ ->
            model.dateData.postValue(DateUtils.format(date.time, "MM月dd日"))
            // Saving the picked time as epoch millis lets onCreate reload the same sign on the
            // next launch.
            PrefsUtils.getDefaultPrefs(this).edit()
                .putLong(getString(ResourceIds3.key_misc_constellation), date.time).apply()
            val pinyin = ConstellationUtils.date2ConstellationPy(date.time)
            loadConstellation(pinyin);
        }.show()

    }

    private fun loadConstellation(date: String) {
        // The dialog is shown before the request so that whichever observer answers can dismiss
        // it.
        loadingDialog.show()
        model.fetchConstellation(date)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConstellateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadingDialog = createLoadingDialog(this)
        model = ViewModelProvider(this).get(ConstellateViewModel::class.java)
        model.constellateData.observe(this) {
            loadingDialog.dismiss()
            // Every result replaces the adapter with a new one built from the list form of the
            // Constellate value.
            binding.constellationList.adapter = ConstellateAdapter(it.toList())
        }
        model.dateData.observe(this) {
            // The label is the month-day text followed by the sign name, found by parsing that
            // same text back into a date.
            binding.backButton.text =
                "$it${ConstellationUtils.date2Constellation(DateUtils.parse(it, "MM月dd日"))}"
        }
        model.errorData.observe(this) {
            loadingDialog.dismiss()
            ToastUtils.showToast(this, it)
        }
        binding.backButton.setOnClickListener { showDatePicker() }
        val date = PrefsUtils.getDefaultPrefs(this).getLong(getString(ResourceIds3.key_misc_constellation), 0L)
        // 0L means nothing was saved, so nothing loads until the user picks a date.
        if (date!=0L) {
            model.dateData.postValue(DateUtils.format(date, "MM月dd日"))
            val pinyin = ConstellationUtils.date2ConstellationPy(date)
            loadConstellation(pinyin);
        }

    }

    class ConstellateAdapter(private val items: List<Constellate.Info>) :
        RecyclerView.Adapter<ConstellateViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ConstellateViewHolder(
                LayoutInflater.from(parent.context).inflate(ResourceIds2.item_constellate_info, parent, false)
            )

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ConstellateViewHolder, position: Int) {
            holder.bind(items[position], false)
        }
    }

    class ConstellateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The item layout's root must be an ExpandableLayout or the cast throws; its expandable
         * rows come from the info's list form, with a click handler that does nothing.
         */
        fun bind(area: Constellate.Info, collapsed: Boolean) {
            (itemView as ExpandableLayout).also {
                it.setTitle(area.title)
                it.setExpandListAdapter(SimpleTextAdapter(area.toList()) {})
            }
        }
    }

}
