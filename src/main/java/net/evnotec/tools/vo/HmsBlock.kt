/*
 * Holds one text block's nullable text, bounding Rect and HmsLine entries.
 */
package net.evnotec.tools.vo

import android.graphics.Rect

data class HmsBlock(
    var text: String?,
    var bounds: Rect,
    var lines: List<HmsLine>
)
