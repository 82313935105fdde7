/*
 * Closes the bottom sheet it was built with whenever the attached view is clicked, without
 * touching playback.
 */
package net.evnotec.tools.xmly.radio

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class RadioPlayActivityShowTimeOffDialogClosure(private val dialog: BottomSheetDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
