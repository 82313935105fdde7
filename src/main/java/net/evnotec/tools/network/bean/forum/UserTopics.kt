/*
 * Data holder pairing a nullable ForumUser with a nullable ForumPageInfo of Topic.
 */
package net.evnotec.tools.network.bean.forum

data class UserTopics(
  var user: ForumUser?,
  var topics: ForumPageInfo<Topic>?,
)
