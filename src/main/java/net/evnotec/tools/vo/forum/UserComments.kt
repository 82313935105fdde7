package net.evnotec.tools.vo.forum

/**
 * 用户评论
 *
 * @property user 用户
 * @property comments 用户评论
 */
data class UserComments(var user: ForumUser?, var comments: ForumPageInfo<UserComment>?) {
}
