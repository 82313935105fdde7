/*
 * Holder of a profile; every field is nullable text, counts and dates included, so point reads "积分
 * 25" rather than 25.
 */
package net.evnotec.tools.vo.am

/**
 * A member's profile as the AM forum's space page shows it; each text keeps its label ("积分 25",
 * "注册时间 ..."), the group its "用户组" prefix.
 */
class AMUser {
    var uid: String? = null
    var username: String? = null
    var group: String? = null
    var registerDate: String? = null
    var onlineTime: String? = null
    var lastPostTime: String? = null
    var lastVisit: String? = null
    var point: String? = null
    var money: String? = null
    var threads: String? = null
    var posts: String? = null
}
