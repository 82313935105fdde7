/*
 * Takes a picked list position, schedules a pause through XmlyPlayManager, then dismisses the
 * bottom sheet.
 */
package net.evnotec.tools.xmly.radio

import com.google.android.material.bottomsheet.BottomSheetDialog

import net.evnotec.tools.xmly.XmlyPlayManager

internal class RadioPlayActivityShowTimeOffDialogAdapterClosure(private val dialog: BottomSheetDialog) :
    (Int) -> Unit {
    override fun invoke(position: Int) {
        // Position 2 passes 30.
        XmlyPlayManager.pauseAfterMillis(position * 15)
        dialog.dismiss()
    }
}
