/*
 * Holds follow and fan counts plus a followed flag.
 */
package net.evnotec.tools.vo.forum

class FollowStats {
    var follows = 0
    var fans = 0
    var followed: Boolean = false
}
