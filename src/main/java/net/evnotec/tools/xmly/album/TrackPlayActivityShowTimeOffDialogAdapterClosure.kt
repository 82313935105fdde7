/*
 * Maps a picked list position to a value for XmlyPlayManager.pauseAfterMillis and then closes the
 * dialog. For example, position 3 gives (3 - 1) * 15 = 30.
 */
package net.evnotec.tools.xmly.album

import com.google.android.material.bottomsheet.BottomSheetDialog
import net.evnotec.tools.xmly.XmlyPlayManager

class TrackPlayActivityShowTimeOffDialogAdapterClosure(private val dialog: BottomSheetDialog) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Position 0 maps to 0, position 1 to -1, later positions step by 15
        val duration = when (position) {
            0 -> 0
            1 -> -1
            else -> (position - 1) * 15
        }
        // The pause value is passed before the dialog is dismissed.
        XmlyPlayManager.pauseAfterMillis(duration)
        dialog.dismiss()
    }
}
