/*
 * Pairs a post with its thread, and either one may be null.
 */
package net.evnotec.tools.network.bean.zd

/**
 * 用户的一条回复及其所在主题。
 */
class MyPost {
    var post: ForumPost? = null
    var thread: ForumThread? = null
}
