/*
 * Runs two date dialogs in a row. Picking a start date stores it and opens the end dialog, which
 * starts at that date; a valid end date passes both dates and a formatted range text to
 * onRangeSelected.
 */
package datepicker

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import resources.R
import app.util2.ToastUtils

/**
 * 日期范围选择器
 */
class DateRangePicker(
    private val context: Context,
    private val onRangeSelected: (Date, Date, String) -> Unit
) {
    
    private var startDate: Date? = null
    private var endDate: Date? = null
    
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
    
    /**
     * 显示开始日期选择器
     */
    fun showStartDatePicker() {
        DatePickerDialog(
            context,
            Date(),
            false,
            false,
            textStart = false,
            textMessage = R.string.dd_date_range_start_summary
        ) { date, _ ->
            startDate = date
            proceedToEndPicker()
        }.show2()
    }
    
    /**
     * 显示结束日期选择器
     */
    fun showEndDatePicker() {
        // Starts at the chosen start date, or today if this is called directly with no start;
        // startDate then stays null, so the end date is stored but no callback fires.
        DatePickerDialog(
            context,
            startDate ?: Date(),
            false,
            false,
            textStart = false,
            textMessage = R.string.dd_date_range_end_summary
        ) { date, _ ->
            endDate = date
            
            // 验证结束日期不能早于开始日期
            if (startDate != null && endDate != null) {
                // Equal dates pass, so a one-day range is allowed. An earlier end shows a toast
                // and restarts at the start picker, so both dates are picked again.
                if (endDate!!.time >= startDate!!.time) {
                    val rangeText = "${dateFormat.format(startDate!!)} - ${dateFormat.format(endDate!!)}"
                    onRangeSelected.invoke(startDate!!, endDate!!, rangeText)
                } else {
                    ToastUtils.showToast(context, "结束日期不能早于开始日期")
                    showStartDatePicker() // 重新选择开始日期
                }
            }
        }.show2()
    }

    
    /**
     * 继续到结束日期选择器
     */
    private fun proceedToEndPicker() {
        showEndDatePicker()
    }
}
