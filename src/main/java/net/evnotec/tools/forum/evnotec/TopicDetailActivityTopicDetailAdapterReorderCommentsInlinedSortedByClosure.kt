package net.evnotec.tools.forum.evnotec

import net.evnotec.tools.network.bean.forum.Comment

/**
 * Orders comments by inTime ascending; compareValues treats null as smaller than any value.
 */
class TopicDetailActivityTopicDetailAdapterReorderCommentsInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(o: T, t1: T): Int {
        return compareValues((o as Comment).inTime, (t1 as Comment).inTime)
    }

}
