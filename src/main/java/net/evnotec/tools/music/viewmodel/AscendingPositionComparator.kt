/*
 * Function-typed comparison for ascending position order, delegating the position comparison to
 * ComparisonHelper.
 */
package net.evnotec.tools.music.viewmodel

import app.model.Song2
import utils.ComparisonHelper

object AscendingPositionComparator : (Song2, Song2) -> Int {
    override fun invoke(i1: Song2, i2: Song2): Int {
        return ComparisonHelper.compare(i1.position, i2.position)
    }
}
