/*
 * Immutable pair of a numeric id and an optional name.
 */
package net.evnotec.tools.vo.zd

data class SubTypes(
        val id: Int,
        val name: String?
)
