/*
 * Holds one top-level area, its imported-case count and its child areas as a tree.
 */
package net.evnotec.tools.vo.covid

data class Area(
    val name: String,
    val importedCase: Int,
    val children: List<AreaChild>
)
