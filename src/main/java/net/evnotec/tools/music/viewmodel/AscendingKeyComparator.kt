/*
 * Orders songs by key, smallest first; a null song argument throws.
 */
package net.evnotec.tools.music.viewmodel

import app.model.Song2

class AscendingKeyComparator : Comparator<Song2> {
    override fun compare(o1: Song2?, o2: Song2?): Int {
        return compareValues(o1!!.key, o2!!.key)
    }
}
