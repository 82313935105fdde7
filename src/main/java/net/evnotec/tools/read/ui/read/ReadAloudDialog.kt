/*
 * Bottom-anchored dialog fragment that controls read-aloud playback of the current book. On
 * creation it wires its buttons, shows the book name and calls togglePlayback, which starts
 * reading if the service is not running. Chapter navigation and the table of contents are
 * requested by posting LiveEventBus events, and observeEvents reacts to the matching "finish",
 * state, timer and title events by restarting reading and refreshing labels. The speed sheet, the
 * timer sheet and the table-of-contents button share wasPlaying so that playback can be paused
 * while they are open and restored afterwards. Dismissing this dialog stops read-aloud entirely.
 */
package net.evnotec.tools.read.ui.read

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityListeningBookBinding
import net.evnotec.tools.read.base.BaseDialogFragment
import net.evnotec.tools.read.model.ReadAloud
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.service.BaseReadAloudService
import net.evnotec.tools.read.utils.observeEvent
import net.evnotec.tools.ui.weight.list.SingleChoiceAdapter
import viewbindingdelegate.viewBinding

class ReadAloudDialog :
    BaseDialogFragment(R.layout.activity_listening_book) {

    private val binding by viewBinding(ActivityListeningBookBinding::bind)
    private val viewModel: ReadAloudViewModel by viewModels()
    /**
     * Whether playback was active when the last sub-sheet or the table of contents was opened;
     * each opener overwrites it, and dismiss listeners and the select_chapter handler read it.
     */
    private var wasPlaying = false
    /**
     * Every way of closing, including the previousImage button, ends in a full stop rather than a
     * pause.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ReadAloud.stop(requireContext())
    }

    override fun onStart() {
        super.onStart()
        // Runs after the dialog exists; anchors the window to the bottom at full width, then sizes
        // it to the display's width and height from the activity's metrics.
        dialog!!.window?.run {
            setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.content_bg)))
            val params = attributes
            params.windowAnimations = R.style.AppAnimation_BottomDialog
            params.gravity = Gravity.BOTTOM
            params.width = MATCH_PARENT
            // Writing attributes back is what applies the edited gravity, width and animation to
            // the window.
            attributes = params
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            dialog?.window?.setLayout(dm.widthPixels, dm.heightPixels)
        }
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        bindClickListeners()
        setBookTitle()
        // Runs last, after listeners and title are set, so a fresh dialog starts reading when no
        // service is running.
        togglePlayback()
    }

    private fun bindClickListeners() {
        with(binding) {
            previousImage.setOnClickListener { dismiss() }
            textButton4.setOnClickListener { showTimerDialog() }
            playButton.setOnClickListener {
                // Pauses before asking for the table of contents; when a chapter is then chosen,
                // select_chapter pauses again if playback had been stopped here.
                wasPlaying = BaseReadAloudService.isPlaying()
                if (wasPlaying) {
                    ReadAloud.pause(requireContext())
                }
                LiveEventBus.get<Int>("open_toc").post(0)
            }
            textButton3.setOnClickListener { showSpeedDialog() }
            textButton5.setOnClickListener { }
            helpImage.setOnClickListener { togglePlayback() }

            containerButton.setOnClickListener {
                // Disabled until "chatper_next_finish" arrives with payload 0; any other payload
                // leaves it disabled, which blocks repeated next-chapter requests while loading.
                containerButton.isEnabled = false
                ReadAloud.stop(requireContext())
                LiveEventBus.get<Int>("chatper_next").post(0)
            }
            containerButton2.setOnClickListener {
                // Re-enabled by "chatper_pre_finish", which, unlike the next-chapter case, does
                // not check its payload.
                containerButton2.isEnabled = false
                ReadAloud.stop(requireContext())
                LiveEventBus.get<Int>("chatper_pre").post(0)
            }
        }
    }

    private fun setBookTitle() {
        binding.totalTimeView.text =
            ReadBook.book!!.name
    }

    private fun showSpeedDialog() {
        val speeds = resources.getStringArray(R.array.speed)
        val values = resources.getStringArray(R.array.speed_values)
        val speed = binding.textButton3.text
        // The current speed is found by matching textButton3's label against the speed array; with
        // no match the first entry is preselected.
        var speedIndex = 0
        for (i in speeds.indices) {
            if (TextUtils.equals(speeds[i], speed)) {
                speedIndex = i
                break
            }
        }
        wasPlaying = BaseReadAloudService.isPlaying()
        if (wasPlaying) {
            ReadAloud.pause(requireContext())
        }
        val dialog = BottomSheetDialog(requireContext())
        dialog.setTitle(R.string.play_speed)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Resumes only if this sheet paused playback, so a session that was already paused stays
        // paused.
        dialog.setOnDismissListener {
            if (wasPlaying) {
                ReadAloud.resume(requireContext())
            }
        }
        val child = LayoutInflater.from(requireContext()).inflate(R.layout.sheet_list, null, false)
        child.findViewById<TextView>(R.id.title_textView).setText(R.string.play_speed)
        val rv = child.findViewById<RecyclerView>(R.id.rv)
        rv.adapter = SingleChoiceAdapter(
            speeds,
            speedIndex
        ) {
            dialog.dismiss()
        }
        rv.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        child.findViewById<View>(R.id.btnOK).setOnClickListener { dialog.dismiss() }
        dialog.setContentView(child)
        dialog.show()
    }

    //根据朗读状态更新播放按钮状态
    private fun updatePlayIcon() {
        // Shows the play icon when reading is paused, and the pause icon whenever it is not
        // paused.
        if (BaseReadAloudService.isPaused()) {
            binding.helpImage.setImageResource(R.drawable.ic_play_24dp)
            binding.helpImage.contentDescription = getString(R.string.read_aloud_play)
        } else {
            binding.helpImage.setImageResource(R.drawable.ic_pause_24dp)
            binding.helpImage.contentDescription = getString(R.string.read_aloud_pause)
        }
    }

    /**
     * Three states: not running starts reading the book, paused resumes, and anything else pauses.
     */
    private fun togglePlayback() {
        //没朗读则朗读
        if (!BaseReadAloudService.isRunning()) {
            ReadAloud.upReadAloudClass()
            ReadBook.readAloud()
        } else if (BaseReadAloudService.isPaused()) {//暂停->恢复
            ReadAloud.resume(requireContext())
        } else {//播放->暂停
            ReadAloud.pause(requireContext())
        }
    }

    //设置定时
    private fun showTimerDialog() {
        wasPlaying = BaseReadAloudService.isPlaying()
        if (wasPlaying) {
            ReadAloud.pause(requireContext())
        }
        val dialog = BottomSheetDialog(requireContext())
        dialog.setTitle(R.string.set_timer)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setOnDismissListener {
            if (wasPlaying) {
                ReadAloud.resume(requireContext())
            }
        }
        // Timer values are whole minutes in 15-minute steps, so the preselected row is d1 / 15;
        // for example, 45 minutes selects row 3.
        val d1 = viewModel.position
        val timerMinutes = resources.getStringArray(R.array.timer_minute)
        val child = LayoutInflater.from(requireContext()).inflate(R.layout.sheet_list, null, false)
        // While a timer is set (d1 > 0), the title is the current timer label with a closing
        // suffix appended; otherwise it is the label alone.
        child.findViewById<TextView>(R.id.title_textView).text =
            if (d1 > 0) binding.textButton4.text
                .toString() + "后关闭" else binding.textButton4.text
        val rv = child.findViewById<RecyclerView>(R.id.rv)
        rv.adapter = SingleChoiceAdapter(
            timerMinutes, (d1 / 15).toInt()
        ) { position: Int ->
            val minute = position * 15
            if (minute != d1) {
                viewModel.position = minute
                ReadAloud.setTimer(requireContext(), minute)
            }
            dialog.dismiss()
        }
        rv.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        child.findViewById<View>(R.id.btnOK).setOnClickListener { dialog.dismiss() }
        dialog.setContentView(child)
        dialog.show()
    }

    //事件观察
    override fun observeEvents() {
        // Any playback state change only refreshes the play/pause icon; the payload is ignored.
        observeEvent<Int>("aloud_state") {
            updatePlayIcon()
        }
        //定时
        observeEvent<Int>("readAloudDs") { value ->
            if (value == 0) {
                binding.textButton4.text = getString(R.string.set_timer)
            } else {
                binding.textButton4.text = getString(R.string.read_aloud_timer, value)
            }
        }
        //章节变化
        observeEvent<String>("upChapterTitle") {
            binding.speedView.text = it
        }
        //上一章好了
        observeEvent<Int>("chatper_pre_finish") {
            // The previous chapter is ready, so reading restarts on it.
            ReadBook.readAloud()
            binding.containerButton2.isEnabled = true
        }
        //下一章好了
        observeEvent<Int>("chatper_next_finish") {
            // Only payload 0 restarts reading and re-enables the next button.
            if (it == 0) {
                ReadBook.readAloud()
                binding.containerButton.isEnabled = true
            }
        }
        //选择章节
        observeEvent<Int>("select_chapter") {
            // Starts reading the chosen chapter and immediately pauses if playback was not active
            // when the table of contents was opened, keeping the earlier state.
            ReadBook.readAloud()
            if (!wasPlaying) {
                ReadAloud.pause(requireContext())
            }
        }
    }
}
