/*
 * Mutable record of one forum browse entry, with its ids, subject, username, reading page,
 * position within it and browse time. toString prints every field.
 */
package net.evnotec.tools.vo

class ForumBrowseHistory {
    var browseId: String = ""
    var tid: String? = null
    var forumId: String? = null
    var subject: String? = null
    var username: String? = null
    /**
     * Pages count from 1 by default, while the position starts at 0.
     */
    var browsePage: Int = 1
    var browsePosition: Int = 0
    var browseTime: Long = 0L
    override fun toString(): String {
        return "ForumBrowseHistory(browseId='$browseId', tid=$tid, forumId=$forumId, subject=$subject, username=$username, browsePage=$browsePage, browsePosition=$browsePosition, browseTime=$browseTime)"
    }

}
