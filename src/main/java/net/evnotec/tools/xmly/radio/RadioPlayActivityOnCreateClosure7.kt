/*
 * Passes each click on the attached view to XmlyPlayManager.playOrPause.
 */
package net.evnotec.tools.xmly.radio

import android.view.View

import net.evnotec.tools.xmly.XmlyPlayManager

internal object RadioPlayActivityOnCreateClosure7: View.OnClickListener {
    override fun onClick(v: View?) {
        XmlyPlayManager.playOrPause()
    }
}
