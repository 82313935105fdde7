/*
 * Data holder pairing a nullable ForumUser with nullable FollowStats for that user.
 */
package net.evnotec.tools.network.bean.forum

data class UserWithFollowStats(
  var user: ForumUser?,
  var followStats: FollowStats?,
)
