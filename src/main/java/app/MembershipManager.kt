/*
 * Passes the VIP check straight to UserManager and holds no state of its own.
 */
package app

import resources.UserManager

/**
 * 会员状态：以服务器返回的 VIP 状态为准（UserManager）
 */
object MembershipManager {
    fun isVip(): Boolean = UserManager.isVip()
}
