/*
 * Orders songs by title descending by swapping the arguments to compareValues.
 */
package net.evnotec.tools.music.ui.home

import app.model.Song2

class SortDescComparator : Comparator<Song2> {
    override fun compare(left: Song2, right: Song2): Int {
        return compareValues(right.title, left.title)
    }
}
