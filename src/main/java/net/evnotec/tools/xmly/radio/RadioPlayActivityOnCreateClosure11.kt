/*
 * Seeks the player whenever the custom seek bar reports a new percent.
 */
package net.evnotec.tools.xmly.radio

import net.evnotec.tools.view.CustomSeekBar
import net.evnotec.tools.xmly.XmlyPlayManager

internal class RadioPlayActivityOnCreateClosure11 : CustomSeekBar.IProgressListener {
    override fun progress(percent: Int) {
        // Percent 30 becomes a seekTo argument of 30000.
        XmlyPlayManager.seekTo(percent * 1000)
    }
}
