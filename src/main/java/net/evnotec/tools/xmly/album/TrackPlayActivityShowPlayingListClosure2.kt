/*
 * Click listener that only dismisses the PopupWindow it was built with, whichever view was
 * clicked.
 */
package net.evnotec.tools.xmly.album

import android.view.View
import android.widget.PopupWindow

class TrackPlayActivityShowPlayingListClosure2(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View) {
        popupWindow.dismiss()
    }
}
