/*
 * Orders songs by key, largest first, by swapping the arguments to compareValues.
 */
package net.evnotec.tools.music.viewmodel

import app.model.Song2

class DescendingKeyComparator : Comparator<Song2> {
    override fun compare(o1: Song2?, o2: Song2?): Int {
        return compareValues(o2!!.key, o1!!.key)
    }
}
