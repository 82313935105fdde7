/*
 * Click listener that dismisses the held bottom sheet dialog, whichever view is clicked.
 */
package net.evnotec.tools.misc

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class CloudSpaceActivityShowCloudFileOptionsClosure(private val dialog: BottomSheetDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
