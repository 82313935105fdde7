/*
 * Holder of one site; every field starts empty, not null.
 */
package net.evnotec.tools.vo.covid

/** A test site (核酸检测机构): name, phone and address. */
class Hsjg {
    var name: String = ""
    var phone: String = ""
    var address: String = ""
}
