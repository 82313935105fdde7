/*
 * Holds one collection record linking a topic, a user and a time.
 */
package net.evnotec.tools.network.bean.forum

data class CollectInfo(
    var topicId: Int,
    var userId: Int,
    var inTime: Long,
)
