/*
 * Builds a modal date and time picker over one shared LunarCalendar, which can show and edit the
 * date in Gregorian or lunar terms. The constructor inflates the layout and wires each label to a
 * list-selection dialog and each +/- button to a step on the calendar. After every change it
 * reruns updateSelectedDate, which redraws all labels from that calendar. The lunar flag, toggled
 * by a switch, is passed to most get, set and add calls on the calendar. Nothing appears until
 * show() is called, and OK hands the callback the calendar's time plus the joined label text.
 */
package net.evnotec.tools.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import java.util.Calendar
import java.util.Date
import net.evnotec.tools.R
import net.evnotec.tools.databinding.DialogDatePickerBinding
import net.evnotec.tools.utils.NumberUtil
import net.evnotec.tools.utils.lunar.LunarCalendar
import net.evnotec.tools.utils.lunar.LunarCodes

/**
 *
 * 日期选择器，包括日期选择和时间选择支持农历
 *
 */
class DatePicker(
  internal val context: Context,
  initDate: Date = Date(),
  showHour: Boolean = false,
  showMinute: Boolean = false,
  isLunar: Boolean = false,
  showYear: Boolean = true,
  dateSelectedCallback: (date: Date, displayValue: String) -> Unit
) {
  /**
   * Built once in init; show() only displays it.
   */
  private val dialog: AppleThemeDialog

  init {
    val calendar = LunarCalendar()
    calendar.time = initDate
    // Runs once after the time is set, before any lunar field is read below.
    calendar.updateLunar()
    // 农历显示
    var lunar = isLunar
    // Nullable so the dismiss listener can drop it; every later use goes through ?.run and does
    // nothing once it is null.
    var dateBinding: DialogDatePickerBinding? = DialogDatePickerBinding.inflate(LayoutInflater.from(context), null, false)

    val updateSelectedDate = {
      dateBinding?.run {
        selectedYear.text = "${calendar.get(Calendar.YEAR, lunar)}年"
        val month = calendar.get(Calendar.MONTH, lunar)
        // Months are 0-based, so 4 shows "5月"; the value 12 is shown as the leap month, named by
        // leapMonth.
        selectedMonth.text = if (month == 12) "闰${calendar.leapMonth}月" else "${month + 1}月"
        selectedDay.text = getDay(calendar, lunar)
        selectedHour.text = "${calendar[Calendar.HOUR_OF_DAY]}点"
        selectedMinute.text = "${calendar[Calendar.MINUTE]}分"
      }
    }
    dateBinding?.run {
      updateSelectedDate()

      selectedYear.setOnClickListener {
        // Reads the Gregorian year whatever the mode; a year outside 1950..2099 leaves the
        // highlighted row at 0.
        val currentYear = calendar[Calendar.YEAR]
        var selectedItem = 0
        // Index i stands for year 1950 + i, so 2024 sits at index 74.
        val years = Array(150) { it + 1950 }.apply {
          forEachIndexed { i, value ->
            if (value == currentYear) {
              selectedItem = i
            }
          }
        }
        showSelectDialog(context.getString(R.string.select_year), Array(150) { "${years[it]}年" }, selectedItem) {
          calendar.set(Calendar.YEAR, years[it], lunar)
          updateSelectedDate()
        }
      }
      selectedMonth.setOnClickListener {
        // In lunar mode the highlighted row comes from lunarMonth, not from the Gregorian MONTH
        // field.
        val selectedItem = if (lunar) {
          calendar.lunarMonth
        } else {
          calendar[Calendar.MONTH]
        }
        showSelectDialog(
          context.getString(R.string.select_month), if (lunar && calendar.leapMonth > 0) {
            // With leap month L the list has 13 rows: rows below L read it+1, row L reads "闰L月"
            // and rows above read it; for L=4, row 4 is "闰4月" and row 5 is "5月". The chosen row
            // index goes straight to set.
            Array(13) {
              if (it == calendar.leapMonth) {
                "闰${calendar.leapMonth}月"
              } else {
                "${if (it > calendar.leapMonth) it else it + 1}月"
              }
            }
          } else {
            Array(12) { "${it + 1}月" }
          }, selectedItem
        ) {
          val day = calendar[Calendar.DAY_OF_MONTH]
          // Gregorian only: moving to day 1 first stops a long day from rolling into the next
          // month. Then the old day is clamped to the new month's length, so Jan 31 to February
          // gives Feb 28 in a common year.
          if (!lunar) calendar.set(Calendar.DAY_OF_MONTH, 1, lunar)
          calendar.set(Calendar.MONTH, it, lunar)
          if (!lunar) calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)), lunar)
          updateSelectedDate()
        }
      }
      selectedDay.setOnClickListener {
        val selectedItem = if (lunar) {
          calendar.dayOfLunarMonth
        } else {
          calendar[Calendar.DAY_OF_MONTH]
        }
        val maxDays = if (lunar) {
          // The lunar month length comes from LunarCodes, keyed by lunar year, month and leap
          // flag.
          val monthType = LunarCodes.lunarMonthCode(calendar.lunarYear, calendar.lunarMonth, calendar.isLeapMonth)
          LunarCodes.lengthOfMonth(calendar.lunarYear, calendar.lunarMonth, monthType).toInt()
        } else {
          calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        }
        showSelectDialog(
          context.getString(R.string.select_day), if (lunar) {
            Array(maxDays) { NumberUtil.int2LunarNum(it + 1) }
          } else {
            Array(maxDays) { "${it + 1}日" }
          }, selectedItem
        ) {
          // List rows are 0-based and days start at 1.
          calendar.set(Calendar.DAY_OF_MONTH, it + 1, lunar)
          updateSelectedDate()
        }
      }
      selectedHour.setOnClickListener {
        val selectedItem = calendar.get(Calendar.HOUR_OF_DAY, lunar)
        showSelectDialog(context.getString(R.string.select_hour), Array(24) { "${it}点" }, selectedItem) {
          calendar.set(Calendar.HOUR_OF_DAY, it, lunar)
          updateSelectedDate()
        }
      }
      selectedMinute.setOnClickListener {
        val selectedItem = calendar.get(Calendar.MINUTE, lunar)
        showSelectDialog(context.getString(R.string.select_minute), Array(60) { "${it}分" }, selectedItem) {
          calendar.set(Calendar.MINUTE, it, lunar)
          updateSelectedDate()
        }
      }
      // One listener serves all ten +/- buttons. It reads the step direction and the calendar
      // field from the view id; any other id gives 0 or -1 and changes nothing.
      val changeListener = View.OnClickListener {
        val direction = when (it.id) {
          R.id.add_year, R.id.add_month, R.id.add_day, R.id.add_hour, R.id.add_minute -> 1
          R.id.decrease_year, R.id.decrease_month, R.id.decrease_day, R.id.decrease_hour, R.id.decrease_minute -> -1
          else -> 0
        }
        val type = when (it.id) {
          R.id.add_year, R.id.decrease_year -> Calendar.YEAR
          R.id.add_month, R.id.decrease_month -> Calendar.MONTH
          R.id.add_day, R.id.decrease_day -> Calendar.DAY_OF_MONTH
          R.id.add_hour, R.id.decrease_hour -> Calendar.HOUR_OF_DAY
          R.id.add_minute, R.id.decrease_minute -> Calendar.MINUTE
          else -> -1
        }
        if (direction != 0 && type != -1) {
          // Fields are captured before the step so only the parts that changed are announced. Hour
          // and minute count only when shown; otherwise both sides are 0 and they are never
          // announced.
          val prevYear = calendar.get(Calendar.YEAR, lunar)
          val prevMonth = calendar.get(Calendar.MONTH, lunar)
          val prevDay = calendar.get(Calendar.DAY_OF_MONTH, lunar)
          val prevHour = if (showHour) calendar.get(Calendar.HOUR_OF_DAY) else 0
          val prevMinute = if (showMinute) calendar.get(Calendar.MINUTE) else 0
          calendar.add(type, direction, lunar)
          val year = calendar.get(Calendar.YEAR, lunar)
          val month = calendar.get(Calendar.MONTH, lunar)
          val day = calendar.get(Calendar.DAY_OF_MONTH, lunar)
          val hour = if (showHour) calendar[Calendar.HOUR_OF_DAY] else 0
          val minute = if (showMinute) calendar[Calendar.MINUTE] else 0
          // Example: Gregorian Jan 31 plus one day gives Feb 1; month and day differ but the year
          // does not, so the text is "2月1日".
          val changeValue = "" + (if (prevYear != year) "${year}年" else "") + (if (prevMonth != month)
            if (calendar.isLeapMonth) "闰${calendar.leapMonth}月"
            else
              "${month + 1}月"
          else
            "") + (if (prevDay != day) "" + getDay(calendar, lunar) else "") + (if (prevHour != hour) "${hour}点" else "") + if (prevMinute != minute) "${minute}分" else ""
          // Spoken by accessibility services, so a step can be heard without reading the labels.
          it.announceForAccessibility(changeValue)
          updateSelectedDate()
        }
      }
      decreaseYear.setOnClickListener(changeListener)
      decreaseMonth.setOnClickListener(changeListener)
      decreaseDay.setOnClickListener(changeListener)
      decreaseHour.setOnClickListener(changeListener)
      decreaseMinute.setOnClickListener(changeListener)
      addDay.setOnClickListener(changeListener)
      addYear.setOnClickListener(changeListener)
      addMonth.setOnClickListener(changeListener)
      addHour.setOnClickListener(changeListener)
      addMinute.setOnClickListener(changeListener)
      // Toggling changes only how fields are read and shown; the calendar's instant stays the
      // same.
      switchLunar.setOnCheckedChangeListener { _, checked ->
        lunar = checked
        updateSelectedDate()
      }
      // Set after the listener is attached, so if this changes the checked state the listener
      // refreshes the labels.
      switchLunar.isChecked = lunar
      // Hidden hour and minute stay part of the calendar time; they are only left off the screen
      // and out of the display string.
      if (!showHour) {
        dividerHour.visibility = View.GONE
        containerHour.visibility = View.GONE
      }
      if (!showMinute) {
        dividerMinute.visibility = View.GONE
        containerMinute.visibility = View.GONE
      }
      if (!showYear) {
        containerYear.visibility = View.GONE
        dividerYear.visibility = View.GONE
      }
    }

    // The binding is still non-null here because only the dismiss listener below clears it.
    dialog = AppleThemeDialog(context).setDialogTitle(R.string.select_date).setCustomView(dateBinding!!.root)
      .setPositiveButton(android.R.string.ok) { _, _ ->
        dateBinding?.run {
          // The display string joins the year, month and day labels as they appear, even when the
          // year row is hidden; hour and minute are added only when shown.
          dateSelectedCallback.invoke(
            calendar.time,
            "${selectedYear.text}${selectedMonth.text}${selectedDay.text}${if (showHour) "${selectedHour.text}" else ""}${
              if (showMinute) "${selectedMinute.text}" else ""
            }"
          )
        }
      }
      .setNegativeButton(android.R.string.cancel) { _, _ -> }
    // Clears the binding so later refreshes and callbacks through ?.run do nothing.
    dialog.setOnDismissListener {
      dateBinding = null
    }
  }

  fun show() = dialog.show()

  /**
   * Shows a scrolling single-choice list; a tap passes the 0-based row index to function and
   * closes the dialog, and the cancel button just closes it.
   */
  internal fun showSelectDialog(title: String, items: Array<String>, selectedItem: Int, function: (Int) -> Unit) {
    val listView = ListView(context).apply {
      background = null
      divider = null
    }
    listView.adapter = ArrayAdapter<String>(listView.context, android.R.layout.simple_list_item_1, android.R.id.text1, items)
    val dlg = AlertDialog.Builder(context)
      .setTitle(title)
      .setView(listView)
      .setPositiveButton(android.R.string.cancel, null)
      .create()
    listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
      function.invoke(i)
      dlg.dismiss()
    }
    dlg.show()
    // Called after show() so the list scrolls to bring the current value into view.
    listView.setSelection(selectedItem)
  }

  /**
   * Lunar days use NumberUtil's lunar numeral text; Gregorian days read as "N日".
   */
  private fun getDay(calendar: LunarCalendar, isLunar: Boolean): String {
    return if (isLunar) {
      NumberUtil.int2LunarNum(calendar.get(Calendar.DAY_OF_MONTH, isLunar))
    } else {
      "${calendar.get(Calendar.DAY_OF_MONTH, isLunar)}日"
    }
  }
}
