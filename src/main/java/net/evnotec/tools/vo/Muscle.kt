package net.evnotec.tools.vo

import java.io.Serializable

/**
 * 肌肉
 *
 */
data class Muscle(
    val className: String?,
    val name: String?,
    val start: String?,
    val end: String?,
    val effect: String?,
    val class1: String?,
    val class2: String?,
    val nerveControl: String?,
    val py: String?,
    val list: List<Muscle>?
) : Serializable
