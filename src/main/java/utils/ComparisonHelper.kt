/*
 * compareValues puts null first: compare(null, 1) is negative, and two nulls give 0.
 */
package utils

/** Null-safe natural-order comparison the music lists sort with (nulls first). */
object ComparisonHelper {
    fun <T : Comparable<T>> compare(a: T?, b: T?): Int = compareValues(a, b)
}
