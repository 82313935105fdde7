/*
 * isBind is nullable, so a missing answer stays null rather than false.
 */
package net.evnotec.tools.vo.zd

/** A forum login's answer: whether the account is bound to the forum. */
class LoginResult {
    var isBind: Boolean? = null
}
