/*
 * Describes an acupoint that may contain a group of other acupoints; Serializable covers the whole
 * nested tree.
 */
package net.evnotec.tools.vo

import java.io.Serializable

data class Acupoint(
    val title: String,
    val num: Int = 0,
    val py: String?,
    val infoJian: String?,
    /** 图片 */
    val image: String?,
    /** 组穴 */
    val points: List<Acupoint>?
) : Serializable
