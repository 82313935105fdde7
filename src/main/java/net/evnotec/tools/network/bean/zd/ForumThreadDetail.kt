/*
 * Mutable holder whose post list and thread stay null until filled.
 */
package net.evnotec.tools.network.bean.zd

/**
 * 主题详情的一页：总页数、本页楼层与主题本身。
 */
class ForumThreadDetail {
    var totalpage = 0
    var postlist: List<ForumPost>? = null
    var thread: ForumThread? = null
}
