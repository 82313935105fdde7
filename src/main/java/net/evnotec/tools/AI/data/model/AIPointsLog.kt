package net.evnotec.tools.AI.data.model

/** One change of the user's AI points, as the points log lists it. */
data class AIPointsLog(
    val id: Long? = null,
    val type: Int = 0,
    val points: Int? = null,
    val remark: String? = null,
    val createTime: String? = null,
)
