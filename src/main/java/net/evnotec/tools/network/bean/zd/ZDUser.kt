/*
 * Holds one forum user's profile and activity counts as mutable properties, with counts defaulting
 * to zero and text fields to null.
 */
package net.evnotec.tools.network.bean.zd

class ZDUser {
    var uid: Int = 0
    var username: String? = null
    var regdate: String? = null
    var sign: String? = null
    var threads: Int = 0
    var posts: Int = 0
    var follows: Int = 0
    var followeds: Int = 0
    var attendancecredits: Int = 0
    var myposts: Int = 0
    var groupid: Int = 0
    var groupname: String? = null
}
