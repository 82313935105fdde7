/*
 * Orders comments by ascending inTime through compareValues, which puts null times first; each
 * element is cast to Comment.
 */
package net.evnotec.tools.forum.evnotec

import net.evnotec.tools.network.bean.forum.Comment

class TopicDetailActivityTopicDetailAdapterReorderCommentsInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as Comment).inTime, (second as Comment).inTime)
    }

}
