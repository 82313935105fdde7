/*
 * Forms a recursive tree: each node lists further AreaChild nodes and carries its own Total and
 * Today.
 */
package net.evnotec.tools.vo.covid

data class AreaChild(
    val name: String,
    val adcode: String,
    val children: List<AreaChild>,
    val total: Total,
    val today: Today
)
