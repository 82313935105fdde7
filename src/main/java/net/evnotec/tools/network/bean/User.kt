/*
 * Holds a user's account fields. Times are kept as raw strings, and everything except isVip
 * defaults to null.
 */
package net.evnotec.tools.network.bean

class User {
    var isVip: Boolean = false
    var endTime: String? = null
    var phone: String? = null
    var nickname: String? = null
    var points: Int? = null
    var token: String? = null
    var lastAdTime: String? = null
    var lastLetaoTime: String? = null
}
