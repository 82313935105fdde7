/*
 * Holds one ad record with nullable text fields and an integer actionType, next to six action
 * constants numbered zero through five.
 */
package net.evnotec.tools.network.bean

data class EvnotecAd(
        var id: Int,
        var title: String?,
        var content: String?,
        var actionType: Int,
        var actionParam: String?,
        var contactName: String?,
        var contactTel: String?,
        var sourceUrl: String?
)

const val ACTION_TYPE_NONE = 0

const val ACTION_TYPE_BROWSER = 1

const val ACTION_TAOBAO = 2

const val ACTION_TYPE_JD = 3

const val ACTION_TYPE_WECHAT = 4

const val ACTION_TYPE_QQ = 5
