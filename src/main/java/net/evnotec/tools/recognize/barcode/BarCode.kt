/*
 * Base type for barcode lookup results, each able to render itself as display lines.
 */
package net.evnotec.tools.recognize.barcode

abstract class BarCode() {
    var ret_code : Int = -1
    var img : String = ""//事先获取对应条形码图片的url
    var remark : String = ""

    abstract fun toArray(): Array<String>
}
