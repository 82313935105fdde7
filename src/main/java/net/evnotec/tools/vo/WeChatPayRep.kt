package net.evnotec.tools.vo

/** The WeChat pay parameters the server signs for an order (field names as WeChat names them). */
data class WeChatPayRep(
    val appid: String?,
    val partnerid: String?,
    val prepayid: String?,
    val noncestr: String?,
    val timestamp: String?,
    val sign: String?
)
