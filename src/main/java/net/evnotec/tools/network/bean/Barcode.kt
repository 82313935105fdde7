/*
 * Parcelable base for barcode results; subclasses turn their fields into display lines through
 * toArray.
 */
package net.evnotec.tools.network.bean

import android.os.Parcelable

abstract class Barcode : Parcelable {
    var img: String = ""
    var remark: String = ""
    var ret_code: Int = -1
    abstract fun toArray(): Array<String>
}
