package net.evnotec.tools.network.bean

/**
 * Everything except id and actionType may be null; check text and contact fields before showing
 * them.
 */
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
