/*
 * Mutable holder of four nullable strings from the login reply.
 */
package net.evnotec.tools.network.bean.zd

/**
 * 争渡登录用户：发帖用的 auth、uid、用户名与会话 zdck。
 */
class LoginResult {
    var auth: String? = null
    var uid: String? = null
    var username: String? = null
    var zdck: String? = null
}
