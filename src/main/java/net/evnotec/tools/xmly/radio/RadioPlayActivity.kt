/*
 * Shows the radio station that the shared player is currently playing: its cover and name, the
 * current program, a yesterday/today/tomorrow schedule pager, a play button, a sleep-timer
 * countdown and a station switcher. On creation it reads the playing model, records which schedule
 * is playing and asks the view model for the station. The observed station then binds the header
 * and pager and requests schedules, and those schedules fill in the program text. Player and timer
 * callbacks are registered with XmlyPlayManager in onCreate and removed in onDestroy, and they
 * update the same views. A schedule counts as live when its id equals the station's scheduleID. In
 * that case seeking is disabled; otherwise the bar tracks playback.
 */
package net.evnotec.tools.xmly.radio

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import net.evnotec.tools.DefaultStatusActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityRadioPlayBinding
import net.evnotec.tools.dp2px
import net.evnotec.tools.read.view.SingleChoiceAdapter
import net.evnotec.tools.utils.NumberUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.xmly.CategoryPopupWindow
import net.evnotec.tools.xmly.XimalayaRequest
import net.evnotec.tools.xmly.XmlyPlayManager

class RadioPlayActivity : DefaultStatusActivity() {

    /**
     * Id of the schedule being played, compared against the station's scheduleID to choose the
     * live or replay label and whether the progress bar is enabled; 0 until onCreate sets it.
     */
    private var scheduleId: Long = 0

    private val model: RadioPlayViewModel by viewModels(factoryProducer = RadioPlayActivityModelClosure2)

    private val binding by lazy {
        // Inflated on first access, which is the setContentView call in onCreate, so every
        // listener below sees the same view tree.
        ActivityRadioPlayBinding.inflate(layoutInflater)
    }

    private val timerCallback = object : XmlyPlayManager.TimerCallback {
        // Fed by XmlyPlayManager's sleep timer; any value of zero or less replaces the countdown
        // with the plain time-off label.
        override fun onTick(millisUntilFinished: Long) {
            if (millisUntilFinished > 0L) {
                binding.timer.text = NumberUtils.getCountdownTimeString(millisUntilFinished)
            } else {
                binding.timer.setText(R.string.time_off)
            }
        }
    }

    private val playStatusListener = object : IXmPlayerStatusListener {
        override fun onPlayStart() {
            notifyPlayStateChanged(true)
        }

        override fun onPlayPause() {
            notifyPlayStateChanged(false)
        }

        override fun onPlayStop() {
            notifyPlayStateChanged(false)
        }

        override fun onSoundPlayComplete() {
            notifyPlayStateChanged(false)
        }

        override fun onSoundPrepared() {

        }

        override fun onSoundSwitch(lastPlayableModel: PlayableModel?, curPlayableModel: PlayableModel?) {
            // Only tracks whose kind is "schedule" refresh the program info; switches to other
            // playable kinds leave the header unchanged.
            if (TextUtils.equals(curPlayableModel?.kind, "schedule") && curPlayableModel is Track) {
                updateSchedule(curPlayableModel)
            }

        }

        override fun onBufferingStart() {

        }

        override fun onBufferingStop() {

        }

        override fun onBufferProgress(percent: Int) {

        }

        override fun onPlayProgress(curPositionMs: Int, totalDurationMs: Int) {
            // The bar is disabled while live (see updateProgressBar), so live playback never moves
            // it; a zero total is skipped as well. Both values go in as whole seconds, e.g. 125400
            // ms of 3600000 gives 125 of 3600.
            if (binding.progress.isEnabled && totalDurationMs > 0) {
                binding.progress.setMaxProgress(totalDurationMs / 1000)
                binding.progress.progress(curPositionMs / 1000)
            }
        }

        override fun onError(exception: XmPlayerException?): Boolean {
            return false
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val playableModel = XmlyPlayManager.getPlayingModel()
        // Each branch yields a station id (the Radio's own dataId, or the Schedule's radioId). It
        // becomes the receiver of the apply block below, so model.getRadio(this) loads that
        // station. Any other kind, or nothing playing, shows a toast and returns before any
        // observer or listener is attached.
        when (playableModel?.kind) {
            "radio" -> {
                with(playableModel as Radio) {
                    // For a station, the playing schedule is its current live one, so
                    // bindSchedules will report it as live.
                    scheduleId = scheduleID
                    dataId
                }
            }
            "schedule" -> {
                with(playableModel as Schedule) {
                    // For a schedule, its own id is kept; it is live only if it matches the
                    // station's scheduleID.
                    scheduleId = dataId
                    radioId
                }
            }
            else -> {
                ToastUtils.showShortToast(applicationContext, R.string.no_radio_play_now)
                finish()
                return
            }
        }.apply {
            // Observers are attached before getRadio starts loading, so the station and schedule
            // results reach bindRadio and bindSchedules.
            model.message.observe(this@RadioPlayActivity, Observer {
                alertMessage(this@RadioPlayActivity, it)
            })
            model.schedules.observe(this@RadioPlayActivity, Observer {
                bindSchedules(it)
            })
            model.radio.observe(this@RadioPlayActivity, Observer {
                bindRadio(it)
            })
            binding.close.setOnClickListener { finish() }
            binding.play.setOnClickListener(RadioPlayActivityOnCreateClosure7)
            binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
                if (offset <= -binding.header.height / 2) {
                    binding.title.text = model.currentRadio()?.radioName
                } else {
                    binding.title.text = ""
                }
            })
            binding.timer.setOnClickListener {
                showTimeOffDialog()
            }
            binding.switchRadio.setOnClickListener {
                XimalayaRequest.radios?.let { radios ->
                    showSwitchRadioPopup(radios)
                }
            }
            binding.progress.setProgressListener(RadioPlayActivityOnCreateClosure11())
            model.getRadio(this)
            // Sets the button icon from the current state before any player callback arrives.
            notifyPlayStateChanged(XmlyPlayManager.isPlaying())
            XmlyPlayManager.addPlayerStatusListener(playStatusListener)
            XmlyPlayManager.addTimerCallback(timerCallback)
        }
    }

    private fun bindRadio(radio: Radio) {
        binding.radioName.text = radio.radioName
        // The 8 dp corner radius is converted to pixels against the cover view.
        Glide.with(this).load(radio.coverUrlLarge).optionalTransform(RoundedCorners(binding.cover.dp2px(8)))
            .into(binding.cover)
        val titles = arrayOf("昨天", "今天", "明天")
        binding.viewPager.apply {
            // A new adapter is created for each bound station, so switching stations rebuilds all
            // three day pages.
            adapter = RadioScheduleAdapter(this@RadioPlayActivity, radio.dataId, radio.scheduleID)
            TabLayoutMediator(binding.tabs, this, RadioPlayActivityBindRadioClosure(titles)).attach()
            // Page 1 is today, matching the middle title and the day offset 0 in
            // RadioScheduleAdapter.
            setCurrentItem(1)
        }
        title = radio.radioName
        // Schedules are requested only after a station is bound, which is what lets bindSchedules
        // read model.radio.value.
        model.getSchedules(radio.dataId)
    }

    private fun bindSchedules(schedules: List<Schedule>) {
        // Without a bound station nothing is updated. If no schedule matches scheduleId, the
        // progress bar is still reset but the program texts keep their previous values.
        model.radio.value?.let { radio ->
            val isLive = radio.scheduleID == scheduleId
            val schedule = schedules.firstOrNull { it.dataId == scheduleId }
            updateProgressBar(isLive)
            schedule?.apply {
                if (isLive) {
                    binding.programName.text = "正在直播:${relatedProgram?.programName}"
                } else {
                    binding.programName.text = "正在回放:${relatedProgram?.programName}"
                }
                binding.scheduleTime.text = "时间：${startTime} 至 ${endTime}"
            }
        }
    }

    private fun updateProgressBar(isLive: Boolean) {
        with(binding.progress) {
            if (isLive) {
                // Live playback has no seekable length, so the bar is zeroed before being
                // disabled.
                setMaxProgress(0)
                progress(0)
            }
            isEnabled = !isLive
        }
    }

    private fun updateSchedule(track: Track) {
        // The track's scheduleId is compared with the station's live scheduleID; with no station
        // loaded the track is treated as a replay.
        val startTime = track.scheduleId
        val radio = model.currentRadio()
        val isLive = (radio != null && startTime == radio.scheduleID)
        updateProgressBar(isLive)
        if (isLive) {
            binding.programName.text = "正在直播:${track.trackTitle}"
        } else {
            binding.programName.text = "正在回放:${track.trackTitle}"
        }
        // Track times are shortened to hour and minute; a time string without five colon-separated
        // parts shows as empty.
        binding.scheduleTime.text = "时间：${timeByPlayableModel(track.startTime)} 至 ${timeByPlayableModel(track.endTime)}"
    }

    // Keeps the last two colon-separated parts (hour and minute) of a five-part time string
    private fun timeByPlayableModel(data: String): String {
        // For example "a:b:c:08:30" gives "08:30", while a four-part string returns "".
        val times = data.split(":")
        if (times.size == 5) {
            return "${times[3]}:${times[4]}"
        }
        return ""
    }

    private fun notifyPlayStateChanged(isPlaying: Boolean) {
        switchPlayState(isPlaying)
    }

    private fun switchPlayState(isPlaying: Boolean) {
        if (isPlaying) {
            binding.play.setImageResource(R.drawable.exo_icon_pause)
            binding.play.contentDescription = "暂停"
        } else {
            binding.play.setImageResource(R.drawable.exo_icon_play)
            binding.play.contentDescription = "播放"
        }
    }

    private fun showTimeOffDialog() {
        with(BottomSheetDialog(this)) {
            setTitle(R.string.time_off)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            val timeOff = XmlyPlayManager.timeOff
            val timeEntries = resources.getStringArray(R.array.time_off_entries)
            val layout = LayoutInflater.from(this@RadioPlayActivity).inflate(R.layout.dialog_tts_speed_selector, null, false)
            // While a timer is running, the title shows the current countdown text plus a closing
            // suffix; otherwise it shows the timer text alone.
            layout.findViewById<TextView>(R.id.title).text = if (timeOff > 0) "${binding.timer.text}后关闭" else binding.timer.text
            layout.findViewById<RecyclerView>(R.id.speedList).apply {

                // Maps the stored time-off value to a list row by integer division, e.g. 30 / 15
                // gives row 2 and 0 gives row 0.
                val selectIndex = timeOff / 15
                adapter = SingleChoiceAdapter(timeEntries, selectIndex,
                        RadioPlayActivityShowTimeOffDialogAdapterClosure(this@with))
                addItemDecoration(DividerItemDecoration(this@RadioPlayActivity, DividerItemDecoration.VERTICAL))
            }
            layout.findViewById<View>(R.id.button_cancel).setOnClickListener(RadioPlayActivityShowTimeOffDialogClosure(this))
            setContentView(layout)
            show()
        }
    }

    private fun showSwitchRadioPopup(radios: List<Radio>) {
        // With one station or none there is nothing to switch to, so a toast is shown instead of
        // the popup.
        if (radios.size <= 1) {
            ToastUtils.showShortToast(this@RadioPlayActivity, R.string.no_more_radios)
            return
        }
        binding.root.let { parent ->
            var width = parent.width
            // The popup takes the full root width and 70% of its height, e.g. 2000 px gives 1400
            // px.
            var height = (parent.height * 0.7).toInt()
            val radioList = ArrayList<Radio>()
            radios.forEach {
                // The station already playing is left out of the list.
                if (it.dataId != model.currentRadio()?.dataId) {
                    radioList.add(it)
                }
            }
            // A picked station starts playing first. scheduleId is then set to its live schedule,
            // so the schedules loaded by switchRadio are labelled live.
            val popupWindow = CategoryPopupWindow(this@RadioPlayActivity, width, height, radioList, clickedListener = { radio ->
                XmlyPlayManager.playRadio(radio)
                scheduleId = radio.scheduleID
                model.switchRadio(radio)
            })
            popupWindow.show(binding.root)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listeners added in onCreate so the player stops calling into this
        // destroyed activity.
        XmlyPlayManager.removePlayerStatusListener(playStatusListener)
        XmlyPlayManager.removeTimerCallback(timerCallback)
    }

    private class RadioScheduleAdapter(fm: FragmentActivity, private val radioId: Long, private val currentSchedule: Long) : FragmentStateAdapter(fm) {

        /**
         * Three fixed pages: yesterday, today and tomorrow.
         */
        override fun getItemCount() = 3

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // The middle argument is the day offset relative to today (-1, 0, 1), in the same
                // order as the tab titles.
                0 -> RadioScheduleFragment.create(radioId, -1, currentSchedule)
                1 -> RadioScheduleFragment.create(radioId, 0, currentSchedule)
                2 -> RadioScheduleFragment.create(radioId, 1, currentSchedule)
                else -> throw IndexOutOfBoundsException("total count is $itemCount,position is $position")
            }
        }
    }

}
