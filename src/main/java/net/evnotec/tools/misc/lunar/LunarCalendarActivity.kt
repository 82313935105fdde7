/*
 * Shows lunar calendar details for one day and lets the user move between days. There are four
 * ways to pick a date: the arrow icons, horizontal swipes, the date picker on the title, and the
 * result from SolarTermsActivity. Each one calls viewModel.selectDate and shows the loading
 * dialog. The date observer then updates the title and selectedYear, and the lunarData or
 * errorMessage observer dismisses the dialog, so the dialog must be created before the observers
 * are registered.
 */
package net.evnotec.tools.misc.lunar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.dialog.LoadingDialog
import app.dialog.showLoadingDialog
import app.util2.DateUtils
import app.util2.ToastUtils
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.databinding.ActivityCalendarBinding
import net.evnotec.tools.ui.weight.list.SimpleTextAdapter
import java.util.Date
import kotlin.math.abs

@AndroidEntryPoint
class LunarCalendarActivity : Hilt_LunarCalendarActivity() {
    /**
     * Registered as a property initializer so that registration happens before the activity
     * starts, as the result API requires.
     */
    private val dateLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onDatePicked(result)
        }

    private fun onDatePicked(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is handled. The returned date is passed with the default hour of -1,
            // which is later read as the current hour.
            viewModel.selectDate(result.data!!.getStringExtra("date")!!)
        }
    }

    private fun showDatePicker() {
        // The picker opens preset to the selected day and hour. Its callback keeps the chosen
        // hour, unlike the arrow, swipe and result paths, which reset the hour to -1.
        datepicker.DatePickerDialog(
            this,
            Date(viewModel.getSelectedTimeMillis()),
            true
        ) { time: Date, _: String -> viewModel.selectDate(DateUtils.getTimeString(time.time, "yyyyMMdd"), time.hours) }.show()
    }


    private lateinit var binding: ActivityCalendarBinding

    private lateinit var viewModel: LunarCalendarViewModel

    lateinit var gestureDetector: GestureDetector

    lateinit var loadingDialog: LoadingDialog
    /**
     * This year is sent to SolarTermsActivity. It starts as a fixed value and is replaced when the
     * first date is emitted.
     */
    private var selectedYear = "2024"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog = showLoadingDialog(this)
        binding = ActivityCalendarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.leftIcon.setOnClickListener { finish() }

        viewModel = ViewModelProvider(this)[LunarCalendarViewModel::class.java]

        // Reformats the yyyyMMdd value for display, e.g. 20240305 becomes 2024年03月05日, and
        // announces it to accessibility services.
        viewModel.date.observe(this) {
            val dateStr = DateUtils.getTimeString(DateUtils.parseTime(it, "yyyyMMdd"), "yyyy年MM月dd日")
            binding.monthText.text = dateStr
            binding.monthText.contentDescription = "$dateStr,点击选择"
            binding.monthText.announceForAccessibility(dateStr)
            selectedYear = DateUtils.getTimeString(DateUtils.parseTime(it, "yyyyMMdd"), "yyyy")
        }

        viewModel.lunarData.observe(this) {
            loadingDialog.dismiss()
            val time = DateUtils.parseTime(viewModel.date.value, "yyyyMMdd")
            // An hour of -1 is passed when none is stored, and the weekday of the selected date is
            // appended to the first row.
            val datas = it.asList(viewModel.hour.value ?: -1)
            if (datas.isNotEmpty()) {
                datas[0] = "${datas[0]} ${DateUtils.getChineseWeekday(time)}"
            }
            binding.dayList.adapter = SimpleTextAdapter(datas) {}
        }
        viewModel.errorMessage.observe(this) {
            loadingDialog.dismiss()
            ToastUtils.showToast(this, it)
        }
        binding.bottomIcon.setOnClickListener { goToPreviousDay() }
        binding.topIcon.setOnClickListener { goToNextDay() }
        binding.monthText.setOnClickListener { showDatePicker() }
        binding.todayButton.setOnClickListener {
            val intent = SolarTermsActivity.createIntent(this, selectedYear)
            dateLauncher.launch(intent)
        }

        // Starts on today with the current hour, and the dialog stays up until the first lunarData
        // or errorMessage arrives.
        val now = Date()
        viewModel.selectDate(DateUtils.getTimeString(now.time, "yyyyMMdd"), now.hours)
        loadingDialog.show()

        gestureDetector = GestureDetector(this, gestureListener)
    }


    /**
     * Feeds every touch to the detector before normal dispatch, so a swipe over the day list still
     * changes the day while child views keep receiving their events.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    private val gestureListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // A fling only counts if it lasts at most 1000 ms, moves more horizontally than
        // vertically, and travels more than 40 px. For example, moving from x=300 to x=200 gives
        // distanceX=100, so a leftward swipe goes to the next day.
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 == null) return false
            // 判断触摸时间
            if (e2.eventTime - e1.eventTime > 1000) return false
            val distanceX = e1.x - e2.x
            val distanceY = e1.y - e2.y
            if (abs(distanceX) - abs(distanceY) <= 0) return false
            if (distanceX > 40) {
                goToNextDay()
                return true
            } else if (distanceX < -40) {
                goToPreviousDay()
                return true
            }
            return false
        }
    }
    private val DAY_MILLIS = 24 * 3600 * 1000L
    /**
     * Adds 24 hours to the selected time, which already includes the stored or current hour, and
     * keeps only the yyyyMMdd part. For example, 20240305 with hour 10 gives 20240306, and the
     * hour is reset to -1.
     */
    private fun goToNextDay() {
        viewModel.selectDate(DateUtils.getTimeString(viewModel.getSelectedTimeMillis() + DAY_MILLIS, "yyyyMMdd"))
        loadingDialog.show()
    }

    private fun goToPreviousDay() {
        viewModel.selectDate(DateUtils.getTimeString(viewModel.getSelectedTimeMillis() - DAY_MILLIS, "yyyyMMdd"))
        loadingDialog.show()
    }
}
