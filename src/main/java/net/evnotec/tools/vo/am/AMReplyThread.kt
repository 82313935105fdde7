/*
 * Holder of one thread entry; its posts list stays null, not empty, until set.
 */
package net.evnotec.tools.vo.am

/** A thread the member replied in, with those replies. */
class AMReplyThread {
    var tid: String? = null
    var fid: String? = null
    var subject: String? = null
    var forumName: String? = null
    var posts: List<AMReplyPost>? = null
}
