/*
 * Holder of a reply and its thread; all three fields stay null until set.
 */
package net.evnotec.tools.vo.zd

/** One of a member's replies with the thread it stands in (the older, String-typed copy). */
class MyPost {
    var tid: String? = null
    var post: ForumPost? = null
    var thread: ForumThread? = null
}
