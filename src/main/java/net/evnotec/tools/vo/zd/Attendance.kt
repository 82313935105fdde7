package net.evnotec.tools.vo.zd

/**
 * 签到信息
 */
class Attendance {
    /**
     * Not described elsewhere; defaults to null when absent.
     */
    var another: String? = null
    var count = 0 //签到排名
    var credits = 0 //签到信息
    var good_word: String? = null //好话
}
