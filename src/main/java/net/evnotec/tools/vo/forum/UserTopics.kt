package net.evnotec.tools.vo.forum

/**
 * 用户文章
 *
 * 用户发表的文章。
 *
 * @property user 用户
 * @property topics 用户文章
 */
data class UserTopics(var user: ForumUser?, var topics: ForumPageInfo<Topic>?) {
}
