package net.evnotec.tools.vo

/**
 * 错误信息
 * @property code Int 码状态码
 * @property msg String 信息
 */
data class ErrorInfo(val code: Int = 0, val msg: String?)
