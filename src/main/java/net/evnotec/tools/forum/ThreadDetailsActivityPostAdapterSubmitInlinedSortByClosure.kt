/*
 * Orders ListItem entries by their post's floor, treating a missing post or floor as smallest.
 */
package net.evnotec.tools.forum

class ThreadDetailsActivityPostAdapterSubmitInlinedSortByClosure<T> : Comparator<T> {

    override fun compare(a: T?, b: T?): Int = compareValues((a as ThreadDetailsActivity.ListItem).post?.floor, (b as ThreadDetailsActivity.ListItem).post?.floor)
}
