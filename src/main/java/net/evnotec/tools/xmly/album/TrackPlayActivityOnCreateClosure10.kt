/*
 * Seek bar listener that multiplies the reported progress by 1000 before seeking, so a progress of
 * 90 becomes seekTo(90000).
 */
package net.evnotec.tools.xmly.album

import net.evnotec.tools.view.CustomSeekBar
import net.evnotec.tools.xmly.XmlyPlayManager

class TrackPlayActivityOnCreateClosure10 : CustomSeekBar.IProgressListener {
    override fun progress(progress: Int) {
        XmlyPlayManager.seekTo(progress * 1000)
    }
}
