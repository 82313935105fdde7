/*
 * Holds the user and token returned by a login.
 */
package net.evnotec.tools.vo.forum

class LoginResult {
    var user: ForumUser? = null
    var token: String? = null
}
