/*
 * Shows one radio station's schedule for a single day as a list, marks each row as live or not,
 * greys out rows according to the schedule time, and starts playback of a tapped row. create
 * stores the radio id, schedule time and current schedule id in the arguments. onViewCreated reads
 * them back, works out a day index, observes model.schedules, then calls getSchedules. Each
 * emission builds a new ScheduleAdapter, which adds one list-end row after the schedules;
 * RadioScheduleViewHolder sets each row's state. The binding is only valid between onCreateView
 * and onDestroyView.
 */
package net.evnotec.tools.xmly.radio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import java.util.Calendar
import java.util.Date
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityXmlyRadioBinding
import utils.TimeUtils
import net.evnotec.tools.view.ListEndViewHolder
import net.evnotec.tools.xmly.XmlyPlayManager

class RadioScheduleFragment : Fragment() {
    private var _binding: ActivityXmlyRadioBinding? = null
    val binding get() = _binding!!

    val model: RadioPlayViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityXmlyRadioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bundle.getLong and getInt return primitives, so the nested lets only skip when arguments
        // is null; a missing key reads as 0.
        arguments?.getLong("radio_id")?.let { radioId ->
            arguments?.getInt("schedule_time")?.let { scheduleTime ->
                arguments?.getLong("current_schedule")?.let { currentSchedule ->
                    val today = Calendar.getInstance().apply {
                        // DAY_OF_WEEK runs from Sunday (1) to Saturday (7), and the day index
                        // below counts Sunday as 0. On a Tuesday (3), -1 gives 1 (Monday) and 1
                        // gives 3 (Wednesday); Sunday's previous day wraps to 6.
                        time = Date()
                    }[Calendar.DAY_OF_WEEK]
                    // Day index of the previous (-1) or next (1) day, -1 for any other schedule time
                    val day = when (scheduleTime) {
                        -1 -> if (today != Calendar.SUNDAY) today - 2 else 6
                        // Saturday's next day wraps to Sunday, index 0.
                        1 -> if (today == Calendar.SATURDAY) 0 else today
                        else -> -1
                    }

                    // The observer is tied to the view lifecycle, so it stops when the view is
                    // destroyed. A click plays schedule position i on the computed day, which is
                    // -1 for any schedule time other than -1 or 1.
                    model.schedules.observe(viewLifecycleOwner) { schedules ->
                        binding.list.adapter = ScheduleAdapter(schedules, currentSchedule, scheduleTime, scheduleClicked = { _, i ->
                            XmlyPlayManager.playRadioSchedule(day, i)
                        })
                    }
                    // The observer is registered first, so the result of this request reaches it
                    // through model.schedules.
                    model.getSchedules(radioId, day)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view; binding throws if it is read after
        // this point.
        _binding = null
    }

    companion object {
        /**
         * Use this instead of the constructor so that onViewCreated finds all three argument keys.
         */
        fun create(radioId: Long, scheduleTime: Int, currentSchedule: Long) = RadioScheduleFragment().apply {
            arguments = bundleOf(
                "radio_id" to radioId,
                "schedule_time" to scheduleTime,
                "current_schedule" to currentSchedule,
            )
        }
    }

    /**
     * View type 0 is a schedule row and type 1 is the trailing list-end row.
     */
    class ScheduleAdapter(val items: List<Schedule>,
                          val currentSchedule: Long,
                          val scheduleTime: Int,
                          val scheduleClicked: (Schedule, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * This is computed once when the adapter is built: midnight of the current day, formatted
         * as yyyy-MM-dd. Rows append a start time to it, so "08:30" becomes "<today> 08:30:00".
         */
        private val today: String = Calendar.getInstance().run {
            time = Date()
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            TimeUtils.getTimeString((timeInMillis), "yyyy-MM-dd")
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> {
                    val layout = R.layout.item_xmly_radio_schedule
                    val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
                    RadioScheduleViewHolder(view, scheduleClicked)
                }
                1 -> ListEndViewHolder.create(parent)
                else -> throw IllegalArgumentException("unknown view type $viewType")
            }
        }

        /**
         * The list-end row needs no binding.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                0 -> {
                    (holder as RadioScheduleViewHolder).bind(items[position], currentSchedule, scheduleTime, today)
                }
            }
        }

        /**
         * The extra slot holds the list-end row, so an empty schedule list still shows one row.
         */
        override fun getItemCount() = items.size + 1

        // The last position holds the list end view
        override fun getItemViewType(position: Int): Int = if (position == items.size) {
            1
        } else {
            0
        }
    }

    class RadioScheduleViewHolder(view: View, val clicked: (Schedule, Int) -> Unit) : RecyclerView.ViewHolder(view) {
        fun bind(schedule: Schedule, currentSchedule: Long, scheduleTime: Int, today: String) {
            itemView.findViewById<TextView>(R.id.program_name).apply {
                text = schedule.relatedProgram?.programName
            }
            itemView.findViewById<TextView>(R.id.schedule_time).apply {
                text = "${schedule.startTime} ~ ${schedule.endTime}"
            }
            // Announcer nicknames are joined with commas. A null program or announcer list gives
            // an empty string, and then no content description is set.
            val announcers: String = schedule.relatedProgram?.announcerList?.run {
                val result = StringBuilder()
                for (announcer in this) {
                    val nickName = announcer.nickName
                    result.append(nickName).append(",")
                }
                if (result.isNotEmpty()) {
                    // 去掉最后一个 ","
                    result.delete(result.length - 1, result.length)
                }
                result.toString()
            } ?: ""
            itemView.findViewById<TextView>(R.id.announcer).apply {
                text = announcers
                if (announcers.isNotEmpty()) {
                    contentDescription = "主播：$announcers"
                }
            }
            // A row is live when its dataId equals the current schedule id from the fragment
            // arguments.
            val isLiving = schedule.dataId == currentSchedule
            itemView.findViewById<TextView>(R.id.is_living).apply {
                visibility = if (isLiving) View.VISIBLE else View.GONE
            }
            // isReplay is false for every row when scheduleTime is -1. Otherwise it is true for
            // the next day (1), for a live row, or for a row that starts today at or after the
            // current time. For example, with scheduleTime 0, a "23:00" start later than now gives
            // true.
            val isReplay = scheduleTime != -1 && (scheduleTime == 1
                    || TimeUtils.getTimeFromString("$today ${schedule.startTime}:00", "yyyy-MM-dd HH:mm:ss") >= System.currentTimeMillis()
                    || isLiving)
            itemView.findViewById<TextView>(R.id.can_replay).apply {
                // The can_replay label shows only when isReplay is false.
                visibility = if (!isReplay) View.VISIBLE else View.GONE
            }
            // Rows are enabled when isReplay is false or the row is live. A non-live row with
            // isReplay true is disabled, and its program name is greyed out the same way.
            itemView.isEnabled = !isReplay || isLiving
            itemView.findViewById<TextView>(R.id.program_name).isEnabled = !(isReplay && !isLiving)
            // adapterPosition is read at click time, so the index stays current after the row is
            // rebound.
            itemView.setOnClickListener { clicked(schedule, adapterPosition) }
        }
    }
}
