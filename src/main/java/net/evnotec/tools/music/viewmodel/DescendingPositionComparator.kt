/*
 * Descending position order, obtained by passing the two positions to ComparisonHelper in swapped
 * order.
 */
package net.evnotec.tools.music.viewmodel

import app.model.Song2
import utils.ComparisonHelper

object DescendingPositionComparator : (Song2, Song2) -> Int {
    override fun invoke(i1: Song2, i2: Song2): Int {
        return ComparisonHelper.compare(i2.position, i1.position)
    }
}
