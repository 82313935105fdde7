/*
 * Records that a user collected a topic, and when.
 */
package net.evnotec.tools.vo.forum

data class CollectInfo(var topicId: Int, var userId: Int, var inTime: Long)
