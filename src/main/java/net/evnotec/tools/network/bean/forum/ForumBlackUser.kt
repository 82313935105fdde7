/*
 * Mutable record holder: id starts at 0 and every text field at null until filled.
 */
package net.evnotec.tools.network.bean.forum

/**
 * 论坛黑名单用户：一条黑名单记录（id），所在论坛（forumPlat）、被屏蔽用户的 uid 与昵称、加入时间。
 */
class ForumBlackUser {
    var id: Int = 0
    var forumPlat: String? = null
    var blackUid: String? = null
    var blackNickname: String? = null
    var createTime: String? = null
}
