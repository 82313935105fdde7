/*
 * Builds a date and time picker dialog around one LunarDateCalendar that the user can edit in
 * Gregorian or lunar terms. The constructor inflates the layout and wires each label to a list
 * picker. It wires the icons to one-step adjustments, and a switch flips isLunarMode. Every edit
 * writes into selectedCalendar and then calls updateSelectedDate to redraw the labels. A
 * text-entry dialog built in the companion edits Gregorian year, month, day and hour and reports
 * straight to the caller's callback. On OK the callback gets the calendar's time plus a string
 * built from the labels, and dismissal drops the view binding.
 */
package datepicker

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import net.evnotec.tools.databinding.DialogDatePickerBinding
import net.evnotec.tools.databinding.DialogInputDateBinding
import net.evnotec.tools.read.utils.hide

import resources.R

import calendar.lunar.LunarDateCalendar
import calendar.lunar.LunarCalendar

import textutil.ChineseNumerals
import utils.DialogWindowUtils

/**
 * 日期选择对话框，支持公历和农历切换
 */
class DatePickerDialog(
    private val context: Context,
    initDate: Date = Date(),
    showHour: Boolean = false,
    showMinute: Boolean = false,
    isLunar: Boolean = false,
    showYear: Boolean = true,
    showMonth: Boolean = true,
    showDay: Boolean = true,
    showLunarToggle: Boolean = true,
    private val themeRes: Int = R.string.picker_title_select_date,
    dateSelectedCallback: (Date, String) -> Unit
) {

    // 当前选中日期的Calendar实例
    private val selectedCalendar: LunarDateCalendar = LunarDateCalendar().apply {
        // Seeds the calendar from the caller's date; refresh() runs once here, before any label
        // reads lunar fields.
        time = initDate
        refresh()
    }

    // 日期选择对话框
    private lateinit var dialog: CustomDialog

    // 是否显示农历
    private var isLunarMode: Boolean = isLunar

    // 视图绑定
    private var _binding: DialogDatePickerBinding? = null
    /**
     * Throws once the dialog has been dismissed and _binding is null, so code that can run after
     * dismissal reads _binding directly.
     */
    private val binding get() = _binding!!


    /**
     * The binding must be inflated before updateSelectedDate runs, because that method returns
     * early while _binding is null and would leave the labels empty.
     */
    init {

        _binding = DialogDatePickerBinding.inflate(LayoutInflater.from(context), null, false)

        updateSelectedDate()

        // 设置日期点击监听器
        binding.fifthLabel.setOnClickListener { showYearPicker(view = it) }
        // Each label tap opens a list picker for its own field. The pickers change
        // selectedCalendar and redraw the labels themselves, so the view argument is passed but
        // not read.
        binding.fourthLabel.setOnClickListener { showMonthPicker(view = it) }
        binding.firstLabel.setOnClickListener { showDayPicker(view = it) }
        binding.secondLabel.setOnClickListener { showHourPicker(view = it) }
        binding.thirdLabel.setOnClickListener { showMinutePicker(view = it) }
        binding.tvInputDate.setOnClickListener {
            showInputDialog(
                showHour,
                showMinute,
                dateSelectedCallback
            )
        }

        // showHour and showMinute are constructor parameters rather than fields, so this lambda
        // captures them for the icon listeners below.
        val adjustCalendar = { view: View ->
            adjustDate(view, showHour, showMinute)
        }

        // All ten icons share one handler; adjustDate works out the field and the direction from
        // the clicked view's id, so an icon whose id is not matched there does nothing.
        binding.tenthIcon.setOnClickListener({ view ->
            adjustCalendar(view)
        })
        binding.ninthIcon.setOnClickListener({ view ->
            adjustCalendar(view)
        })
        binding.sixthIcon.setOnClickListener({ view ->
            adjustCalendar(view)
        })
        binding.seventhIcon.setOnClickListener({ view ->
            adjustCalendar(view)
        })

        binding.eighthIcon.setOnClickListener({ view ->
            adjustCalendar(view)
        })
        binding.firstIcon.setOnClickListener({ view ->
            adjustCalendar(view)
        })

        binding.fifthIcon.setOnClickListener({ view ->
            adjustCalendar(view)
        })
        binding.fourthIcon.setOnClickListener({ view ->
            adjustCalendar(view)
        })

        binding.secondIcon.setOnClickListener({ view ->
            adjustCalendar(view)
        })
        binding.thirdIcon.setOnClickListener({ view ->
            adjustCalendar(view)
        })

        // 农历/公历切换
        binding.switchToggle.apply {
            // The listener is attached before isChecked is assigned. When isLunar is true, that
            // assignment changes the state and fires this listener, which redraws the labels in
            // lunar form and hides the manual input entry.
            setOnCheckedChangeListener { _, isChecked ->
                isLunarMode = isChecked
                updateSelectedDate()
                binding.tvInputDate.setVisibility(if (isLunarMode) View.GONE else View.VISIBLE)
            }
            isChecked = isLunarMode
        }

        // 初始化布局显示
        if (!showMinute) {
            binding.thirdDivider.setVisibility(View.GONE)
            binding.thirdRow.setVisibility(View.GONE)
        } else {
            // When minutes are shown, the manual input entry is hidden, because the input dialog
            // has no minute field.
            binding.tvInputDate.hide()
        }
        if (!showHour) {
            binding.secondDivider.setVisibility(View.GONE)
            binding.secondRow.setVisibility(View.GONE)
        }
        if (!showDay) {
            binding.firstDivider.setVisibility(View.GONE)
            binding.firstRow.setVisibility(View.GONE)
        }
        if (!showMonth) {
            binding.fourthDivider.setVisibility(View.GONE)
            binding.fourthRow.setVisibility(View.GONE)
        }
        if (!showYear) {
            binding.fifthRow.setVisibility(View.GONE)
            binding.fifthDivider.setVisibility(View.GONE)
        }

        if (!showLunarToggle) {
            binding.switchToggle.setVisibility(View.GONE)
        }


        // Builds the main dialog once per instance. show() only displays it, so every listener
        // above is in place before the user can touch anything.
        dialog = CustomDialog(context)
            .setTitleResource(themeRes)
            .addCustomView(binding.root)
            .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                // 构造输出字符串
                val output = buildString {
                    // The output starts with a calendar-system prefix, followed by the year, month
                    // and day labels exactly as displayed. With Gregorian mode and no time it
                    // reads like "公历 2024年3月5日".
                    append(if (isLunarMode) "农历 " else "公历 ")
                    append(_binding?.fifthLabel?.text)
                    append(_binding?.fourthLabel?.text)
                    append(_binding?.firstLabel?.text)
                    // The hour and minute labels are always filled in by updateSelectedDate, but
                    // they are appended only when their rows are shown.
                    if (showHour) append(_binding?.secondLabel?.text)
                    if (showMinute) append(_binding?.thirdLabel?.text)
                }
                // The callback gets the Gregorian instant held by the calendar, whichever mode was
                // used for display.
                val date = selectedCalendar.time
                val displayText = output
                dateSelectedCallback(date, displayText)
                dialogInterface.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }

        // 清理视图绑定引用
        dialog.setOnDismissListener {
            // Releasing the binding here is why updateSelectedDate and the output builders use
            // _binding with safe calls rather than binding.
            _binding = null
        }

    }

    fun show() {
        dialog.show()
    }

    /**
     * 更新选中日期显示
     */
    private fun updateSelectedDate() {
        // Returns without drawing after dismissal, so late edits, such as a delayed list-picker
        // click, cannot hit a null binding.
        val binding = _binding ?: return
        with(binding) {
            // The indexed get with a second Boolean argument reads the field in lunar terms when
            // isLunarMode is true and in Gregorian terms otherwise.
            fifthLabel.text = "${selectedCalendar[Calendar.YEAR, isLunarMode]}年"
            // A lunar leap month shows the leap month's number with the 闰 prefix instead of the
            // regular month number. Gregorian months are zero-based, hence the +1.
            fourthLabel.text = if (isLunarMode && selectedCalendar.isLeapMonth()) {
                "闰${selectedCalendar.leapMonth()}月"
            } else {
                "${selectedCalendar[Calendar.MONTH, isLunarMode] + 1}月"
            }
            firstLabel.text = formatDay(selectedCalendar, isLunarMode)
            secondLabel.text = "${selectedCalendar[Calendar.HOUR_OF_DAY]}点"
            thirdLabel.text = "${selectedCalendar[Calendar.MINUTE]}分"
        }
    }

    /**
     * 显示手动输入日期的对话框
     */
    private fun showInputDialog(
        showHour: Boolean,
        showMinute: Boolean,
        dateSelectedCallback: (Date, String) -> Unit
    ) {
        // The fields are pre-filled from the Gregorian calendar fields even in lunar mode; the
        // entry is hidden while lunar mode is on. The month is shown 1-based.
        createEditDialog(
            context,
            context.getString(R.string.picker_input_title),
            selectedCalendar[Calendar.YEAR].toString(),
            (selectedCalendar[Calendar.MONTH] + 1).toString(),
            selectedCalendar[Calendar.DAY_OF_MONTH].toString(),
            if (showHour) selectedCalendar[Calendar.HOUR_OF_DAY].toString() else ""
        ) { inputDialog, yearStr, monthStr, dayStr, hourStr ->
            val inputYear = yearStr.toIntOrNull()
            // Any non-numeric field becomes null here and is rejected below.
            val inputMonth = monthStr.toIntOrNull()
            val inputDay = dayStr.toIntOrNull()
            // With no hour row, the hour is fixed at 0 so it passes the range check; it is not
            // written to the calendar.
            val inputHour = if (showHour) hourStr.toIntOrNull() else 0

            // 输入无效时保持对话框打开
            if (inputYear == null || inputMonth == null || inputDay == null || inputHour == null ||
                !isValidDate(inputYear, inputMonth, inputDay) || inputHour !in 0..23
            ) {
                // Leaving without dismissing keeps the input dialog up for correction; the main
                // dialog stays open underneath.
                return@createEditDialog
            }

            // 设置新日期（月份从0开始）
            selectedCalendar.set(inputYear, inputMonth - 1, inputDay)
            // Calendar months are zero-based, so an entered 2 is stored as 1. Only year, month and
            // day are set, so the existing time fields are kept.
            if (showHour) {
                selectedCalendar[Calendar.HOUR_OF_DAY] = inputHour
            }

            // 更新显示和回调
            updateSelectedDate()
            // Builds the same string as the main OK button, so both exits report the same format.
            val output = buildString {
                append(if (isLunarMode) "农历 " else "公历 ")
                append(_binding?.fifthLabel?.text)
                append(_binding?.fourthLabel?.text)
                append(_binding?.firstLabel?.text)
                if (showHour) append(_binding?.secondLabel?.text)
                if (showMinute) append(_binding?.thirdLabel?.text)
            }
            dateSelectedCallback(selectedCalendar.time, output)

            // 关闭对话框
            inputDialog.dismiss()
            // A valid entry counts as final: the result is delivered here, and both the input
            // dialog and the picker close without going through the main OK button.
            dialog.dismiss()
        }
    }

    /**
     * 显示年份选择对话框
     */
    private fun showYearPicker(view: View) {
        // The highlighted row comes from the Gregorian year even in lunar mode. If that year is
        // outside 1950 to 2099, selectedYearIndex stays 0 and the list opens at 1950.
        val currentYear = selectedCalendar[Calendar.YEAR]
        val minYear = 1950
        val maxYear = 2099
        var selectedYearIndex = 0

        // Holds 150 entries. The initializer also records the matching index as a side effect
        // while the array is built.
        val years = Array(maxYear - minYear + 1) {
            val year = minYear + it
            if (year == currentYear) selectedYearIndex = it
            year
        }

        showListDialog(
            context.getString(R.string.picker_title_select_year),
            Array(years.size) { "${years[it]}年" },
            selectedIdx = selectedYearIndex,
            onItemClick = { which ->
                if (isLunarMode) {
                    // Lunar mode moves by the difference between the chosen year and the current
                    // lunar year, using lunar arithmetic. For example, choosing 2030 from lunar
                    // year 2025 adds 5 lunar years.
                    selectedCalendar.add(
                        Calendar.YEAR,
                        years[which] - selectedCalendar[Calendar.YEAR, true],
                        true
                    )
                } else {
                    // A Gregorian year change keeps month and day as set fields.
                    selectedCalendar[Calendar.YEAR] = years[which]
                }
                updateSelectedDate()
            }
        )
    }

    /**
     * 显示月份选择对话框
     */
    private fun showMonthPicker(view: View) {
        // The current month is used directly as the list index. In lunar mode that is
        // lunarMonthIndex(), so it must count entries the same way as the 13-entry array below.
        val selectedMonth = if (isLunarMode) selectedCalendar.lunarMonthIndex() else selectedCalendar.get(Calendar.MONTH)
        val months: Array<String>
        // The leap month sits right after its regular month. With leapMonth() = 4, index 3 is
        // "4月", index 4 is "闰4月", and index 5 is "5月", because later indexes show i rather than i
        // + 1; index 12 is "12月".
        if (isLunarMode && selectedCalendar.leapMonth() > 0) {
            // 有闰月的农历年共13个月
            months = Array(13) { i ->
                if (i == selectedCalendar.leapMonth()) "闰${selectedCalendar.leapMonth()}月"
                else "${if (i > selectedCalendar.leapMonth()) i else i + 1}月"
            }
        } else {
            // Also used in lunar mode for years without a leap month (leapMonth() of 0 or less).
            months = Array(12) { "${it + 1}月" }
        }
        showListDialog(
            context.getString(R.string.picker_title_select_month),
            months,
            selectedMonth,
            onItemClick = { which ->
                if (isLunarMode) {
                    // Steps by the index difference in lunar months, so the leap month counts as a
                    // month of its own when moving.
                    selectedCalendar.add(Calendar.MONTH, which - selectedCalendar.lunarMonthIndex(), true)
                } else {
                    // The day is reset to 1 before the month changes, then clamped to the new
                    // month's length. Going from day 31 to month index 1 (February) gives February
                    // 1, then min(31, 28 or 29).
                    val day = selectedCalendar[Calendar.DAY_OF_MONTH]
                    selectedCalendar[Calendar.DAY_OF_MONTH] = 1
                    selectedCalendar[Calendar.MONTH] = which
                    selectedCalendar[Calendar.DAY_OF_MONTH] =
                        minOf(day, selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                updateSelectedDate()
            }
        )
    }

    /**
     * 显示日期选择对话框
     */
    private fun showDayPicker(view: View) {
        // The current day number is passed as selectedIdx, the list position that setSelection
        // scrolls to.
        val selectedDay = if (isLunarMode) selectedCalendar.lunarDay() else selectedCalendar.get(Calendar.DAY_OF_MONTH)
        val daysInMonth = if (isLunarMode) {
            // In lunar mode the month length comes from LunarCalendar, using the start of the
            // following month (leap flag included) and the day count from the current lunar month
            // to it. Gregorian mode asks the calendar for the month's actual maximum.
            val nextMonthStartDate = LunarCalendar.getNextMonthStart(
                selectedCalendar.lunarYear(),
                selectedCalendar.lunarMonthIndex(),
                selectedCalendar.isLeapMonth()
            )
            LunarCalendar.getDaysBetween(
                selectedCalendar.lunarYear(),
                selectedCalendar.lunarMonthIndex(),
                nextMonthStartDate
            ).toInt()
        } else {
            selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        }

        showListDialog(
            context.getString(R.string.picker_title_select_day),
            Array(daysInMonth) { if (isLunarMode) ChineseNumerals.formatLunarDay(it + 1) else "${it + 1}日" },
            selectedDay,
            onItemClick = { which ->
                if (isLunarMode) {
                    // Lunar mode moves by the day difference. Picking row 14 (day 15) while on
                    // lunar day 10 adds 5 days.
                    selectedCalendar.add(Calendar.DAY_OF_MONTH, which + 1 - selectedCalendar.lunarDay(), true)
                } else {
                    // Row indexes are zero-based, so row 0 sets day 1.
                    selectedCalendar[Calendar.DAY_OF_MONTH] = which + 1
                }
                updateSelectedDate()
            }
        )
    }

    /**
     * Choosing an hour also sets the minute and second to 0, so the result is on the hour.
     */
    private fun showHourPicker(view: View) {
        showListDialog(
            context.getString(R.string.picker_title_select_hour),
            Array(24) { "${it}点" },
            selectedIdx = selectedCalendar.get(Calendar.HOUR_OF_DAY),
            onItemClick = { which ->
                selectedCalendar.apply {
                    set(Calendar.HOUR_OF_DAY, which)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                }
                updateSelectedDate()
            }
        )
    }

    /**
     * Choosing a minute sets the second to 0 and leaves the hour as it is.
     */
    private fun showMinutePicker(view: View) {
        showListDialog(
            context.getString(R.string.picker_title_select_minute),
            Array(60) { "${it}分" },
            selectedIdx = selectedCalendar.get(Calendar.MINUTE),
            onItemClick = { which ->
                selectedCalendar.apply {
                    set(Calendar.MINUTE, which)
                    set(Calendar.SECOND, 0)
                }
                updateSelectedDate()
            }
        )
    }


    /**
     * Shows items in a plain list. A tap closes the list and then runs onItemClick with the
     * zero-based row index; the only button is labelled cancel and just closes.
     */
    private fun showListDialog(
        title: String,
        items: Array<String>,
        selectedIdx: Int,
        onItemClick: (Int) -> Unit
    ) {
        // Removing the ListView's background and dividers lets the list blend into the alert
        // dialog.
        val contentView = ListView(context).apply {
            background = null
            divider = null
            val adapter = ArrayAdapter(
                context,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                items
            )
            setAdapter(adapter)
        }
        // This local dialog shadows the class field inside this method, so dismiss below closes
        // the list only, not the picker.
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(contentView)
            .setPositiveButton(android.R.string.cancel, null)
            .create()
        // Dismissing before the callback means the picker's labels are redrawn after the list has
        // closed.
        contentView.setOnItemClickListener { parent, view, which, id ->
            dialog.dismiss()
            onItemClick(which)
        }
        dialog.show()
        // Scrolls after show(), so the current value's row is brought into view once the list is
        // displayed.
        contentView.setSelection(selectedIdx)
    }

    /**
     * Adds +1 or −1 to one field through the calendar's add(field, amount, isLunarMode). It then
     * announces only the parts that changed, for accessibility.
     */
    private fun adjustDate(v: View, showHour: Boolean, showMinute: Boolean) {
        // 确定要调整的字段
        val field = when (v.id) {
            // The id decides the field. Any other id gives −1, and nothing is changed.
            R.id.day_increase, R.id.day_decrease -> Calendar.DAY_OF_MONTH  // 日
            R.id.month_increase, R.id.month_decrease -> Calendar.MONTH         // 月
            R.id.year_increase, R.id.year_decrease -> Calendar.YEAR          // 年
            R.id.hour_increase, R.id.hour_decrease -> Calendar.HOUR_OF_DAY   // 时
            R.id.minute_increase, R.id.minute_decrease -> Calendar.MINUTE        // 分
            else -> -1
        }

        // 确定调整方向
        val amount = when (v.id) {
            // The same ids decide the direction. An unmatched id gives 0, which also skips the
            // change.
            R.id.year_increase, R.id.month_increase, R.id.day_increase, R.id.hour_increase, R.id.minute_increase -> 1   // 增加
            R.id.day_decrease, R.id.month_decrease, R.id.year_decrease, R.id.hour_decrease, R.id.minute_decrease -> -1  // 减少
            else -> 0
        }

        // Both checks must pass; a view that matches only one table does nothing.
        if (amount != 0 && field != -1) {
            // 保存原始值用于后面的播报
            val oldYear = selectedCalendar[Calendar.YEAR, isLunarMode]
            // Snapshots the values in the current display system, so the comparisons below detect
            // carries. For example, a one-day step from 12月31日 changes day, month and year, and
            // all three are announced.
            val oldMonth = selectedCalendar[Calendar.MONTH, isLunarMode]
            val oldDay = selectedCalendar[Calendar.DAY_OF_MONTH, isLunarMode]
            // A hidden hour or minute is taken as 0 on both sides of the comparison, so it is
            // never announced.
            val oldHour = if (showHour) selectedCalendar[Calendar.HOUR_OF_DAY] else 0
            val oldMinute = if (showMinute) selectedCalendar[Calendar.MINUTE] else 0

            // 调整日期
            selectedCalendar.add(field, amount, isLunarMode)
            // Builds the spoken text from the changed parts only, largest unit first, in the same
            // forms the labels use.
            val borderText = buildString {
                if (oldYear != selectedCalendar[Calendar.YEAR, isLunarMode]) {
                    append(selectedCalendar[Calendar.YEAR, isLunarMode]).append("年")
                }
                if (oldMonth != selectedCalendar[Calendar.MONTH, isLunarMode]) {
                    if (selectedCalendar.isLeapMonth()) {
                        append("闰").append(selectedCalendar.leapMonth()).append("月")
                    } else {
                        append(selectedCalendar[Calendar.MONTH, isLunarMode] + 1).append("月")
                    }
                }
                if (oldDay != selectedCalendar[Calendar.DAY_OF_MONTH, isLunarMode]) {
                    append(formatDay(selectedCalendar, isLunarMode))
                }
                // The right-hand side re-applies the same show flag. A visible hour is announced
                // only when its value actually changed.
                if (oldHour != if (showHour) selectedCalendar[Calendar.HOUR_OF_DAY] else 0) {
                    append(selectedCalendar[Calendar.HOUR_OF_DAY]).append("点")
                }
                if (oldMinute != if (showMinute) selectedCalendar[Calendar.MINUTE] else 0) {
                    append(selectedCalendar[Calendar.MINUTE]).append("分")
                }
            }

            // 播报变更
            v.announceForAccessibility(borderText)

            // 更新显示
            updateSelectedDate()
        }
    }

    /**
     * Holds stateless formatting and validation helpers, plus dialogEdit, which is shared by every
     * picker instance in the process.
     */
    companion object DialogHelper {

        /**
         * Reassigned on every createEditDialog call; the editor-action and button lambdas read it
         * when they run, so they reach the latest input dialog.
         */
        lateinit var dialogEdit: CustomDialog//输入年月日的对话框

        /**
         * Lunar days go through ChineseNumerals.formatLunarDay, while Gregorian days show the
         * number followed by 日.
         */
        private val formatDay: (LunarDateCalendar, Boolean) -> String = { container, isLunarMode ->
            if (isLunarMode) ChineseNumerals.formatLunarDay(container[Calendar.DAY_OF_MONTH, isLunarMode]) else "${container[Calendar.DAY_OF_MONTH, isLunarMode]}日"
        }

        private fun isValidDate(year: Int, month: Int, day: Int): Boolean {
            // The parts are not zero-padded, which the non-lenient "yyyy-MM-dd" pattern still
            // parses. For example, month 2 with day 30 throws ParseException and gives false.
            val dateStr = "$year-$month-$day"
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            // Non-lenient parsing rejects out-of-range months and days instead of rolling them
            // into the next month.
            sdf.isLenient = false
            return try {
                sdf.parse(dateStr)
                true
            } catch (e: ParseException) {
                false
            }
        }

        /**
         * 创建并显示带有年月日输入的对话框
         *
         * @param initialMonth 初始月份（从1开始）
         * @param initialHour 初始小时，为null时隐藏小时输入框
         * @param callback 确认回调函数，返回输入的值
         */
        private fun createEditDialog(
            context: Context,
            title: String,
            initialYear: String,
            initialMonth: String,
            initialDay: String,
            initialHour: String?,
            callback: (CustomDialog, String, String, String, String) -> Unit
        ) {
            // Kept nullable so that the dismiss listener can release it.
            var dialogInputBinding: DialogInputDateBinding? =
                DialogInputDateBinding.inflate(LayoutInflater.from(context), null, false)
            val root = dialogInputBinding!!.root

            // 视图引用
            val yearInput = root.findViewById<AppCompatEditText>(R.id.et_year)
            val monthInput = root.findViewById<AppCompatEditText>(R.id.et_month)
            val dayInput = root.findViewById<AppCompatEditText>(R.id.et_day)
            val hourInput = root.findViewById<AppCompatEditText>(R.id.et_hour)

            // 初始化数据
            yearInput.setText(initialYear)
            monthInput.setText(initialMonth)
            dayInput.setText(initialDay)
            // A null hour clears the field, and the line below hides it. An empty string leaves
            // the field visible and blank.
            hourInput.setText(initialHour)

            // 设置小时输入框可见性
            hourInput.setVisibility(if (initialHour == null) View.GONE else View.VISIBLE)

            // 统一处理焦点变化
            val onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus && view is AppCompatEditText) {
                    // Focusing a field puts the cursor after its existing text, so the user can
                    // type or delete from the end.
                    view.setSelection(view.getEditableText().length)
                }
            }
            yearInput.onFocusChangeListener = onFocusChangeListener
            monthInput.onFocusChangeListener = onFocusChangeListener
            dayInput.onFocusChangeListener = onFocusChangeListener
            hourInput.onFocusChangeListener = onFocusChangeListener

            // 统一设置编辑监听
            val onEditorActionNext = { textView: TextView, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The Next key chains year → month → day. The main picker's layout flags do
                    // not affect this order.
                    monthInput.setSelection(monthInput.getEditableText().length)
                    monthInput.requestFocus()
                    true
                } else false
            }
            val onEditorActionFocus = { textView: TextView, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    dayInput.setSelection(dayInput.getEditableText().length)
                    dayInput.requestFocus()
                    true
                } else false
            }
            // From the day field, Next moves to the hour only while it is visible; otherwise Next
            // is not handled. Done submits right away, even with the hour row showing.
            val onEditorActionSubmitFirst = { textView: TextView, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_NEXT && hourInput.getVisibility() == View.VISIBLE) {
                    hourInput.setSelection(hourInput.getEditableText().length)
                    hourInput.requestFocus()
                    true
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // All four strings go to the callback unparsed; validation and dismissal are
                    // the caller's job, which can leave this dialog open.
                    callback(dialogEdit, yearInput.getEditableText().toString(),
                        monthInput.getEditableText().toString(),
                        dayInput.getEditableText().toString(),
                        hourInput.getEditableText().toString())
                    true
                } else false
            }
            val onEditorActionSubmit = { textView: TextView, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done in the hour field submits in the same way as the OK button.
                    callback(dialogEdit, yearInput.getEditableText().toString(),
                        monthInput.getEditableText().toString(),
                        dayInput.getEditableText().toString(),
                        hourInput.getEditableText().toString())
                    true
                } else false
            }

            yearInput.setOnEditorActionListener(onEditorActionNext)
            monthInput.setOnEditorActionListener(onEditorActionFocus)
            dayInput.setOnEditorActionListener(onEditorActionSubmitFirst)
            hourInput.setOnEditorActionListener(onEditorActionSubmit)

            // 构建对话框
            dialogEdit = CustomDialog(context)
                .setTitleResource(R.string.picker_input_title)
                .addCustomView(root)
                .setDismissOnClick(false)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    callback(dialogEdit, yearInput.getEditableText().toString(),
                        monthInput.getEditableText().toString(),
                        dayInput.getEditableText().toString(),
                        hourInput.getEditableText().toString())
                }
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }

            // 清理视图绑定引用
            dialogEdit.setOnDismissListener {
                // Only the local reference is cleared here; the views inside root are still held
                // by the listeners created above.
                dialogInputBinding = null
            }

            // Window setup happens after the dialog is built and before it is shown.
            DialogWindowUtils.setupWindow(dialogEdit)

            // 将光标移到末尾并获取焦点
            yearInput.setSelection(yearInput.getEditableText().length)
            // The year field takes focus first, so the Next chain starts from the year.
            yearInput.requestFocus()

            // Shows the dialog without waiting; results arrive later only through callback.
            dialogEdit.show()
        }

    }

}
