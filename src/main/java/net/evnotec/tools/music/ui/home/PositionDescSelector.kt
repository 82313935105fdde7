/*
 * Same comparison with arguments swapped, so displayName order comes out descending.
 */
package net.evnotec.tools.music.ui.home

import app.model.Song2
import utils.ComparisonHelper

object PositionDescSelector : (Song2, Song2) -> Int? {
    override fun invoke(left: Song2, right: Song2): Int? = ComparisonHelper.compare(right.displayName, left.displayName)
}
