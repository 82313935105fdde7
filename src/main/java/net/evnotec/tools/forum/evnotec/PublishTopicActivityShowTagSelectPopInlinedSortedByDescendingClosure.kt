package net.evnotec.tools.forum.evnotec

import net.evnotec.tools.vo.forum.Tag

// Orders tags by topic count, highest first.
class PublishTopicActivityShowTagSelectPopInlinedSortedByDescendingClosure<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Arguments are swapped so larger counts sort first, e.g. counts 3 and 9 give 9, 3.
        return compareValues((b as Tag).topicCount, (a as Tag).topicCount)
    }
}
