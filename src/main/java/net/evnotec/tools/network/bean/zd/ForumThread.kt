/*
 * Mutable holder of one thread's ids, names, times and counters; toTopic maps it onto the shared
 * Topic type.
 */
package net.evnotec.tools.network.bean.zd

import net.evnotec.tools.network.bean.forum.Topic

/**
 * 争渡论坛的一个主题（列表项与详情页的主题信息）。
 */
class ForumThread {
    var tid = 0
    var fid = 0
    var uid = 0
    var typeid1 = 0
    var typeid2 = 0
    var subject: String? = null
    var username: String? = null
    var forumname: String? = null
    var typename1: String? = null
    var dateline: Long = 0
    var dateline_fmt: String? = null
    var lastpost: Long = 0
    var lastpost_fmt: String? = null
    var posts = 0
    var views = 0
    var top = 0
    var digest = 0
    var closed = 0

    /** 转为论坛列表通用的 [Topic]，forumId 为 "zd"。 */
    fun toTopic(): Topic = Topic().also {
        it.id = tid
        it.fid = fid
        it.userId = uid
        it.title = subject
        it.username = username
        it.inTime = dateline
        it.dateline_fmt = dateline_fmt
        it.lastpost = lastpost
        it.lastpost_fmt = lastpost_fmt
        it.commentCount = posts
        it.view = views
        // Any positive value counts as set, so top 2 gives true and 0 gives false; typeid1,
        // typeid2, forumname and typename1 are not copied.
        it.top = top > 0
        it.good = digest > 0
        it.isClosed = closed > 0
        it.forumId = "zd"
    }
}
