/*
 * Scroll helpers that clamp negative positions to 0, so -3 goes to 0. With a LinearLayoutManager
 * the item is pinned to the top at the given offset. Any other manager only scrolls it into view
 * and ignores the offset.
 */
package net.evnotec.tools.read.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Shows the item at [position] at the top of the list, without animation. */
fun RecyclerView.jumpToPosition(position: Int) {
    val lm = layoutManager
    if (lm is LinearLayoutManager) lm.scrollToPositionWithOffset(position.coerceAtLeast(0), 0)
    else scrollToPosition(position.coerceAtLeast(0))
}

/** Brings the paragraph at [position] to the top, [offset] pixels below it. */
fun RecyclerView.scrollToParagraph(position: Int, offset: Int) {
    val lm = layoutManager
    if (lm is LinearLayoutManager) lm.scrollToPositionWithOffset(position.coerceAtLeast(0), offset)
    else scrollToPosition(position.coerceAtLeast(0))
}
