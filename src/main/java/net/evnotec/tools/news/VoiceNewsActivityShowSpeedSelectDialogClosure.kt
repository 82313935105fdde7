/*
 * Closes its bottom sheet dialog whenever the view it listens to receives a click.
 */
package net.evnotec.tools.news

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class VoiceNewsActivityShowSpeedSelectDialogClosure(private val dialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
