/*
 * Orders songs by cue track number; throws if either song lacks a cueTrack.
 */
package net.evnotec.tools.music.ui.home

import app.model.Song2

class TrackNumberComparator : Comparator<Song2> {
    override fun compare(left: Song2, right: Song2): Int {
        return compareValues(left.cueTrack!!.trackNumber, right.cueTrack!!.trackNumber)
    }
}
