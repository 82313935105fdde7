/*
 * Pairs a login token with the user it belongs to.
 */
package net.evnotec.tools.network.bean.forum

class LoginResult {
    var token: String? = null
    var user: ForumUser? = null
}
