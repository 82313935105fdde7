/*
 * Click listener that only dismisses the bottom sheet dialog it was built with, whichever view was
 * clicked.
 */
package net.evnotec.tools.xmly.album

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class TrackPlayActivityShowTimeOffDialogClosure(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
