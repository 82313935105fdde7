/*
 * Stateless click listener that calls XmlyPlayManager.previous() whichever view was clicked.
 */
package net.evnotec.tools.xmly.album

import android.view.View
import net.evnotec.tools.xmly.XmlyPlayManager

object TrackPlayActivityOnCreateClosure2 : View.OnClickListener {
    override fun onClick(v: View) {
        XmlyPlayManager.previous()
    }
}
