package net.evnotec.tools.vo

/**
 * APP信息
 * @property appVerId Int 自增ID
 * @property appName String APP名称
 * @property verName String APP版本名称
 * @property verCode Int APP版本号
 * @property updateLog String 升级内容
 * @property downUrl String App下载地址
 */
data class AppVer(
    var appVerId: Int,
    var appName: String,
    var verName: String,
    var verCode: Int,
    var updateLog: String?,
    var downUrl: String?
)
