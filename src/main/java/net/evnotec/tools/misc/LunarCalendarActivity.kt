/*
 * Shows lunar calendar details for one day and lets the user step between days. The selected day
 * lives in LunarCalendarViewModel as a yyyyMMdd string. Each setDate call stores it and starts a
 * repository request, and the observers registered in onCreate then redraw the title, fill the
 * list or show an error toast. Day changes come from the previous and next buttons, the date
 * picker, and horizontal flings fed in through dispatchTouchEvent. The loading dialog is shown
 * around a request and dismissed by the result or error observer.
 */
package net.evnotec.tools.misc

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelProvider
import java.util.Date
import kotlin.math.abs
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.databinding.ActivityCalendarBinding
import net.evnotec.tools.utils.TimeUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.DatePicker
import net.evnotec.tools.view.LoadingDialog

class LunarCalendarActivity : DisplayHomeAsUpActivity() {

    private lateinit var binding: ActivityCalendarBinding
    private lateinit var model: LunarCalendarViewModel
    private val loadingDialog = LoadingDialog()
    /**
     * One day in milliseconds, 86,400,000, added to or subtracted from the selected date's
     * timestamp to move by one day.
     */
    private val dayMillis = 24 * 60 * 60 * 1000L
    private lateinit var gestureDetector: GestureDetector
    private val gestureDetectorListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            event1: MotionEvent?,
            event2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            if (event1 == null || event2 == null) {
                return false
            }

            // 滑动时间太长，不处理
            if (event2.eventTime - event1.eventTime > 1000) {
                return false
            }

            val x = event1.x - event2.x
            val y = event1.y - event2.y

            // Only mostly horizontal swipes count. Because x is start minus end, a finger moving
            // left gives a positive value: going from x=300 to x=200 gives x=100, which is above
            // 40, so the next day is shown. Moving right shows the previous day, and drags of 40
            // pixels or less fall through to return false.
            if (abs(x) - abs(y) > 0) {
                when {
                    x > 40 -> {
                        tomorrow()
                        return true
                    }
                    x < -40 -> {
                        yesterday()
                        return true
                    }
                }
            }
            return false
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCalendarBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The view model comes from ViewModelProvider, so the selected date and the last result
        // outlive configuration changes such as rotation.
        model = ViewModelProvider(this)[LunarCalendarViewModel::class.java]

        model.date.observe(this) {
            val date = TimeUtils.getTimeFromString(it, "yyyyMMdd")
            val title = TimeUtils.getTimeString(date, "yyyy\u5e74MM\u6708dd\u65e5")
            binding.date.text = title
            binding.date.contentDescription = "$title,\u70b9\u51fb\u9009\u62e9"
            binding.date.announceForAccessibility(title)
        }
        model.lunarCalendar.observe(this) { lunarCalendar ->
            loadingDialog.dismissDialog()
            val date = TimeUtils.getTimeFromString(model.date.value, "yyyyMMdd")
            // The first entry gets the weekday of the selected date appended. An empty result is
            // shown as an empty list, without that step.
            val calendarList = lunarCalendar.asList().toMutableList()
            if (calendarList.isNotEmpty()) {
                calendarList[0] = calendarList[0] + " " + TimeUtils.getDayOfWeek(date)
            }
            binding.list.adapter = ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                calendarList
            )
        }
        model.error.observe(this) {
            loadingDialog.dismissDialog()
            ToastUtils.showShortToast(this, it)
        }
        binding.yesterday.setOnClickListener {
            yesterday()
        }
        binding.tomorrow.setOnClickListener {
            tomorrow()
        }
        binding.date.setOnClickListener {
            showDatePicker()
        }
        // 设置日期为今天
        model.setDate(TimeUtils.getTimeString(System.currentTimeMillis(), "yyyyMMdd"))
        // The dialog is created once here. Later, tomorrow and yesterday only show it again.
        loadingDialog.create(this).show()
        // Touch events reach the detector through dispatchTouchEvent.
        gestureDetector = GestureDetector(this, gestureDetectorListener)
    }

    /**
     * Every touch goes to the detector before normal dispatch, and the detector's result is
     * ignored. This catches flings anywhere on screen while child views such as the list still
     * receive the events.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Opens the picker at the currently selected day. The chosen date is reformatted as yyyyMMdd
     * and passed to setDate, which also triggers the data request.
     */
    fun showDatePicker() {
        DatePicker(this, Date(model.selectDateMillis())) { date, _ ->
            val dateStr = TimeUtils.getTimeString(date.time, "yyyyMMdd")
            model.setDate(dateStr)
        }.show()
    }

    fun tomorrow() {
        model.setDate(TimeUtils.getTimeString(model.selectDateMillis() + dayMillis, "yyyyMMdd"))
        loadingDialog.show()
    }

    fun yesterday() {
        model.setDate(TimeUtils.getTimeString(model.selectDateMillis() - dayMillis, "yyyyMMdd"))
        loadingDialog.show()
    }
}
