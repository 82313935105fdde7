package app.util2

import android.graphics.Rect
import kotlin.math.max
import kotlin.math.min

/**
 * Grows this rect in place to cover both. Kotlin prefers a member with the same signature, so
 * rect.union(other) resolves to Rect's own method, not this one.
 */
/** [rect] grown in place to cover [other] as well. */
@JvmName("unionOf")
fun union(rect: Rect, other: Rect) = rect.union(other)

fun Rect.union(other: Rect) {
    this.left = min(this.left, other.left)
    this.top = min(this.top, other.top)
    this.right = max(this.right, other.right)
    this.bottom = max(this.bottom, other.bottom)
}
