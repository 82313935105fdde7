/*
 * Holder of one block entry; forumPlat defaults to empty and the texts to null until set.
 */
package net.evnotec.tools.vo

/** A user the member blocked on one forum (forumPlat "zd", "am", ...), as the tools back end lists it. */
class ForumBlackUser {
    var id: Int = 0
    var forumPlat: String = ""
    var blackUid: Int = 0
    var blackNickname: String? = null
    var createTime: String? = null
}
