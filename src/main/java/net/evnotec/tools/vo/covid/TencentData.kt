/*
 * Holds one non-null Diseaseh5Shelf; data-class equality and hashCode depend on that field alone.
 */
package net.evnotec.tools.vo.covid

data class TencentData(
    val diseaseh5Shelf : Diseaseh5Shelf
)
