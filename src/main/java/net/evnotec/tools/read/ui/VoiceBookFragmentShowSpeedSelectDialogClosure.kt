/*
 * Dismisses the bottom sheet dialog it was given whenever the view it listens on is clicked.
 */
package net.evnotec.tools.read.ui

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

class VoiceBookFragmentShowSpeedSelectDialogClosure(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) = dialog.dismiss()
}
