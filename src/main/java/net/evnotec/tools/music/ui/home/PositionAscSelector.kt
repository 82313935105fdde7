/*
 * Orders two songs by displayName ascending, returning ComparisonHelper's nullable result
 * unchanged.
 */
package net.evnotec.tools.music.ui.home

import app.model.Song2
import utils.ComparisonHelper

object PositionAscSelector : (Song2, Song2) -> Int? {
    override fun invoke(left: Song2, right: Song2): Int? = ComparisonHelper.compare(left.displayName, right.displayName)
}
