/*
 * Data holder pairing a nullable ForumUser with a nullable ForumPageInfo of UserComment.
 */
package net.evnotec.tools.network.bean.forum

data class UserComments(
  var user: ForumUser?,
  var comments: ForumPageInfo<UserComment>?,
)
