/*
 * Holder of one thread page; page and totalpage default to 1, so it reads as page 1 of 1 until
 * set.
 */
package net.evnotec.tools.vo.zd

/** One page of a thread: the thread, its posts on this page and the page count. */
class ForumThreadDetail {
    var fid: String? = null
    var tid: String? = null
    var page = 1
    var totalpage = 1
    var thread: ForumThread? = null
    var postlist: List<ForumPost>? = null
}
