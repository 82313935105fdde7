package net.evnotec.tools.utils

import android.graphics.Rect
import kotlin.math.max
import kotlin.math.min

/**
 * Update this rect to enclose itself and [other]. Does not check whether the rectangle is empty.
 */
fun Rect.intersectUnchecked(other: Rect) {
    left = min(left, other.left)
    top = min(top, other.top)
    right = max(right, other.right)
    bottom = max(bottom, other.bottom)
}
