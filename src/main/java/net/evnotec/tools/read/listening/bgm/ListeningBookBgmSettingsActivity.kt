/*
 * Lets the user turn listening background music on or off, set its volume, pick a track and add an
 * audio file of their own as a track. Every change goes straight to ReadingBgmController. The
 * screen re-reads the controller's config and track list whenever it shows the tracks, so it keeps
 * no state of its own besides the views.
 */
package net.evnotec.tools.read.listening.bgm

import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import app.listening.bgm.ReadingBgmController
import net.evnotec.tools.databinding.ActivityListeningBookBgmSettingsBinding
import net.evnotec.tools.fileName
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import net.evnotec.tools.ui.weight.list.SingleChoiceAdapter

/**
 * Background music while listening, opened from the listening screen's more settings: on or off,
 * its volume, the track, and an audio file of the user's own as a track. ReadingBgmController keeps
 * and plays the choice. (The tree lacks this screen; written from its caller and its binding.)
 */
class ListeningBookBgmSettingsActivity : DisplayHomeAsUpActivity() {

    private val binding by lazy { ActivityListeningBookBgmSettingsBinding.inflate(layoutInflater) }

    /**
     * Registered as a property, so it is set up during construction; activity result launchers
     * must be registered before the activity starts. A cancelled picker delivers null, and nothing
     * changes.
     */
    private val importLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri == null) return@registerForActivityResult
        // A persistable read grant lets the track be opened again in later sessions. runCatching
        // lets the import go ahead when the provider offers no such grant.
        runCatching { contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        ReadingBgmController.importCustomTrack(this, uri, uri.fileName(this))
        // Rebuilds the list so the imported track shows up and the label matches the current
        // choice.
        showTracks()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val config = ReadingBgmController.getConfig(this)
        binding.switchCompat.isChecked = config.enabled
        binding.switchCompat.setOnCheckedChangeListener { _, isChecked ->
            ReadingBgmController.setEnabled(this, isChecked)
        }
        binding.seekBar.max = 100
        // Volume is a fraction from 0 to 1 shown as a percentage, e.g. 0.35 becomes progress 35.
        // toInt truncates, so 0.357 also shows 35.
        binding.seekBar.progress = (config.volume * 100).toInt()
        binding.secondText.text = "${binding.seekBar.progress}%"
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.secondText.text = "$progress%"
                // Progress set in code only updates the label. Only a drag by the user reaches the
                // controller, as a fraction, e.g. 60 becomes 0.6.
                if (fromUser) ReadingBgmController.setVolume(this@ListeningBookBgmSettingsActivity, progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.button.setOnClickListener { importLauncher.launch(arrayOf("audio/*")) }
        showTracks()
    }

    private fun showTracks() {
        val tracks = ReadingBgmController.getTracks(this)
        // Names follow the order of tracks, so one list position indexes both the names and the
        // tracks.
        val names = tracks.map { it.title ?: getString(it.titleRes ?: 0) }.toTypedArray()
        // -1 when the configured track is not in the list. getOrNull then sets the label to null,
        // which shows as empty text, and the adapter gets -1 as its choice.
        val choice = tracks.indexOfFirst { it.id == ReadingBgmController.getConfig(this).trackId }
        binding.firstText.text = names.getOrNull(choice)
        binding.list.adapter = SingleChoiceAdapter(names, choice) { position ->
            ReadingBgmController.selectTrack(this, tracks[position].id)
            binding.firstText.text = names[position]
        }
    }
}
