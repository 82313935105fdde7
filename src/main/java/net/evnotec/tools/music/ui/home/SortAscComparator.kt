/*
 * Orders songs by title ascending using compareValues, which ranks nulls first.
 */
package net.evnotec.tools.music.ui.home

import app.model.Song2

class SortAscComparator : Comparator<Song2> {
    override fun compare(left: Song2, right: Song2): Int {
        return compareValues(left.title, right.title)
    }
}
