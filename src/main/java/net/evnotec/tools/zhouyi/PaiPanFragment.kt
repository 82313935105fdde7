/*
 * Collects a birth date, a sex choice and an optional name, asks PaiPanViewModel to compute a
 * chart, and opens the result screen. The date comes from one of two places: a picker dialog, or a
 * digit string typed into a custom dialog. Both paths write model.selectedDate and the text shown
 * in selectedDate. startPaiPan shows a loading dialog and disables the button. Only the data and
 * message observers registered in onViewCreated dismiss that dialog and re-enable the button, so
 * both steps depend on those observers.
 */
package net.evnotec.tools.zhouyi

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.google.android.material.textfield.TextInputLayout

import java.util.Calendar
import java.util.Date

import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentPaipanBinding
import utils.TimeUtils
import calendar.lunar.LunarDateCalendar
import net.evnotec.tools.view.AppleThemeDialog
import datepicker.DatePickerDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertLogin
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.view.alertVIP
import net.evnotec.tools.vo.bazi.BaZiRecord

class PaiPanFragment : Fragment() {
    /**
     * Built by NewInstanceFactory, so PaiPanViewModel needs a no-argument constructor.
     */
    val model: PaiPanViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    private var _binding: FragmentPaipanBinding? = null
    /**
     * Last record that launched the result screen, kept so a repeated delivery of the same record
     * does not launch it twice.
     */
    private var record :BaZiRecord? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    val binding get() = _binding!!
    /**
     * Reused for every request; create is called again on each startPaiPan.
     */
    private val loadingDialog: LoadingDialog = LoadingDialog()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentPaipanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        requireActivity().title = "排盘"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.dateSelect.setOnClickListener {
            showDatePicker()
        }
        binding.selectDateNumber.setOnClickListener {
            showDatePickNumber()
        }
        binding.buttonPaipan.setOnClickListener {
            startPaiPan()
        }
        // Each result dismisses the loading dialog and restores the button, whether or not a new
        // screen is opened.
        model.data.observe(viewLifecycleOwner) { record ->
            loadingDialog.dismissDialog()
            binding.buttonPaipan.isEnabled = true
            // The != check uses BaZiRecord equality, so a record equal to the last one handled
            // only resets the UI.
            if (record != this@PaiPanFragment.record) {
                // Pops this fragment before launching, so returning from the result screen skips
                // this form.
                findNavController().popBackStack()
                startActivity(PaiPanResultActivity.intentFor(requireContext(), record))
                this@PaiPanFragment.record = record
            }
        }
        model.message.observe(viewLifecycleOwner) { (status, message) ->
            loadingDialog.dismissDialog()
            binding.buttonPaipan.isEnabled = true
            // A 401 status routes to the VIP prompt and a 403 to the login prompt; any other
            // status shows a plain message.
            when (status) {
                401 -> alertVIP(requireContext(), message)
                403 -> alertLogin(requireContext(), message)
                else -> alertMessage(requireContext(), message)
            }
        }
    }

    fun startPaiPan() {
        loadingDialog.create(requireContext()).show()
        binding.buttonPaipan.isEnabled = false
        // Sends 1 when the man option is checked and 0 otherwise.
        val bazhai = if (binding.man.isChecked) 1 else 0
        val name =
            if (binding.editName.editableText.isNullOrEmpty()) null else binding.editName.editableText.toString()
        model.startPaiPan(name, bazhai)
    }

    fun showDatePickNumber() {
        val dialogView: View =
            View.inflate(requireContext(), R.layout.dialog_select_date_by_number, null)
        (dialogView as? TextInputLayout)?.let {
            it.hint = "输入数字格式出生时间"
        }
        // Shared by the watcher and both click listeners; it holds the last valid parse.
        val calendar = LunarDateCalendar()
        val dialog: AppleThemeDialog = AppleThemeDialog(requireContext())
            .setDialogTitle(R.string.select_date_from_number)
            .setMessage1(R.string.message_select_date_from_number)
            .setCustomView(dialogView).setPositiveButton(
                android.R.string.cancel
            ) { dialog, _ ->
                dialog.dismiss()
            }
        val editText = dialogView.findViewById<AppCompatEditText>(R.id.edit_number)
        val lunarDate = dialogView.findViewById<TextView>(R.id.lunar_date)
        val date = dialogView.findViewById<TextView>(R.id.date)
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // do nothing
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Other lengths are ignored and leave the previous preview in place. A 10-digit
                // entry (yyyyMMddHH) gets minute 00 appended to match the 12-digit pattern.
                if (s != null && (s.length == 10 || s.length == 12)) {
                    val text = if (s.length == 10) "${s}00" else s.toString()
                    val timeMillis = TimeUtils.parseTime(text, "yyyyMMddHHmm")
                    calendar.time = Date(timeMillis)
                    val formatTime = TimeUtils.getTimeString(timeMillis, "yyyy年MM月dd日 HH点mm分")
                    date.text = "公历：${formatTime}"
                    lunarDate.text = "农历：${calendar.formatLunarDate()}"
                    date.visibility = View.VISIBLE
                    lunarDate.visibility = View.VISIBLE
                }

            }
        }
        // Picking the Gregorian line stores calendar.time unchanged.
        date.setOnClickListener {
            dialog.dismiss()
            binding.selectedDate.text = date.text
            model.selectedDate = calendar.time
        }
        lunarDate.setOnClickListener {
            dialog.dismiss()
            binding.selectedDate.text = lunarDate.text
            // Reads year, month and day and writes them back with the extra true flag before
            // calendar.time is taken for the model.
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.set(Calendar.YEAR, year, true)
            calendar.set(Calendar.MONTH, month, true)
            calendar.set(Calendar.DAY_OF_MONTH, day, true)
            model.selectedDate = calendar.time
        }
        editText.addTextChangedListener(textWatcher)
        // Detaching on dismiss stops the watcher from updating this dialog's views once it is
        // closed.
        dialog.setOnDismissListener {
            editText.removeTextChangedListener(textWatcher)
        }
        dialog.show()
        editText.requestFocus()
    }

    fun showDatePicker() {
        // Gregorian mode with hour and minute; the callback supplies both the Date and its display
        // text.
        DatePickerDialog(
            context = requireContext(),
            isLunar = false,
            showHour = true,
            showMinute = true,
            dateSelectedCallback = { date, desc ->
                binding.selectedDate.text = desc
                model.selectedDate = date
            }).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding getter is not used on a destroyed view.
        _binding = null
    }
}
