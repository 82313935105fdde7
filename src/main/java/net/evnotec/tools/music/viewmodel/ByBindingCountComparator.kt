/*
 * Orders songs by their cue track's track number ascending; a song without a cue track throws.
 */
package net.evnotec.tools.music.viewmodel

import app.model.Song2

class ByBindingCountComparator : Comparator<Song2> {
    override fun compare(o1: Song2?, o2: Song2?): Int {
        return compareValues(o1!!.cueTrack!!.trackNumber, o2!!.cueTrack!!.trackNumber)
    }
}
