package net.evnotec.tools.music.viewmodel

import app.model.Song2

class DescendingKeyComparator : Comparator<Song2> {
    override fun compare(p0: Song2?, p1: Song2?): Int {
        // The arguments are swapped, so larger keys come first.
        return compareValues(p1!!.key, p0!!.key)
    }
}
