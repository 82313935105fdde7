/*
 * Shows the xlog switch and loads the status and the text of all log files on a background thread.
 * A switch change saves the setting and reloads both.
 */
package net.evnotec.tools.ui

import android.os.Bundle
import android.view.View
import app.util2.XlogManager
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityLogCenterBinding

/**
 * The log centre that About opens: the switch turns the app's xlog file log on or off
 * (XlogManager), the status tells whether it records and how many log files there are, and the log
 * view shows their text, oldest first.
 */
class LogCenterActivity : DisplayHomeAsUpActivity() {
    private val binding by lazy { ActivityLogCenterBinding.inflate(layoutInflater) }
    /**
     * Each showLogs call raises it. A load whose token is no longer current is dropped, so after
     * fast toggling only the newest result shows.
     */
    private var loadToken = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.enableSwitch.isChecked = XlogManager.isLogEnabled(this)
        binding.enableSwitch.setOnCheckedChangeListener { _, enabled ->
            XlogManager.saveEnabled(this, enabled)
            showLogs()
        }
        showLogs()
    }

    private fun showLogs() {
        binding.progressBar.visibility = View.VISIBLE
        val token = ++loadToken
        // Read on the UI thread before the load starts; the file count fills the status string's
        // format argument.
        val status = if (XlogManager.isLogEnabled(this)) R.string.log_center_on else R.string.log_center_off
        Thread {
            val files = XlogManager.listLogFiles(this)
            val text = files.joinToString("\n") { it.readText() }
            runOnUiThread {
                // The thread may finish after the activity is gone, and then nothing is written to
                // its views.
                if (isDestroyed || token != loadToken) return@runOnUiThread
                binding.statusView.text = getString(status, files.size)
                binding.logView.text = text
                binding.progressBar.visibility = View.GONE
            }
        }.start()
    }
}
