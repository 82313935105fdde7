package net.evnotec.tools.vo

import java.io.Serializable

/**
 * 二十四节气
 */
data class SolarTerms(
    val name: String,
    val date: String?,
    val time: String?,
) : Serializable
