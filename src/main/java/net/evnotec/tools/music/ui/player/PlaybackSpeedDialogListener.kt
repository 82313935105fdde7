/*
 * Handles a tap in the playback speed list by using the tapped index to pick a speed, applying it
 * through the fragment's view model, then closing the dialog.
 */
package net.evnotec.tools.music.ui.player

import android.app.Dialog
import com.tencent.mars.xlog.Log

/**
 * 播放速度对话框监听器
 */
internal class PlaybackSpeedDialogListener(
    private val speeds: List<Float>,
    private val fragment: PlayerFragment,
) : Function2<Dialog, Int, Unit> {
    override operator fun invoke(dialog: Dialog, which: Int) {
        // An index outside speeds throws IndexOutOfBoundsException.
        val selectedSpeed = speeds[which]
        Log.i("PlayerFragment", "Playback speed selected: $selectedSpeed")
        fragment.viewModel.setPlaybackSpeed(selectedSpeed)
        dialog.dismiss()
    }
}
