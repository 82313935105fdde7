/*
 * Pairs one line's nullable text with its bounding android Rect.
 */
package net.evnotec.tools.vo

import android.graphics.Rect

data class HmsLine(
    var text: String?,
    var bounds: Rect
)
