package net.evnotec.tools.vo

/**
 * 垃圾分类查询结果
 */
data class GarbageSortingDto(
    val name: String?,
    val type: String?,
    val concept: String?,
    val including: String?,
    val releaseRequirement: String?,
)
