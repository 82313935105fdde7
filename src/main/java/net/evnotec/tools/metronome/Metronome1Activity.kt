/*
 * Runs a metronome screen. Its buttons open dialogs that edit beats per bar, note type, tempo,
 * click sound and an optional countdown, and the play button starts or stops a lazily created
 * Metronome with those settings. Settings live in activity fields: onCreate loads them from the
 * default shared preferences and onPause writes them back, while the sound choice is saved as soon
 * as it is picked. Each editor stops playback first, so new values reach the Metronome only
 * through startMetronome, which pushes beats, tempo and note type before playing. Tick callbacks
 * restart the animation of the matching TickVisualization in a row that rebuildTickViews sizes
 * from the row's measured width.
 */
package net.evnotec.tools.metronome

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.lifecycle.lifecycleScope

import com.bobek.metronome.domain.MetronomeTickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import model.Beats
import model.Tempo
import model.NoteType

import kotlin.math.min

import kotlinx.coroutines.launch

import app.ui.createBannerAd
import app.ui.showSingleChoiceBottomSheet
import app.ui.showSingleChoiceDialog

import ui.MessageDialog

import net.evnotec.tools.databinding.ActivityMetronomeBinding
import net.evnotec.tools.databinding.DialogBeatsSelectBinding
import net.evnotec.tools.databinding.DialogEditBinding
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.ui.DisplayHomeAsUpActivity

import resources.OtherResourceIds
import resources.ResourceIds
import resources.StringIds
import resources.Strings
import resources.UserManager

import app.util2.AccessibilityHelper
import app.util2.CountDownTimer2
import app.util2.DateUtils
import app.util2.PrefsUtils
import app.util2.ToastUtils

import utils.InputDialogs

@SuppressLint("SetTextI18n")
class Metronome1Activity : DisplayHomeAsUpActivity() {

    /**
     * True between startMetronome and stopMetronome; it decides whether the play button stops or
     * starts, and whether countdown ticks update the label.
     */
    private var running = false
    private var startBeats = 0
    /**
     * Countdown length in milliseconds; zero means play without a timer. stopMetronome keeps it,
     * so the next start builds a timer of the same full length, and only onFinish resets it to
     * zero.
     */
    private var timerMillis = 0L
    private var remainingMillis = 0L
    private var countDownTimer: CountDownTimer2? = null
    private var beatsPerBar = 4
    private var noteType = NoteType.QUARTER_NOTE
    private var tempo = 80
    /**
     * Holds 0 after onCreate and after a dialog changes beats or tempo, and is emptied by
     * stopMetronome; onPause persists it as a set of strings.
     */
    private val tickStates = mutableSetOf<Int>()
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())

    /**
     * Built on first access, which is the setSounds call in onCreate. The tick callback converts
     * the 1-based beat to a child index, so beat 1 animates child 0, and it hops onto
     * lifecycleScope so the view work runs on the main thread.
     */
    private val metronome: Metronome by lazy {
        Metronome(
            applicationContext,
            lifecycle,
            MetronomeTickListener { tick -> lifecycleScope.launch { refreshTick(tick.beat - 1) } },
        )
    }

    /**
     * Sounds are stored in pairs, weak at even and strong at odd positions; sound choice n uses
     * indexes 2n and 2n+1, so choice 1 gives weak_tick_2 and strong_tick_2.
     */
    private val soundIds = mutableListOf(
        OtherResourceIds.weak_tick, OtherResourceIds.strong_tick,
        OtherResourceIds.weak_tick_2, OtherResourceIds.strong_tick_2,
        OtherResourceIds.weak_tick_3, OtherResourceIds.strong_tick_3
    )

    private var strongSoundId = OtherResourceIds.strong_tick
    private var weakSoundId = OtherResourceIds.weak_tick

    /**
     * Drives the timer button label while a countdown runs and stops playback when the countdown
     * ends.
     */
    private val timerListener = object : CountDownTimer2.Callback {
        // Restores the plain timer label, stops playback and zeroes both timer fields, so a later
        // play press runs untimed.
        override fun onFinish() {
            binding.fifthButton.setText(Strings.timer_text)
            binding.fifthButton.contentDescription = null
            this@Metronome1Activity.stopMetronome()
            timerMillis = 0L
            remainingMillis = 0L
        }

        override fun onTick(millisUntilFinished: Long) {
            // Ignores ticks after a stop and the final zero tick, leaving onFinish to reset the
            // label.
            if (running && millisUntilFinished > 0) {
                remainingMillis = millisUntilFinished
                val rTimeText = DateUtils.formatDuration(millisUntilFinished.toInt())
                binding.fifthButton.text = rTimeText
                // The visible text shows the compact duration, while the content description gives
                // screen readers a spoken form of the remaining time.
                val chineseTimerText =
                    getString(Strings.timer_remaining, DateUtils.formatChineseDuration(millisUntilFinished))
                binding.fifthButton.contentDescription = chineseTimerText
            }
        }
    }

    private val binding: ActivityMetronomeBinding by lazy {
        ActivityMetronomeBinding.inflate(layoutInflater)
    }

    private val playing = java.util.concurrent.atomic.AtomicBoolean(false)

    /**
     * Safe cast plus null-safe call make an index past the current child count a no-op, for
     * example a tick arriving while the row is being rebuilt.
     */
    private fun refreshTick(index: Int) {
        (binding.linearLayout.getChildAt(index) as? TickVisualization)?.restartAnimation()
    }

    /**
     * The seek bar and radio group write straight into beatsPerBar and noteType as the user moves
     * them, so dismissing the sheet by any route, including cancel, keeps the new values. The
     * snapshots taken below only decide whether the UI must be refreshed.
     */
    private fun showBeatsDialog() {
        if (running) stopMetronome()
        val initialBeatsPerBar = beatsPerBar
        val initialNoteType = noteType
        val dialogBinding = DialogBeatsSelectBinding.inflate(layoutInflater)
        // SeekBar.min exists only from API 26, hence the guard; older versions can reach 0, which
        // onProgressChanged lifts to 1.
        if (AccessibilityHelper.isAtLeastOreo()) {
            dialogBinding.seekBar.min = 1
        }
        dialogBinding.seekBar.max = 10
        dialogBinding.titleText.text = getString(Strings.beats_per_bar, beatsPerBar)
        dialogBinding.seekBar.progress = beatsPerBar
        dialogBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                beatsPerBar = progress.coerceAtLeast(1)
                dialogBinding.titleText.text = getString(Strings.beats_per_bar, beatsPerBar)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // From Android R on, the delegate hides the numeric range and item count so screen readers
        // speak the beat count in stateDescription instead of a raw progress value.
        dialogBinding.seekBar.accessibilityDelegate = object : android.view.View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityEvent(
                host: android.view.View,
                event: android.view.accessibility.AccessibilityEvent,
            ) {
                super.onInitializeAccessibilityEvent(host, event)
                if (AccessibilityHelper.isAtLeastR()) event.itemCount = -1
            }

            override fun onInitializeAccessibilityNodeInfo(
                host: android.view.View,
                info: android.view.accessibility.AccessibilityNodeInfo,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (AccessibilityHelper.isAtLeastR()) {
                    info.rangeInfo = null
                    info.stateDescription = "${beatsPerBar}拍"
                }
            }
        }

        // Parallel lists: the position of a note type in noteTypeMap selects the radio button id
        // at the same position in noteTypeIdMap, and the change listener maps back the same way.
        val noteTypeMap = mutableListOf(NoteType.HALF_NOTE, NoteType.QUARTER_NOTE, NoteType.EIGHTH_NOTE, NoteType.SIXTEENTH_NOTE)
        val noteTypeIdMap = mutableListOf(
            ResourceIds.half_note,
            ResourceIds.quarter_note,
            ResourceIds.eighth_note,
            ResourceIds.sixteenth_note,
            ResourceIds.extra_note,
        )
        dialogBinding.radioGroup.check(noteTypeIdMap[noteTypeMap.indexOf(noteType)])
        dialogBinding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val idx = noteTypeIdMap.indexOf(checkedId)
            // The bound check limits the lookup to ids that have a matching note type.
            if (idx >= 0 && idx < noteTypeMap.size) {
                noteType = noteTypeMap[idx]
            }
        }
        val dialog = BottomSheetDialog(
            this,
            StringIds.bottom_sheet_style,
        )
        // Not draggable and opened fully expanded, so the sheet closes only through confirm, back
        // or an outside tap.
        dialog.behavior.isDraggable = false
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setTitle(getString(Strings.bar_text))
        dialog.setCancelable(true)
        dialog.setContentView(dialogBinding.root)
        dialogBinding.confirmButton.setOnClickListener { dialog.dismiss() }
        dialog.setOnDismissListener {
            // Returns early when neither value changed, which avoids a needless rebuild of the
            // tick row.
            if (initialBeatsPerBar == beatsPerBar && initialNoteType == noteType) return@setOnDismissListener
            binding.firstButton.text =
                getString(
                    Strings.note_type_and_beats_format,
                    beatsPerBar,
                    noteType.value(),
                )
            // The description passes the format arguments in the opposite order to the visible
            // text, note value first and beats second.
            binding.firstButton.contentDescription = getString(
                Strings.note_type_and_beats_desc_format,
                noteType.value(),
                beatsPerBar,
            )
            tickStates.add(0)
            rebuildTickViews()
        }
        dialog.show()
    }

    /**
     * Tempo must stay in 15..400. Text that does not parse becomes 0 and so gets the lower-bound
     * toast; for example "12" and "abc" both fail low, and "401" fails high.
     */
    private fun showTempoDialog() {
        if (running) stopMetronome()
        val dialogBinding = DialogEditBinding.inflate(layoutInflater)
        val initialTempo = tempo
        dialogBinding.textInput.inputType = InputType.TYPE_CLASS_NUMBER
        // The positive button and the keyboard Done action run the same check. Done returns true
        // even when the value is rejected, which consumes the action and keeps the dialog open.
        dialogBinding.textInput.setImeActionLabel(getString(Strings.confirm_text), EditorInfo.IME_ACTION_DONE)
        dialogBinding.textInput.setText("$tempo")
        dialogBinding.textInput.selectAll()
        val dialog =
            MessageDialog(this).title(Strings.beat_text).customView(dialogBinding.root).positiveButton(accessibilityClose = false) { i, _ ->
                val value = dialogBinding.textInput.editableText.toString().toIntOrNull() ?: 0
                if (value in 15..400) {
                    i.dismiss()
                    tempo = value
                    binding.secondButton.text = getString(Strings.tempo_text, tempo)
                } else {
                    val message = if (value < 15) "每分钟节拍数不能小于15" else "每分钟节拍数大于400"
                    ToastUtils.show(this, message)
                }
            }.negativeButton()
        dialogBinding.textInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val value = dialogBinding.textInput.editableText.toString().toIntOrNull() ?: 0
                    if (value in 15..400) {
                        dialog.dismiss()
                        tempo = value
                        binding.secondButton.text = getString(Strings.tempo_text, tempo)
                    } else {
                        val message = if (value < 15) "每分钟节拍数小于15" else "每分钟节拍数不能大于400"
                        ToastUtils.show(this, message)
                    }
                    true
                }

                else -> false
            }
        }
        // Only a real tempo change rebuilds the tick row.
        dialog.setOnDismissListener {
            if (tempo != initialTempo) {
                tickStates += 0
                rebuildTickViews()
            }
        }
        dialog.show()
        // The dialog is shown before focus is requested on the input, so the field is attached
        // when it takes focus.
        InputDialogs.attach(dialog)
        dialogBinding.textInput.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The play button toggles on the running flag rather than on the Metronome state.
        binding.fourthButton.setOnClickListener {
            if (running) {
                stopMetronome()
            } else {
                startMetronome()
            }
        }
        val sharedPreferences = PrefsUtils.getDefaultPrefs(this)
        // Defaults when nothing is saved: 4 beats, note value 4, 80 BPM and sound choice 0.
        beatsPerBar = sharedPreferences.getInt(getString(Strings.beats_per_bar_key), 4)
        val noteTypeValue = sharedPreferences.getInt(getString(Strings.note_value_key), 4)
        tempo = sharedPreferences.getInt(getString(Strings.tempo_key), 80)
        val soundIndex = sharedPreferences.getInt(getString(Strings.sound_id), 0)
        // With soundIndex 2, strong is soundIds[5] and weak is soundIds[4].
        strongSoundId = soundIds[soundIndex * 2 + 1]
        weakSoundId = soundIds[soundIndex * 2]
        // Picks the note type whose value() equals the stored number; if none matches, the field
        // keeps QUARTER_NOTE.
        for (type in NoteType.entries) {
            if (noteTypeValue == type.value()) {
                noteType = type
                break
            }
        }
        binding.firstButton.text =
            getString(
                Strings.note_type_and_beats_format,
                beatsPerBar,
                noteType.value(),
            )
        binding.firstButton.contentDescription = getString(
            Strings.note_type_and_beats_desc_format,
            noteType.value(),
            beatsPerBar,
        )
        binding.secondButton.text = getString(Strings.tempo_text, tempo)
        binding.thirdButton.text = getString(Strings.sound) + " ${soundIndex + 1}"
        binding.thirdButton.setOnClickListener { showSoundPicker() }
        binding.firstButton.setOnClickListener { showBeatsDialog() }
        binding.secondButton.setOnClickListener { showTempoDialog() }
        // The row has no width until its first layout, and rebuildTickViews needs it. The listener
        // removes itself after one call, so the rebuild runs once.
        binding.linearLayout.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    rebuildTickViews()
                    binding.linearLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            },
        )
        // Steps tempo down by 1 with a floor of 15. Playback stops first, because a new tempo
        // reaches the Metronome only in startMetronome; the new label is announced for screen
        // readers.
        binding.firstImageView.setOnClickListener {
            if (tempo <= 15) {
                ToastUtils.show(this, "每分钟节拍数不能小于15")
                return@setOnClickListener
            }
            stopMetronome()
            tempo--
            binding.secondButton.text = getString(Strings.tempo_text, tempo)
            binding.secondButton.announceForAccessibility(binding.secondButton.text)
        }
        // Mirror of the minus button, with a ceiling of 400.
        binding.secondImageView.setOnClickListener {
            if (tempo >= 400) {
                ToastUtils.show(this, "每分钟节拍数不能大于400")
                return@setOnClickListener
            }
            stopMetronome()
            tempo++
            binding.secondButton.text = getString(Strings.tempo_text, tempo)
            binding.secondButton.announceForAccessibility(binding.secondButton.text)
        }
        binding.fifthButton.setOnClickListener { showTimerPicker() }
        // This first access to metronome creates it, tied to this activity's lifecycle.
        metronome.setSounds(weakSoundId, strongSoundId, 0)
        tickStates.add(0)
        // VIP users get the ad container hidden; everyone else gets a banner added to it.
        if (UserManager.isVip()) {
            binding.frameLayout.hide()
        } else {
            binding.frameLayout.addView(createBannerAd())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback and cancels any countdown when the activity is destroyed.
        stopMetronome()
    }

    override fun onPause() {
        super.onPause()
        val sharedPreferences = PrefsUtils.getDefaultPrefs(this)
        // apply() queues the write without blocking. The sound choice is not written here because
        // showSoundPicker saves it on selection.
        with(sharedPreferences.edit()) {
            putInt(getString(Strings.beats_per_bar_key), beatsPerBar)
            putInt(getString(Strings.note_value_key), noteType.value())
            putInt(getString(Strings.tempo_key), tempo)
            putStringSet(
                getString(Strings.beats_status_key),
                tickStates.map { "$it" }.toSet(),
            )
            apply()
        }
    }

    /**
     * Custom countdown of 1..60 whole minutes, validated the same way through the button and
     * through Done. For example, 45 gives 45 * 60 * 1000 = 2,700,000 ms, and playback starts right
     * away.
     */
    private fun showTimerInputDialog() {
        val dialogBinding = DialogEditBinding.inflate(layoutInflater)
        dialogBinding.textInput.inputType = InputType.TYPE_CLASS_NUMBER
        dialogBinding.textInput.setImeActionLabel(getString(Strings.confirm_text), EditorInfo.IME_ACTION_DONE)
        dialogBinding.textInput.hint = "单位分钟，最小1分钟，最大60分钟"
        val dialog =
            MessageDialog(this).title(Strings.beat_text).customView(dialogBinding.root).positiveButton(accessibilityClose = false) { i, _ ->
                val value = dialogBinding.textInput.editableText.toString().toIntOrNull() ?: 0
                if (value in 1..60) {
                    i.dismiss()
                    // value * 60 is Int arithmetic, and the 1000L factor turns the result into a
                    // Long.
                    timerMillis = value * 60 * 1000L
                    remainingMillis = timerMillis
                    startMetronome()
                } else {
                    val message = if (value < 1) "不能小于1分钟" else "不能超过60分钟"
                    ToastUtils.show(this, message)
                }
            }.negativeButton()
        dialogBinding.textInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val value = dialogBinding.textInput.editableText.toString().toIntOrNull() ?: 0
                    if (value in 1..60) {
                        dialog.dismiss()
                        timerMillis = value * 60 * 1000L
                        remainingMillis = timerMillis
                        startMetronome()
                    } else {
                        val message = if (value < 1) "不能小于1分钟" else "不能超过60分钟"
                        ToastUtils.show(this, message)
                    }
                    true
                }

                else -> false
            }
        }
        dialog.show()
        InputDialogs.attach(dialog)
        dialogBinding.textInput.requestFocus()
    }

    /**
     * The stored index is both the initial selection and the key into soundIds. The label is
     * 1-based, so index 0 reads as sound 1.
     */
    private fun showSoundPicker() {
        stopMetronome()
        val items = listOf("音效1", "音效2", "音效3")
        val sharedPreferences = PrefsUtils.getDefaultPrefs(this)
        val initialSelectPosition = sharedPreferences.getInt(getString(Strings.sound_id), 0)
        val bottomSheetTitle = getString(Strings.sound)

        showSingleChoiceDialog(items, bottomSheetTitle, initialSelectPosition) { dialog, selectPosition ->
            dialog.dismiss()
            sharedPreferences.edit().putInt(getString(Strings.sound_id), selectPosition).apply()
            strongSoundId = soundIds[selectPosition * 2 + 1]
            weakSoundId = soundIds[selectPosition * 2]
            // The new pair is handed to the Metronome at once, so it applies at the next start.
            metronome.setSounds(weakSoundId, strongSoundId, 0)
            binding.thirdButton.text =
                getString(Strings.sound) + " " + (selectPosition + 1)
        }
    }

    /**
     * The last item opens the custom minute dialog. The others give (which + 1) * 10 minutes, so
     * which = 2 gives 3 * 10 * 60 * 1000 = 1,800,000 ms, a 30-minute countdown.
     */
    private fun showTimerPicker() {
        val items = listOf(
            "10分钟",
            "20分钟",
            "30分钟",
            "40分钟",
            "50分钟",
            "自定义",
        )
        stopMetronome()
        val bottomSheetTitle = getString(Strings.timer_title)
        showSingleChoiceBottomSheet(items, bottomSheetTitle) { dialog, which ->
            dialog.dismiss()
            if (which == items.size - 1) {
                showTimerInputDialog()
                return@showSingleChoiceBottomSheet
            }
            timerMillis = (which + 1) * 10 * 60 * 1000L
            remainingMillis = timerMillis
            startMetronome()
        }
    }

    /**
     * Pushes beats, tempo and note type into the Metronome before setPlaying(true), so playback
     * starts with the current settings. A countdown with a 1000 ms interval is created only when
     * timerMillis is positive.
     */
    private fun startMetronome() {
        running = true
        binding.fourthButton.setText(Strings.pause)
        startBeats = beatsPerBar
        val newBeats = Beats(beatsPerBar)
        metronome.setBeats(newBeats)
        val newTempo = Tempo(tempo)
        metronome.setTempo(newTempo)
        metronome.setNoteType(noteType)
        if (timerMillis > 0) countDownTimer =
            CountDownTimer2(timerMillis, 1000).apply {
                setCallback(timerListener)
                startTimer()
            }
        metronome.setPlaying(true)
        playing.set(true)
    }

    /**
     * Cancels the countdown and detaches timerListener from it, then drops the reference so the
     * next start builds a fresh timer. startBeats and tickStates are reset as well.
     */
    private fun stopMetronome() {
        metronome.setPlaying(false)
        running = false
        binding.fourthButton.setText(Strings.play_text)
        playing.set(false)
        countDownTimer?.cancel()
        countDownTimer?.clearCallback()
        countDownTimer = null
        startBeats = 0
        tickStates.clear()
    }

    /**
     * Fits beatsPerBar square ticks into the row's current width, each at most 50 dp. With a width
     * of 1000 px, 4 beats and a 9 px gap: (1000 - 3 * 9) / 4 = 243, and min(243, 150) = 150 px at
     * 3x density. All ticks share one params object, which sets a start margin of one gap on each
     * tick.
     */
    private fun rebuildTickViews() {
        binding.linearLayout.removeAllViews()
        val gapSize = ToastUtils.dp2px(this, 3)
        val maxTotalWidth = binding.linearLayout.width
        val availableWidthPerTick = (maxTotalWidth - (beatsPerBar - 1) * gapSize) / beatsPerBar
        val baseSize = min(availableWidthPerTick, ToastUtils.dp2px(this, 50))
        val params = LinearLayout.LayoutParams(baseSize, baseSize)
        params.marginStart = gapSize
        repeat(beatsPerBar) {
            val tickView = TickVisualization(this)
            binding.linearLayout.addView(tickView, params)
        }
    }

    companion object
}
