package net.evnotec.tools.vo

/**
 * WeChat Pay parameters as the tools back end's order/pay* replies send them (payParams).
 */
class WeChatPayRep {
    var appid: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var noncestr: String? = null
    var timestamp: String? = null
    var sign: String? = null
}
