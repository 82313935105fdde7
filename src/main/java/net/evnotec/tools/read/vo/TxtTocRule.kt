/*
 * A mutable table-of-contents rule record whose id defaults to the creation time in milliseconds.
 */
package net.evnotec.tools.read.vo

data class TxtTocRule(
    var id: Long = System.currentTimeMillis(),
    var name: String = "",
    var rule: String = "",
    var serialNumber: Int = -1,
    var enable: Boolean = true
)
