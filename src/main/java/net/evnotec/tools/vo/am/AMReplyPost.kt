/*
 * Holder of one reply; pid and message stay null until set.
 */
package net.evnotec.tools.vo.am

/** One of the member's replies in a thread, as the AM forum's space page lists it. */
class AMReplyPost {
    var pid: String? = null
    var message: String? = null
}
