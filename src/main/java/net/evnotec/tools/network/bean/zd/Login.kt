/*
 * Single-field holder whose user stays null when the reply lacks it.
 */
package net.evnotec.tools.network.bean.zd

/**
 * 争渡登录接口返回的 JSON：登录用户在 user 中。
 */
class Login {
    var user: LoginResult? = null
}
