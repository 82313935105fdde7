/*
 * Mutable holder for one detected item's name, parents and confidence, all nullable.
 */
package net.evnotec.tools.vo

class DetectGoods {
    var name: String? = null
    var parents: String? = null
    var confidence: Long? = null
}
