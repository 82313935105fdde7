package net.evnotec.tools.vo.forum

import net.evnotec.tools.network.bean.forum.FollowStats
import net.evnotec.tools.network.bean.forum.ForumUser

/**
 * 用户信息
 *
 * @property user 用户
 * @property followStats 关注统计
 */
data class UserInfo(var user: ForumUser?, var followStats: FollowStats?) {
}
