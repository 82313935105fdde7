/*
 * Mutable holder of two integer counters and two optional strings.
 */
package net.evnotec.tools.network.bean.zd

class Attendance {
    var count = 0
    var credits = 0
    var good_word: String? = null
    var another: String? = null
}
