/*
 * Describes a goods product found by barcode and passes it between Android components as a
 * Parcelable. writeToParcel writes ret_code, then img, remark and twelve product strings in a
 * fixed order. The parcel constructor, reached through CREATOR, reads them back in that same
 * order. toArray turns the filled product fields into labelled Chinese display lines.
 */
package net.evnotec.tools.network.bean

import android.os.Parcel
import android.os.Parcelable

class GoodsBarcode() : Barcode(), Parcelable {
    var code: String = ""
    var goodsName: String = ""
    var trademark: String = ""
    var goodsType: String = ""
    var price: String = ""
    var ycg: String = ""
    var spec: String = ""
    var description: String = ""
    var note: String = ""
    var manuName: String = ""
    var qs: String = ""
    var manuAddress: String = ""


    /**
     * Reads values in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later field into the wrong property; a null string read back becomes empty.
     */
    constructor(parcel: Parcel) : this() {
        ret_code = parcel.readInt()
        img = parcel.readString() ?: ""
        remark = parcel.readString() ?: ""
        spec = parcel.readString() ?: ""
        price = parcel.readString() ?: ""
        goodsType = parcel.readString() ?: ""
        ycg = parcel.readString() ?: ""
        code = parcel.readString() ?: ""
        manuName = parcel.readString() ?: ""
        trademark = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
        goodsName = parcel.readString() ?: ""
        manuAddress = parcel.readString() ?: ""
        note = parcel.readString() ?: ""
        qs = parcel.readString() ?: ""
    }

    /**
     * Emits one labelled line for each non-empty field in a fixed display order and skips blank
     * fields; code, img, remark and ret_code never appear. For example, goodsName "Tea" and price
     * "5" with all else empty give two lines, the name line first.
     */
    override fun toArray(): Array<String> {
        val array = ArrayList<String>()
        if (goodsName.isNotEmpty()) array.add("产品名称：$goodsName")
        if (trademark.isNotEmpty()) array.add("品牌：$trademark")
        if (price.isNotEmpty()) array.add("参考价格：$price")
        if (goodsType.isNotEmpty()) array.add("商品分类：$goodsType")
        if (spec.isNotEmpty()) array.add("规格：$spec")
        if (ycg.isNotEmpty()) array.add("原产地：$ycg")
        if (description.isNotEmpty()) array.add("形态描述：$description")
        if (qs.isNotEmpty()) array.add("生产许可证号：$qs")
        if (manuName.isNotEmpty()) array.add("生产厂家：$manuName")
        if (manuAddress.isNotEmpty()) array.add("生产地址：$manuAddress")
        if (note.isNotEmpty()) array.add("备注信息：$note")
        return array.toTypedArray()
    }

    /**
     * This write order is the layout the parcel constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ret_code)
        parcel.writeString(img)
        parcel.writeString(remark)
        parcel.writeString(spec)
        parcel.writeString(price)
        parcel.writeString(goodsType)
        parcel.writeString(ycg)
        parcel.writeString(code)
        parcel.writeString(manuName)
        parcel.writeString(trademark)
        parcel.writeString(description)
        parcel.writeString(goodsName)
        parcel.writeString(manuAddress)
        parcel.writeString(note)
        parcel.writeString(qs)
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsBarcode> {
        override fun createFromParcel(parcel: Parcel): GoodsBarcode {
            return GoodsBarcode(parcel)
        }

        override fun newArray(size: Int): Array<GoodsBarcode?> {
            return arrayOfNulls(size)
        }
    }


}
