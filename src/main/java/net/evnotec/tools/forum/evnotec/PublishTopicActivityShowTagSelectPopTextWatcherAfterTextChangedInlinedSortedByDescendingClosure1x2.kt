/*
 * Sorts descending by passing the second tag's count before the first's to compareValues.
 */
package net.evnotec.tools.forum.evnotec

import net.evnotec.tools.vo.forum.Tag

// Orders tags by topic count, highest first.
class PublishTopicActivityShowTagSelectPopTextWatcherAfterTextChangedInlinedSortedByDescendingClosure1x2<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Elements that are not Tag make the cast throw ClassCastException.
        return compareValues((second as Tag).topicCount,
            (first as Tag).topicCount)
    }
}
