/*
 * Runs the book-listening screen. It loads a book through the view model from the "book_url" extra
 * and hands it to the shared ListeningBook object, which does the speaking; the activity mostly
 * mirrors that object's state. playbackCallback is registered in onResume and removed in onPause,
 * so paragraph text, seek bar, play button and timer label update only while the screen is
 * visible, and onResume replays the current paragraph to catch up. Each settings popup (more
 * settings, timer, speech rate, TTS engine) pauses playback when it opens and resumes on dismiss
 * only if playback was running before. An engine change that crosses between the online and local
 * sets re-clamps the speech rate, because the two sets use different rate ranges.
 */
package net.evnotec.tools.read.ui.read

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.listening.bgm.ReadingBgmController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util2.AccessibilityHelper
import app.util2.DateUtils
import app.util2.PrefsUtils
import app.util2.ToastUtils
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import app.ui.DialogHelper
import app.ui.StatusBarHelper
import app.di.RepositoryEntryPoint
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityListeningBookBinding
import net.evnotec.tools.databinding.LayoutBookTtsSettingBinding
import net.evnotec.tools.databinding.LayoutBookTtsSettingNewBinding
import net.evnotec.tools.databinding.LayoutListeningBookMoreSettingsBinding
import net.evnotec.tools.databinding.ViewTtsSpeedSelectBinding
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.listening.bgm.ListeningBookBgmSettingsActivity
import net.evnotec.tools.read.model.ListeningBook
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.utils.gone
import net.evnotec.tools.read.utils.visible
import net.evnotec.tools.read.vo.Paragraph
import net.evnotec.tools.read.vo.Sentence
import net.evnotec.tools.view.CustomSeekBar
import net.evnotec.tools.ui.weight.list.SingleChoiceAdapter
import ui.dismissDelayed
import resources.ArrayIds
import resources.ColorIds
import resources.DrawableIds
import resources.StringIds
import resources.StyleIds
import resources.ThemeAttrIds
import resources.UserManager
import app.tts.TtsUtils

/**
 * Hilt entry point; playback position, play state and the loaded book live in ListeningBook, and
 * the fields here only hold views, the view model and listeners that read or drive that object.
 */
@AndroidEntryPoint
class ListeningBookActivity : Hilt_ListeningBookActivity() {

    companion object {
        /**
         * Stores the URL under "book_url", the same key onCreate and onNewIntent read to call
         * viewModel.loadBook.
         */
        fun newIntent(context: Context, bookUrl: String): Intent =
            Intent(context, ListeningBookActivity::class.java).apply {
                putExtra("book_url", bookUrl)
            }
    }

    /**
     * Inflated on first access, which happens in onCreate's setContentView; every listener and
     * callback below writes to this same instance.
     */
    internal val binding by lazy {
        ActivityListeningBookBinding.inflate(layoutInflater)
    }
    /**
     * Supplies the book, error messages and recognition progress observed in onCreate, and owns
     * jobs cancelled in onDestroy.
     */
    val viewModel by viewModels<ListeningBookViewModel>()

    /**
     * Created only the first time the chapters button is tapped while a book is loaded.
     */
    private val chaptersWindow by lazy {
        ChaptersPopWindow(this, PlayAtIndexLambda(this))
    }

    /**
     * Receives playback events from ListeningBook between onResume and onPause; onResume also
     * calls onParagraphChanged directly with the current paragraph and sentence.
     */
    private val playbackCallback = object : ListeningBook.ListeningBookCallback {

        override fun onParagraphChanged(newParagraph: Paragraph, sentence: Sentence) {
            binding.chapterTitle.text = newParagraph.chapterTitle
            // The sentence is highlighted only for a non-empty range that lies inside the
            // paragraph text, because setSpan throws for out-of-range bounds; for example start 3
            // and end 3 means no sentence, so the plain text is shown.
            if (sentence.start != sentence.end && sentence.start >= 0 && sentence.end <= newParagraph.text.length) {
                val text = SpannableStringBuilder(newParagraph.text).apply {
                    setSpan(
                        ForegroundColorSpan(getColor(ColorIds.sentence_highlight)),
                        sentence.start,
                        sentence.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                binding.paragraphText.text = text
            } else {
                binding.paragraphText.text = newParagraph.text
            }
            // The maximum is paragraphSize + 2 and progress is the index plus one; with 10
            // paragraphs the maximum is 12, the first paragraph shows progress 1 and the last
            // shows 10. The seek listener in onCreate undoes the plus one.
            binding.seekBar.setMaxProgress(newParagraph.paragraphSize + 2)
            binding.seekBar.updateProgress(newParagraph.paragraphIndexInChapter + 1)
        }

        override fun onPlayStateChanged(playState: Int) {
            updatePlayButton()
        }

        override fun onTick(remainingTime: Long) {
            // The visible label uses the remaining time truncated to Int, while the spoken
            // description formats the full Long value.
            val formatted = DateUtils.formatDuration(remainingTime.toInt())
            binding.textButton4.text = formatted
            binding.textButton4.contentDescription =
                getString(
                    StringIds.timer_istening_book,
                    DateUtils.formatChineseDuration(remainingTime)
                )
        }

        // The label depends on whether playback is set to stop at the end of the current chapter.
        // Clearing the content description makes screen readers read the label text instead of the
        // countdown description set in onTick.
        override fun timerFinished() {
            if (ListeningBook.stopWhenCompleteCurrentChapter) {
                binding.textButton4.text = "听完本章节"
            } else {
                binding.textButton4.setText(StringIds.pause_listening_book)
            }
            binding.textButton4.contentDescription = null
        }
    }

    /**
     * Registered as a field so the launcher exists before the activity starts. showMoreSettings
     * hands its playing flag to the interval screen and clears its own copy; from then on,
     * playback resumes only when the returned intent carries "_book_is_playing" set to true.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            if (data != null && data.getBooleanExtra("_book_is_playing", false)) {
                ListeningBook.resume(this)
            }
        }

    override fun finish() {
        super.finish()
        // Applied after super.finish, so every path that finishes this screen (back, the
        // reading-mode button) uses these transition animations.
        overridePendingTransition(ThemeAttrIds.enterAnim, ThemeAttrIds.exitAnim)
    }

    private fun showMoreSettings() {
        // Returns before pausing when no book is loaded, so nothing needs resuming.
        val listeningBook = ListeningBook.listeningBook ?: return
        // Holds the playing state from before the pause below. Options that open another screen
        // set it to false, so the dismiss listener does not resume playback behind that screen.
        var isBookPlaying = ListeningBook.isPlaying()
        ListeningBook.pause(this)
        val sharedPrefs = PrefsUtils.getDefaultPrefs(this)
        val popupBinding = LayoutListeningBookMoreSettingsBinding.inflate(layoutInflater)
        val popupWindow = PopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            // Gives the popup a transparent background, so only the inflated layout's own drawing
            // shows.
            setBackgroundDrawable(ColorDrawable(0))
        }

        if (AccessibilityHelper.isAtLeastP()) {
            popupBinding.root.accessibilityPaneTitle =
                getString(StringIds.text_more_setting)
        }

        // The listener is attached before the initial value is set, so setting isChecked fires it.
        // When the key is missing, the stored value becomes the default true.
        popupBinding.secondSwitch.setOnCheckedChangeListener { _, isChecked ->
            sharedPrefs.edit().putBoolean(getString(StringIds.pref_keep_read_service_running), isChecked).apply()
        }
        popupBinding.secondSwitch.isChecked =
            sharedPrefs.getBoolean(
                getString(StringIds.pref_keep_read_service_running),
                true
            )

        // Clears the resume flag before dismissing, so playback stays paused while the
        // background-music settings screen is shown.
        popupBinding.secondContainer.setOnClickListener {
            isBookPlaying = false
            startActivity(Intent(this@ListeningBookActivity, ListeningBookBgmSettingsActivity::class.java))
            popupWindow.dismiss()
        }

        val isLowLatencyModeEnabled = sharedPrefs.getBoolean(getString(StringIds.pref_listening_book_low_latency_mode), false)
        // The initial value is assigned before the listener is attached, so opening the popup
        // neither rewrites the preference nor calls changeLowLatencyMode.
        popupBinding.firstSwitch.isChecked = isLowLatencyModeEnabled
        popupBinding.firstSwitch.setOnCheckedChangeListener { _, isChecked ->
            sharedPrefs.edit()
                .putBoolean(getString(StringIds.pref_listening_book_low_latency_mode), isChecked)
                .apply()
            ListeningBook.changeLowLatencyMode(this, isChecked)
        }

        // Kept in a local var so repeated taps on thirdContainer flip it while the popup stays
        // open; each tap writes the new value and refreshes the on/off label.
        var headsetNavigateByParagraph = sharedPrefs.getBoolean(
            getString(StringIds.pref_listening_book_notification_timer),
            false
        )
        popupBinding.thirdLabel.setText(
            getString(
                if (headsetNavigateByParagraph) StringIds.on else StringIds.off
            )
        )
        popupBinding.thirdContainer.setOnClickListener {
            headsetNavigateByParagraph = !headsetNavigateByParagraph
            sharedPrefs.edit()
                .putBoolean(getString(StringIds.pref_listening_book_notification_timer), headsetNavigateByParagraph)
                .apply()
            popupBinding.thirdLabel.setText(
                getString(
                    if (headsetNavigateByParagraph) StringIds.on else StringIds.off
                )
            )
        }

        val readingInterval = listeningBook.readingInterval
        // A positive interval is shown in the seconds text, for example 3 gives the seconds string
        // formatted with 3; zero or a negative value shows the closed text.
        val description = if (readingInterval > 0) {
            getString(StringIds.listening_book_reading_interval_seconds, readingInterval)
        } else {
            getString(StringIds.listening_book_reading_interval_closed)
        }
        popupBinding.fourthLabel.text = description

        popupBinding.secondLabel.setOnClickListener {
            // Passes the playing state from before the pause to the interval screen, then clears
            // the local flag so dismissing does not resume. resultLauncher decides about resuming
            // from the result.
            val intent =
                ReadingIntervalSettingsActivity.createIntent(
                    this@ListeningBookActivity,
                    isBookPlaying
                )
            resultLauncher.launch(intent)
            isBookPlaying = false
            popupWindow.dismiss()
        }

        // A stored value of 0 shows the default timer text; any other value is formatted into the
        // countdown text.
        val duration = sharedPrefs.getInt(getString(StringIds.pref_list_timer), 0)
        popupBinding.firstLabel.text = if (duration == 0) getString(StringIds.setting_timer_countdown_de_choice) else getString(StringIds.setting_timer_countdown_choice, duration)
        popupBinding.firstLabel.setOnClickListener {

        }

        // Undoes the background dim applied when the popup was shown, then resumes only if
        // playback was running and no option cleared the flag.
        popupWindow.setOnDismissListener {
            DialogHelper.resumeBackgroundDim(this)
            if (isBookPlaying) {
                ListeningBook.resume(this)
            }
        }

        // The popup is anchored at the bottom of the activity root, and the background is dimmed
        // once it is showing; the dismiss listener reverses that dim.
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        popupWindow.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
        DialogHelper.dimBackground(this)
    }

    private fun showTtsSettingsDialog() {
        // Records the playing state before pausing, so the dismiss listener can resume playback
        // only when it was running.
        var isPlaying = ListeningBook.isPlaying()
        ListeningBook.pause(this)
        val sharedPrefs = PrefsUtils.getDefaultPrefs(this)
        val availableTimers = resources.getStringArray(ArrayIds.setting_timer_countdown_values)
        val title = getString(StringIds.int_timer_1)
        // Not draggable and forced expanded, so the sheet opens at full height and closes only by
        // cancel, back or the action button.
        val bottomSheetDialog = BottomSheetDialog(this, StyleIds.NoDimBottomSheetDialogStyle).apply {
            behavior.isDraggable = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            setTitle(title)
            setCancelable(true)
        }
        val bottomSheetBinding = LayoutBookTtsSettingBinding.inflate(layoutInflater)
        bottomSheetBinding.subtitleView.text = title
        bottomSheetBinding.list.background = ColorDrawable(getColor(ColorIds.listening_background))
        bottomSheetDialog.setContentView(bottomSheetBinding.root)
        bottomSheetBinding.actionButton.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        // Index 0 means no countdown is selected, so the switch state passed below starts on only
        // for a positive stored index.
        val selectedTimerIndex = sharedPrefs.getInt(getString(StringIds.pref_countdown_timer), 0)

        // Shared by the initial call and the switch listener, so the list, preference and dialog
        // state are handled in one place for both.
        val updateTimerSwitchState: (Boolean) -> Unit = TimerSwitchLambda(
            availableTimers,
            bottomSheetBinding,
            sharedPrefs,
            this,
            selectedTimerIndex,
            bottomSheetDialog
        )

        updateTimerSwitchState(selectedTimerIndex > 0)
        bottomSheetBinding.titleView.setText(StringIds.list_timer)
        bottomSheetBinding.switchView.setText(StringIds.ping_tai_timer_down_title)
        bottomSheetBinding.switchView.setOnCheckedChangeListener { _, isChecked ->
            updateTimerSwitchState(isChecked)
        }
        bottomSheetDialog.show()
        // Attached after show, but it still fires on the later dismiss; it resumes only if
        // playback was running when the sheet opened.
        bottomSheetDialog.setOnDismissListener {
            if (isPlaying) {
                ListeningBook.resume(this)
            }
        }
    }

    private fun showSpeechRateDialog() {
        // The engine is the book's own engine when the book uses a custom TTS, otherwise the
        // global preference; an empty string is used when neither is set.
        val listeningBook = ListeningBook.listeningBook ?: return
        val engine = if (listeningBook.useCustomTts) {
            listeningBook.ttsEngine ?: ""
        } else {
            PrefsUtils.getDefaultPrefs(this).getString(getString(StringIds.pref_tts_engine), "") ?: ""
        }
        val onlineEngines = resources.getStringArray(ArrayIds.tts_online_engines)
        // Online engines, identified by membership in tts_online_engines, use rates from 0.5 to
        // 1.0; all others use 1.0 to 3.0.
        val isOnlineEngine = engine in onlineEngines
        var isPlaying = ListeningBook.isPlaying()
        ListeningBook.pause(this)

        // 获取当前使用的语速值
        val currentRate = if (listeningBook.useCustomSpeechRate) {
            listeningBook.ttsSpeechRate ?: "1.0"
        } else {
            val defaultPrefs = PrefsUtils.getDefaultPrefs(this)
            if (isOnlineEngine) {
                // Online engines store the global rate as an integer in hundredths, so 50 becomes
                // "0.5"; local engines store the rate string itself.
                val progress = defaultPrefs.getInt(getString(StringIds.pref_speech_rate_progress), 50)
                String.format("%.1f", progress / 100.0f)
            } else {
                defaultPrefs.getString(getString(StringIds.pref_speech_rate), "1.0") ?: "1.0"
            }
        }

        var formattedRate = currentRate

        val bottomSheetDialog = BottomSheetDialog(this, StyleIds.NoDimBottomSheetDialogStyle).apply {
            behavior.isDraggable = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            setTitle(getString(StringIds.title_dialog_tts_speech_rate))
            setCancelable(true)
        }
        val binding = ViewTtsSpeedSelectBinding.inflate(layoutInflater)
        binding.valueText.setText(StringIds.title_dialog_tts_speech_rate)
        bottomSheetDialog.setContentView(binding.root)

        // The slider works in hundredths of the rate, so the local range is 100 to 300 and the
        // online range is 50 to 100.
        val minRate = if (isOnlineEngine) 50f else 100f
        val maxRate = if (isOnlineEngine) 100f else 300f
        binding.speedSlider.valueFrom = minRate
        binding.speedSlider.valueTo = maxRate

        // Set initial progress based on the stored rate
        val rateValue = currentRate.toFloatOrNull()
        // A stored rate outside the range is clamped, for example "1.5" with an online engine
        // gives 150, clamped to 100. A value that does not parse starts at the minimum.
        val progress = if (rateValue != null) {
            (rateValue * 100).coerceIn(minRate, maxRate)
        } else {
            minRate
        }
        // Recomputed from the clamped value, so in the example above formattedRate becomes "1.0".
        // The confirm button then sees a change from "1.5" and applies 1.0 even if the slider was
        // never touched.
        formattedRate = String.format("%.1f", progress / 100.0f)
        binding.speedSlider.value = progress
        binding.descriptionText.text = formattedRate // Set initial description text

        // Fires for programmatic changes as well, so the reset in the toggle listener also updates
        // formattedRate and the label.
        binding.speedSlider.addOnChangeListener { slider, value, fromUser ->
            formattedRate = String.format("%.1f", value / 100.0f)
            binding.descriptionText.text = formattedRate
        }

        // Set custom accessibility delegate for the slider
        binding.speedSlider.accessibilityDelegate = AccessibilitySliderDelegate()

        // Set before the listener is attached, so opening the dialog does not change the book.
        // Turning the switch on stores the rate read when the dialog opened, not the slider's
        // current value.
        binding.toggleSwitch.isChecked = listeningBook.useCustomSpeechRate
        binding.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            listeningBook.useCustomSpeechRate = isChecked
            if (isChecked) {
                listeningBook.ttsSpeechRate = currentRate
            } else {
                // Turning the switch off moves the slider back to the global rate, clamped to this
                // engine's range. A value that does not parse falls back to the slider minimum.
                val defaultPrefs = PrefsUtils.getDefaultPrefs(this)
                val newRate = if (isOnlineEngine) {
                    val savedProgress = defaultPrefs.getInt(getString(StringIds.pref_speech_rate_progress), 50)
                    String.format("%.1f", savedProgress / 100.0f)
                } else {
                    defaultPrefs.getString(getString(StringIds.pref_speech_rate), "1.0") ?: "1.0"
                }
                val newProgress = newRate.toFloatOrNull()?.let { it * 100 } ?: binding.speedSlider.valueFrom
                val clampedProgress = newProgress.coerceIn(binding.speedSlider.valueFrom, binding.speedSlider.valueTo)
                binding.speedSlider.value = clampedProgress
                formattedRate = String.format("%.1f", clampedProgress / 100.0f)
                binding.descriptionText.text = formattedRate
            }
            // Runs BookSaveCoroutine with the changed book on the IO dispatcher, off the main
            // thread.
            lifecycleScope.launch(Dispatchers.IO, block = BookSaveCoroutine(listeningBook))
        }

        binding.button.setOnClickListener {
            // Compares numerically when both strings parse, so "1" and "1.0" count as unchanged;
            // otherwise it falls back to comparing the strings.
            val originalValue = currentRate.toFloatOrNull()
            val selectedValue = formattedRate.toFloatOrNull()
            val hasChanged = if (originalValue != null && selectedValue != null) {
                originalValue != selectedValue
            } else {
                currentRate != formattedRate
            }
            if (hasChanged) {
                ListeningBook.changeRate(this, formattedRate.toFloat())
                // this.binding is the activity's binding; the bare name binding in this method
                // refers to the dialog's ViewTtsSpeedSelectBinding.
                this.binding.textButton3.text = getString(
                    StringIds.scr_mode_speech_rate,
                    formattedRate
                )
            }
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.show()
        bottomSheetDialog.setOnDismissListener {
            if (isPlaying) {
                ListeningBook.resume(this)
            }
        }
    }

    private fun showTtsEngineDialog() {
        val listeningBook = ListeningBook.listeningBook ?: return
        // Records the playing state before pausing; the dismiss listener resumes playback after a
        // delay when it was true.
        var shouldResumePlaying = ListeningBook.isPlaying()
        ListeningBook.pause(this)

        val customEngineLabels = ArrayList<String>()
        val enginePackageNames = ArrayList<String>()
        val availableEngines = ArrayList<String>()
        // Fills availableEngines with the installed engines. Engines whose label is null are left
        // out of the two lists filled in the loop: customEngineLabels gets the engine string and
        // enginePackageNames gets the label, which the local tab displays.
        TtsUtils.listEngines(packageManager, availableEngines)
        for (engine in availableEngines) {
            val label = TtsUtils.getEngineLabel(this, engine) ?: continue
            customEngineLabels.add(engine)
            enginePackageNames.add(label.toString())
        }
        val predefinedTtsNames = resources.getStringArray(ArrayIds.predefined_tts_names)
        val onlineTtsEngines = resources.getStringArray(ArrayIds.tts_online_engines)
        // The system default engine is the fallback when neither the book nor the global
        // preference names one.
        val localTtsEngineName = Settings.Secure.getString(contentResolver, Settings.Secure.TTS_DEFAULT_SYNTH)
        // Same resolution as in showSpeechRateDialog, except the fallback here is the system
        // default engine rather than an empty string.
        val currentEngine = if (listeningBook.useCustomTts) {
            listeningBook.ttsEngine ?: localTtsEngineName
        } else {
            PrefsUtils.getDefaultPrefs(this).getString(getString(StringIds.pref_tts_engine), localTtsEngineName)
        }
        // Shared with TtsEngineSelector and read by the dismiss listener, which compares it with
        // the engine in use when the popup opened.
        val selectedEngine = AtomicReference<String?>(currentEngine)

        val popupBinding = LayoutBookTtsSettingNewBinding.inflate(layoutInflater)
        popupBinding.list.background = ColorDrawable(getColor(ColorIds.listening_background))
        // Height is 67% of the laid-out root, for example a root 2000 px tall gives a 1340 px
        // popup.
        val popupWindow = PopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            (binding.root.height * 0.67).toInt(),
            true
        ).apply {
            setBackgroundDrawable(ColorDrawable(0))
        }

        if (AccessibilityHelper.isAtLeastP()) {
            popupBinding.root.accessibilityPaneTitle = getString(StringIds.tts_engine)
        }

        // Tab 1 lists the predefined online names and tab 0 the installed engines. The flag holder
        // is shared with the item selector and the tab listener, so all of them agree on which
        // list is showing.
        val isShowingOnlineEngines = AtomicReference<Boolean?>(false)
        if (onlineTtsEngines.contains(currentEngine)) {
            popupBinding.tabLayout.selectTab(popupBinding.tabLayout.getTabAt(1))
            isShowingOnlineEngines.set(true)
        } else {
            popupBinding.tabLayout.selectTab(popupBinding.tabLayout.getTabAt(0))
            isShowingOnlineEngines.set(false)
        }

        // The initial list and checked index follow the selected tab; indexOf yields -1 when the
        // current engine is not in that list.
        val listAdapter = SingleChoiceAdapter(
            if (isShowingOnlineEngines.get() == true) {
                predefinedTtsNames
            } else {
                enginePackageNames.toTypedArray()
            },
            if (isShowingOnlineEngines.get() == true) {
                onlineTtsEngines.indexOf(currentEngine)
            } else {
                availableEngines.indexOf(currentEngine)
            },
            1004,
            TtsEngineSelector(
                popupWindow,
                isShowingOnlineEngines,
                onlineTtsEngines,
                availableEngines,
                this@ListeningBookActivity,
                selectedEngine,
                listeningBook
            )
        )

        popupBinding.tabLayout.addOnTabSelectedListener(
            TabSelectionListener(
                listAdapter,
                enginePackageNames,
                availableEngines,
                currentEngine,
                isShowingOnlineEngines,
                predefinedTtsNames,
                onlineTtsEngines
            )
        )

        popupBinding.actionButton.setOnClickListener {
            popupWindow.dismissDelayed()
        }
        // Turning the switch on pins the engine in use when the popup opened to this book. Turning
        // it off moves the checked item and selectedEngine to the global default, which the
        // dismiss listener then compares.
        popupBinding.switchView.isChecked = listeningBook.useCustomTts
        popupBinding.switchView.setOnCheckedChangeListener { _, isChecked ->
            listeningBook.useCustomTts = isChecked
            if (isChecked) {
                listeningBook.ttsEngine = currentEngine
            } else {
                val defaultEngine = PrefsUtils.getDefaultPrefs(this).getString(
                    getString(StringIds.pref_tts_engine),
                    localTtsEngineName
                )
                listAdapter.selectChoice(
                    if (isShowingOnlineEngines.get() == true) {
                        onlineTtsEngines.indexOf(defaultEngine)
                    } else {
                        availableEngines.indexOf(defaultEngine)
                    }
                )
                selectedEngine.set(defaultEngine)
            }
            // Runs BookSaveTaskCoroutine with the changed book on the IO dispatcher.
            lifecycleScope.launch(Dispatchers.IO, block = BookSaveTaskCoroutine(listeningBook))
        }
        popupBinding.list.adapter = listAdapter

        popupWindow.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
        DialogHelper.dimBackground(this)
        // The engine changes only if the selection differs from the engine at open, falling back
        // to the system default when the selection is null.
        popupWindow.setOnDismissListener {
            DialogHelper.resumeBackgroundDim(this)
            if (currentEngine != selectedEngine.get()) {
                ListeningBook.changeTtsEngine(this, (selectedEngine.get() ?: localTtsEngineName)!!)
                // Re-derives the rate only when the change crosses between the online and local
                // sets. For example, switching from a local engine at "2.0" to an online one
                // clamps the rate to 1.0.
                if ((onlineTtsEngines.contains(currentEngine) && !onlineTtsEngines.contains(selectedEngine.get())) ||
                    (!onlineTtsEngines.contains(currentEngine) && onlineTtsEngines.contains(selectedEngine.get()))
                ) {
                    updateSpeechRate(listeningBook, (selectedEngine.get() ?: localTtsEngineName)!!)
                }
            }
            if (shouldResumePlaying) {
                // Resume is posted 500 ms later through the play button instead of being called at
                // once.
                binding.playButton.postDelayed({ ListeningBook.resume(this) }, 500L)
            }
        }
    }

    /**
     * Three states: while playing, the button shows pause and is enabled. While buffering, it
     * shows play but is disabled, so taps cannot toggle a stream that is still loading. Otherwise
     * it shows play and is enabled.
     */
    internal fun updatePlayButton() {
        if (ListeningBook.isPlaying()) {
            binding.playButton.isEnabled = true
            binding.playButton.setImageResource(DrawableIds.ic_pause_black_24dp)
            binding.playButton.contentDescription = getString(StringIds.book_pause)
        } else if (ListeningBook.playingState.get() == ListeningBook.STATE_BUFFERING) {
            binding.playButton.isEnabled = false
            binding.playButton.setImageResource(DrawableIds.ic_play_arrow_black_24dp)
            binding.playButton.contentDescription = getString(StringIds.timer_book_not_finished)
        } else {
            binding.playButton.setImageResource(DrawableIds.ic_play_arrow_black_24dp)
            binding.playButton.isEnabled = true
            binding.playButton.contentDescription = getString(StringIds.book_play)
        }
    }

    /**
     * Updates the rate label and applies the rate to playback for the given engine. It is called
     * when a book is shown and after an engine change that crosses the online/local boundary.
     */
    internal fun updateSpeechRate(book: Book, ttsEngine: String) {
        val onlineEngines = resources.getStringArray(ArrayIds.tts_online_engines)
        val isOnlineEngine = ttsEngine in onlineEngines
        val minRate = if (isOnlineEngine) 50f else 100f
        val maxRate = if (isOnlineEngine) 100f else 300f
        val minRateFloat = minRate / 100f
        val maxRateFloat = maxRate / 100f

        // With a custom rate, the book's rate is used and may be null. Otherwise the online
        // default progress is the range minimum (50), while the speech-rate dialog uses 50 too.
        val currentRate = if (book.useCustomSpeechRate) {
            book.ttsSpeechRate
        } else {
            if (isOnlineEngine) {
                val progress = PrefsUtils.getDefaultPrefs(this)
                    .getInt(getString(StringIds.pref_speech_rate_progress), minRate.toInt())
                String.format("%.1f", progress / 100.0f)
            } else {
                PrefsUtils.getDefaultPrefs(this).getString(
                    getString(StringIds.pref_speech_rate),
                    "1.0"
                )
            }
        }

        // A null or unparsable rate becomes the range minimum; for example a local engine with a
        // stored "3.5" is clamped to 3.0, and an online progress of 80 gives 0.8.
        val rateValue = currentRate?.toFloatOrNull() ?: minRateFloat
        val clampedRate = rateValue.coerceIn(minRateFloat, maxRateFloat)
        val formattedRate = String.format("%.1f", clampedRate)

        binding.textButton3.text = getString(
            StringIds.scr_mode_speech_rate,
            formattedRate
        )
        ListeningBook.changeRate(this, clampedRate)
    }

    /**
     * Resolves the engine the same way as the speech-rate dialog, so the rate label matches the
     * engine that will actually speak.
     */
    internal fun showBookInfo(book: Book) {
        binding.name.text = book.name
        val engine = if (book.useCustomTts) {
            book.ttsEngine ?: ""
        } else {
            PrefsUtils.getDefaultPrefs(this).getString(getString(StringIds.pref_tts_engine), "") ?: ""
        }
        updateSpeechRate(book, engine)
    }

    /**
     * Fetches the ad repository through the application's Hilt entry point. The load runs in
     * lifecycleScope, so it is cancelled when the activity is destroyed. It is called on every
     * onResume for non-VIP users.
     */
    private fun loadAd() {
        val appContext = applicationContext
        val entryPoint =
            EntryPointAccessors.fromApplication(
                appContext,
                RepositoryEntryPoint::class.java
            )
        val adRepository = entryPoint.getAdRepository()
        lifecycleScope.launch(block = AdLoadCoroutine(adRepository, this@ListeningBookActivity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(this, getColor(ColorIds.listening_background), 0)
        setContentView(binding.root)
        ReadingBgmController.getConfig(this)
        viewModel.errorMessage.observe(this) { message ->
            ToastUtils.showToast(this, message)
        }
        // shouldPlay is false only when the same book is already loaded and not idle, so returning
        // to a book that is still playing reloads it without restarting. The book is loaded into
        // ListeningBook in every case.
        viewModel.book.observe(this) { book ->
            showBookInfo(book)
            val listeningBook = ListeningBook
            val shouldPlay = !(listeningBook.sameBook(book) && !listeningBook.isIdle())
            ListeningBook.loadListeningBook(this, book)
            if (shouldPlay) {
                // Missing extras fall back to ListeningBook's chapter and paragraph indexes, read
                // after loadListeningBook has run.
                val chapterIndex = intent.getIntExtra("chapterIndex", listeningBook.listeningChapterIndex)
                val paragraphIndex = intent.getIntExtra("paragraphIndex", listeningBook.listeningParagraphIndex)
                ListeningBook.play(this, chapterIndex, paragraphIndex)
            }
        }
        // "complete", null or empty text hides the progress view; any other text is shown.
        viewModel.progress.observe(this) { progressText ->
            if ("complete" == progressText) {
                binding.recognizeProcess.visibility = View.GONE
                return@observe
            }
            binding.recognizeProcess.visibility =
                if (progressText.isNullOrEmpty()) View.GONE else View.VISIBLE

            binding.recognizeProcess.text = progressText
        }
        binding.previousImage.setOnClickListener {
            // Goes through the dispatcher so the back callback registered at the end of onCreate
            // sets the result before finishing.
            onBackPressedDispatcher.onBackPressed()
        }

        binding.playButton.setOnClickListener {
            if (ListeningBook.isPlaying()) {
                ListeningBook.pause(this)
            } else {
                ListeningBook.resume(this)
            }
        }

        binding.textButton2.setOnClickListener {
            // Stops playback, reopens the book in reading mode with the listening book's URL, and
            // closes this screen.
            ListeningBook.stop(this)
            val bookUrl = ListeningBook.listeningBook?.bookUrl
            startActivity(BookReadingActivity.createIntent(this, bookUrl))
            finish()
        }
        binding.seekBar.setCustomProgressTextStyle(ProgressFormatter())
        // Converts bar progress back to a paragraph index and restarts playback there within the
        // current chapter.
        binding.seekBar.setProgressListener(object : CustomSeekBar.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                // Progress can reach past the last paragraph because the bar's maximum is
                // paragraphSize + 2; progress shows the index plus one, and anything at or beyond
                // paragraphSize + 1 is clamped to the last index, so with 10 paragraphs progress
                // 11 plays paragraph 9.
                val targetProgress = if (progress - 1 >= ListeningBook.listeningParagraph.paragraphSize) {
                    ListeningBook.listeningParagraph.paragraphSize - 1
                } else {
                    (progress - 1).coerceAtLeast(0)
                }
                ListeningBook.play(this@ListeningBookActivity, paragraphIndex = targetProgress)
            }
        })
        // Screen readers hear the one-based paragraph number and the total count. Scroll backward
        // and forward step one paragraph through ListeningBook instead of changing the bar value
        // directly; other actions keep the default handling.
        binding.seekBar.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.contentDescription =
                    "第${ListeningBook.listeningParagraphIndex + 1}段，共${ListeningBook.listeningParagraph.paragraphSize}段"
            }

            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                if (action == AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD.id) {
                    ListeningBook.previousParagraph(this@ListeningBookActivity)
                    return true
                } else if (action == AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD.id) {
                    ListeningBook.nextParagraph(this@ListeningBookActivity)
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }
        // containerButton2 moves to the previous chapter and containerButton to the next.
        binding.containerButton2.setOnClickListener {
            ListeningBook.previousChapter(this)
        }

        binding.containerButton.setOnClickListener {
            ListeningBook.nextChapter(this)
        }

        binding.chaptersButton.setOnClickListener {
            // Opens the chapter list only when a book is loaded, marking the chapter currently
            // being listened to.
            ListeningBook.listeningBook?.let {
                chaptersWindow.show(
                    binding.root,
                    it,
                    ListeningBook.listeningChapterIndex
                )
            }
        }

        binding.textButton3.setOnClickListener {
            showSpeechRateDialog()
        }

        binding.textButton4.setOnClickListener {
            showTtsSettingsDialog()
        }

        binding.textButton5.setOnClickListener {
            showTtsEngineDialog()
        }

        binding.moreButton.setOnClickListener {
            showMoreSettings()
        }

        // Starts loading after all observers are attached, so the book observer sees the result.
        viewModel.loadBook(this, intent.getStringExtra("book_url"))
        // Replaces the default back handling: it returns the chapter index under EXTRA_INDEX and
        // the paragraph index under "paragraph_index", records the last read position through
        // ReadBook, then finishes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val resultIntent = Intent()
                resultIntent.putExtra(Intent.EXTRA_INDEX, ListeningBook.listeningChapterIndex)
                resultIntent.putExtra("paragraph_index", ListeningBook.listeningParagraphIndex)
                setResult(Activity.RESULT_OK, resultIntent)
                ReadBook.setLastRead(applicationContext)
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        val shouldKeepServiceRunning = PrefsUtils.getDefaultPrefs(this)
            .getBoolean(getString(StringIds.pref_keep_read_service_running), true)
        // View model jobs are always cancelled. Playback and background music stop only when the
        // keep-running preference is false, and that preference defaults to true.
        viewModel.cancelJobs()

        if (!shouldKeepServiceRunning) {
            ListeningBook.stop(this)
            ReadingBgmController.stopIfActive()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only an intent carrying "book_url" reloads the book. Because the new intent is not
        // stored with setIntent, the book observer still reads the chapter and paragraph extras
        // from the intent that first started the activity.
        intent?.getStringExtra("book_url")?.let {
            viewModel.loadBook(this, it)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with addCallback in onResume, so ListeningBook holds this activity's callback
        // only while it is in the foreground.
        ListeningBook.removeCallback(playbackCallback)
    }

    override fun onResume() {
        super.onResume()
        ListeningBook.addCallback(playbackCallback)
        updatePlayButton()
        binding.textButton4.contentDescription = null

        // With stop-at-chapter-end set, that label wins. Otherwise the pause label is shown only
        // when no countdown is running; a running countdown keeps its label until the next onTick
        // rewrites it.
        if (ListeningBook.stopWhenCompleteCurrentChapter) {
            binding.textButton4.text = getString(StringIds.stop_speak_when_complete_chapter_end)
        } else if (!ListeningBook.isCountdownRunning()) {
            binding.textButton4.text = getString(StringIds.pause_listening_book)
        }

        // Replays the current paragraph and sentence, because events sent while paused were not
        // delivered.
        val currentParagraph = ListeningBook.listeningParagraph
        val currentSentence = ListeningBook.listeningSentence
        playbackCallback.onParagraphChanged(currentParagraph, currentSentence)

        // Non-VIP users get an ad load on every resume; for VIP users the ad container is hidden
        // and the listening image is shown instead.
        if (!UserManager.isVip()) {
            loadAd()
        } else {
            binding.adContainer.gone()
            binding.listeningImg.visible()
        }
        ReadingBgmController.ensureAutoStart(this)
    }
}
