/*
 * A stateless single instance; each call returns the user's id as a string, so an id of 42 becomes
 * "42".
 */
package net.evnotec.tools.bbs

import net.evnotec.tools.network.bean.forum.ForumBlackUser

// 把黑名单用户转换成其 id 文本，用于拼接删除请求的 id 列表
object ForumUserIdMapper : (ForumBlackUser) -> CharSequence {
    override fun invoke(user: ForumBlackUser): CharSequence {
        return user.id.toString()
    }
}
