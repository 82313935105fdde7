package net.evnotec.tools.network.bean.forum

/**
 * Follow and fan counts, plus whether the current user already follows.
 */
class FollowStats {
    var follows: Int = 0
    var fans: Int = 0
    var followed: Boolean = false
}
