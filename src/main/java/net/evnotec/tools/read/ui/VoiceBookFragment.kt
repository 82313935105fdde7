/*
 * Runs a book's voice-reading screen. It gets an activity-scoped BookReadViewModel for the book
 * named in the activity's intent, binds that model's LiveData (current chapter, play state, timer
 * text, errors) to the layout, and sends button taps to the model's playback calls. The TTS engine
 * choice and the speech speed are stored in shared preferences as strings, and engine values carry
 * a "local_" or "online_" prefix. Three bottom-sheet dialogs (sleep timer, engine, speed) each
 * stop playback while open and restart it on dismiss only if it was playing when the dialog
 * opened.
 */
package net.evnotec.tools.read.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentVoiceBookBinding
import net.evnotec.tools.read.view.SingleChoiceAdapter
import net.evnotec.tools.tts.InnerTextToSpeech
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.TextToSpeechUtils
import net.evnotec.tools.utils.ToastUtils

class VoiceBookFragment : Fragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView, so the binding getter only works while the
     * view exists.
     */
    var _binding: FragmentVoiceBookBinding? = null
    /**
     * Assigned in onViewCreated only when the intent carries book_name; the model getter requires
     * it to be non-null.
     */
    var _model: BookReadViewModel? = null
    /**
     * Last play state applied to the button, so repeated isPlaying emissions with the same value
     * do not re-run updatePlayState and its timer pause or resume.
     */
    var isPlaying = false

    val binding: FragmentVoiceBookBinding
        get() = _binding!!
    val model: BookReadViewModel
        get() = _model!!


    /**
     * Kept in a field so the same instance can be unregistered in onDestroyView; SharedPreferences
     * holds listeners weakly, so this field also keeps it alive. A change to the speed key
     * re-parses the stored string, defaulting to "1.0".
     */
    val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
        if (TextUtils.equals(key, getString(R.string.pref_voice_speed_key))) {
            val speed = preferences.getString(key, "1.0")?.toFloat() ?: 1.0f
            model.setSpeed(speed)
        } else if (TextUtils.equals(key, getString(R.string.pref_tts_engine_key))) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces the engine preference back to local on every creation: a stored "online_x" is
        // replaced by "local_" plus the system default synthesizer.
        val default = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.TTS_DEFAULT_SYNTH)
        val prefs = SharedPreferencesUtils.getSharedPreferences(requireContext())
        val engine = prefs.getString(getString(R.string.pref_tts_engine_key), "local_$default")!!
        if (!engine.startsWith("local_")) {
            prefs.edit().putString(getString(R.string.pref_tts_engine_key), "local_$default").apply()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVoiceBookBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().window.navigationBarColor = resources.getColor(R.color.colorBackground)
        // Without a book name, the fragment returns before creating the model, registering the
        // listener or wiring any button.
        val bookName = requireActivity().intent.getStringExtra("book_name") ?: return
        // Scoped to the activity, so later calls get the same model instance back; the factory
        // runs only when none exists yet.
        _model = ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return BookReadViewModel(requireContext(), bookName) as T
            }
        }).get(BookReadViewModel::class.java)
        val settings = SharedPreferencesUtils.getSharedPreferences(requireContext())
        val speed = settings.getString(getString(R.string.pref_voice_speed_key), "1.0")?.toFloat() ?: 1.0f
        model.setSpeed(speed)
        settings.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
        binding.speed.text = "语速${speed}倍"
        // If the model wants playback and is idle, playback starts; if it is already playing, only
        // the button is refreshed; otherwise needPlaying is set asynchronously for a later visit.
        if (model.isNeedPlaying()) {
            if (!model.isVoicePlaying()) {
                togglePlayState()
            } else {
                updatePlayState(true)
            }
        } else {
            model.needPlaying.postValue(true)
        }
        // Observers are tied to viewLifecycleOwner so they stop when the view is destroyed, even
        // though the model outlives it.
        model.currentChapter.observe(viewLifecycleOwner, Observer {
            binding.chapterName.text = it.title
        })
        model.isPlaying.observe(viewLifecycleOwner, Observer {
            if (isPlaying != it) {
                isPlaying = it
                updatePlayState(it)
            }
        })
        model.timerText.observe(viewLifecycleOwner, Observer {
            binding.timer.text = it
        })
        model.error.observe(viewLifecycleOwner, Observer {
            if (!TextUtils.isEmpty(it)) {
                ToastUtils.showShortToast(requireContext(), it)
            }
        })
        binding.bookName.text = model.bookName
        // Sets the chapter title now in case currentChapter already holds a value before the
        // observer fires.
        binding.chapterName.text = model.currentChapter.value?.title
        binding.close.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.play.setOnClickListener {
            togglePlayState()
        }
        binding.nextChapter.setOnClickListener {
            playNextChapter()
        }
        binding.previousChapter.setOnClickListener {
            playPreviousChapter()
        }
        binding.nextParagraph.setOnClickListener {
            playNextParagraph()
        }
        binding.previousParagraph.setOnClickListener {
            playPreviousParagraph()
        }
        binding.catalogue.setOnClickListener {
            findNavController().navigate(R.id.action_voiceBookFragment_to_catalogueFragment)
        }
        binding.speed.setOnClickListener {
            showSpeedSelectDialog()
        }
        binding.ttsSettings.setOnClickListener {
            showTtsSettingsDialog()
        }
        binding.timer.setOnClickListener {
            showTimeOffDialog()
        }
    }


    fun showTimeOffDialog() {
        // Records whether playback was running before stopping it, so the dismiss listener
        // restarts it only in that case.
        val shouldRestart = model.isVoicePlaying()
        model.stopPlaying()
        val dialog = BottomSheetDialog(requireContext())
        dialog.setTitle(R.string.time_off)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setOnDismissListener {
            if (shouldRestart) {
                model.startPlaying()
            }
        }
        val timeoff = model.timeOff
        val values = resources.getStringArray(R.array.time_off_entries)
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_tts_speed_selector, null, false)
        // A positive timeOff shows the current timer text in the title followed by a suffix; zero
        // shows the timer text alone.
        dialogView.findViewById<TextView>(R.id.title).text = if (timeoff > 0) "${binding.timer.text}后关闭" else binding.timer.text
        val speedListView = dialogView.findViewById<RecyclerView>(R.id.speedList)
        // The list index maps to timeOff in steps of 15: a timeOff of 30 preselects index 2, and
        // choosing index 3 sets 45. Choosing the current value does not restart the timer.
        val speedAdapter = SingleChoiceAdapter(values, timeoff / 15) { checked ->
            val newTimeoff = checked * 15
            if (newTimeoff != timeoff) {
                model.startTimeOff(newTimeoff)
            }
            dialog.dismiss()
        }
        speedListView.adapter = speedAdapter
        speedListView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        dialogView.findViewById<View>(R.id.button_cancel).setOnClickListener(VoiceBookFragmentShowTimeOffDialogClosure(dialog))
        dialog.setContentView(dialogView)
        dialog.show()
    }

    fun showTtsSettingsDialog() {
        // Declared var because a confirmed choice hands restart duty to updateTtsEngine and then
        // clears it, so the dismiss listener does not start playback a second time.
        var shouldRestart = model.isVoicePlaying()
        model.stopPlaying()
        val dialog = BottomSheetDialog(requireContext())
        dialog.setTitle(R.string.tts_settings)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setOnDismissListener {
            if (shouldRestart) {
                model.startPlaying()
            }
        }
        val default = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.TTS_DEFAULT_SYNTH)
        val prefs = SharedPreferencesUtils.getSharedPreferences(requireContext())
        val engine = prefs.getString(getString(R.string.pref_tts_engine_key), "local_$default")!!
        // Shared with the radio group listener
        val isLocalTts = AtomicReference<Boolean?>(engine.startsWith("local_"))
        // Takes the part after the first underscore of the stored value, for example "local_abc"
        // gives "abc".
        val tts = engine.split("_")[1]
        // Both indexes default to 0, so a stored engine that matches no list entry preselects the
        // first row.
        val ttsIndex = AtomicReference<Int?>(0)
        val onlineChecked = AtomicReference<Int?>(0)
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_tts_settings, null, false)
        dialogView.findViewById<View>(R.id.button_cancel).setOnClickListener(VoiceBookFragmentShowTtsSettingsDialogClosure(dialog))
        val radioGroup = dialogView.findViewById<RadioGroup>(R.id.tts_radio_group)
        radioGroup.check(if (isLocalTts.get() == true) R.id.local_tts else R.id.online_tts)
        val engines = ArrayList<String>()
        TextToSpeechUtils.reloadInstalledTtsEngines(requireContext().packageManager, engines)
        // Builds the display labels from the installed engines and, as a side effect, records the
        // index of the engine that matches the stored one.
        val localValues = Array(engines.size) {
            if (TextUtils.equals(tts, engines[it])) {
                ttsIndex.set(it)
            }
            TextToSpeechUtils.getLabelForEngine(requireContext(), engines[it]).toString()
        }

        val onlineEntries = resources.getStringArray(R.array.inner_tts_role_entries)
        val onlineValues = resources.getStringArray(R.array.inner_tts_role_values)
        // The online preselection is only searched when the stored engine is online; in local mode
        // onlineChecked stays 0.
        if (isLocalTts.get() != true) {
            for ((i, value) in onlineValues.withIndex()) {
                if (TextUtils.equals(value, tts)) {
                    onlineChecked.set(i)
                    break
                }
            }
        }
        // Reads isLocalTts at click time, so the result follows the radio group's current mode.
        // For example, index 1 in online mode saves "online_" plus onlineValues[1].
        val onItemSelected: (Int) -> Unit = {
            val newTts = if (isLocalTts.get() == true) {
                "local_${engines[it]}"
            } else {
                "online_${onlineValues[it]}"
            }
            if (isLocalTts.get() != true && !InnerTextToSpeech.hasAllSourceDownload(requireContext())) {
                startActivity(Intent(requireContext(), TtsSourceDownloadActivity::class.java))
            } else {
                model.updateTtsEngine(newTts, shouldRestart)
                shouldRestart = false
                prefs.edit().putString(getString(R.string.pref_tts_engine_key), newTts).apply()
                dialog.dismiss()
            }
        }

        // The initial list follows the stored mode; the radio group listener gets this same
        // adapter and shared references to swap lists when the mode changes.
        val ttsAdapter = if (isLocalTts.get() == true) {
            SingleChoiceAdapter(localValues, ttsIndex.get()!!, onItemSelected)
        } else {
            SingleChoiceAdapter(onlineEntries, onlineChecked.get()!!, onItemSelected)
        }
        val ttsListView = dialogView.findViewById<RecyclerView>(R.id.ttsList)
        ttsListView.adapter = ttsAdapter
        radioGroup.setOnCheckedChangeListener(
            VoiceBookFragmentShowTtsSettingsDialogClosure2(ttsAdapter, localValues, ttsIndex, isLocalTts, onlineEntries, onlineChecked)
        )
        dialog.setContentView(dialogView)
        dialog.show()
    }

    fun showSpeedSelectDialog() {
        val default = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.TTS_DEFAULT_SYNTH)
        val prefs = SharedPreferencesUtils.getSharedPreferences(requireContext())
        val engine = prefs.getString(getString(R.string.pref_tts_engine_key), "local_$default")!!
        val isLocalTts = engine.startsWith("local_")
        var entries = resources.getStringArray(R.array.entries_speed_rate)
        var values = resources.getStringArray(R.array.values_speed_rate)
        // For an online engine only the first five speed options are offered.
        if(!isLocalTts) {
            entries = entries.copyOfRange(0, 5)
            values = values.copyOfRange(0, 5)
        }
        // Preselects the entry whose text equals the current speed label; if none matches, index 0
        // is used.
        val current = binding.speed.text
        var speedIndex = 0
        for (it in entries.indices) {
            if (TextUtils.equals(entries[it], current)) {
                speedIndex = it
                break
            }
        }
        val shouldRestart = model.isVoicePlaying()
        model.stopPlaying()
        val dialog = BottomSheetDialog(requireContext())
        dialog.setTitle(R.string.title_dialog_speed_choice)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setOnDismissListener {
            if (shouldRestart) {
                model.startPlaying()
            }
        }
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_tts_speed_selector, null, false)
        dialogView.findViewById<TextView>(R.id.title).setText(R.string.title_dialog_speed_choice)
        val speedListView = dialogView.findViewById<RecyclerView>(R.id.speedList)
        // The chosen row index selects the parallel entry in values, which holds the speed string
        // to store.
        val speedAdapter = SingleChoiceAdapter(entries, speedIndex) { checked ->
            // Handle single item click
            val value = values[checked]
            setAndSaveSpeed(value)
            dialog.dismiss()
        }
        speedListView.adapter = speedAdapter
        speedListView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        dialogView.findViewById<View>(R.id.button_cancel).setOnClickListener(VoiceBookFragmentShowSpeedSelectDialogClosure(dialog))
        dialog.setContentView(dialogView)
        dialog.show()
    }

    /**
     * A value that does not parse as a float is ignored: the model, the preference and the label
     * all stay unchanged.
     */
    fun setAndSaveSpeed(value: String) {
        val speed = try {
            value.toFloat()
        } catch (thr: NumberFormatException) {
            return
        }
        model.setSpeed(speed)
        // Writing a changed value also triggers preferenceChangeListener, which calls setSpeed
        // again with the same number.
        SharedPreferencesUtils.getSharedPreferences(requireContext()).edit()
            .putString(getString(R.string.pref_voice_speed_key), value)
            .apply()
        binding.speed.text = "语速${value}倍"
    }

    fun playNextParagraph() {
        model.playNextParagraph()
    }

    fun playPreviousParagraph() {
        model.playPreviousParagraph()
    }

    fun playPreviousChapter() {
        model.playPreviousChapter()
    }

    fun playNextChapter() {
        model.playNextChapter()
    }

    /**
     * Starting goes through startPlayingWithAd, while stopping calls stopPlaying directly.
     */
    fun togglePlayState() {
        if (model.isVoicePlaying()) {
            model.stopPlaying()
        } else {
            model.startPlayingWithAd()
        }
    }

    /**
     * Also pauses or resumes the sleep timer, so the countdown only advances while audio is
     * playing.
     */
    fun updatePlayState(isPlaying: Boolean) {
        if (isPlaying) {
            binding.play.contentDescription = getString(R.string.pause)
            binding.play.setImageResource(R.drawable.ic_pause)
            model.resumeTimeOff()
        } else {
            binding.play.contentDescription = getString(R.string.play)
            binding.play.setImageResource(R.drawable.ic_play)
            model.pauseTimeOff()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops playback when the view goes away; the safe call covers the case where the model
        // was never created because book_name was missing.
        if (_model?.isVoicePlaying() == true) {
            togglePlayState()
        }
        _binding = null
        // Pairs with the registration in onViewCreated.
        SharedPreferencesUtils.getSharedPreferences(requireContext()).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
    }
}
