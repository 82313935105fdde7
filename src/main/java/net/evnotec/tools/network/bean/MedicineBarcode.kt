/*
 * Carries a medicine barcode lookup result as a Parcelable subclass of Barcode. The parcel
 * constructor and writeToParcel exchange the inherited ret_code, img and remark, then seventeen
 * strings, all in one fixed order, so the two must always change together. toArray turns the
 * non-empty fields into labelled Chinese lines, leaving out code, trademark and note.
 */
package net.evnotec.tools.network.bean

import android.os.Parcel
import android.os.Parcelable

class MedicineBarcode() : Barcode(), Parcelable {
    var spec: String = ""//产品规格
    var taboo: String = ""//禁忌
    var other: String = ""//其他
    var basis: String = ""//主要成分
    var consideration: String = ""//注意事项
    var approval: String = ""//批准文号
    var dosage: String = ""//用量用法
    var code: String = ""
    var purpose: String = ""//适应症，适用范围
    var character: String = ""//性状
    var manuName: String = ""//厂商
    var trademark: String = ""// 商标
    var validity: String = ""//有效期
    var name: String = ""//名称
    var manuAddress: String = ""//生产地址
    var note: String = ""
    var storage: String = ""//储藏

    /**
     * Reads in exactly the order writeToParcel writes, so reordering either side shifts every
     * later field. A null string read back becomes empty, which keeps every field non-null.
     */
    constructor(parcel: Parcel) : this() {
        ret_code = parcel.readInt()
        img = parcel.readString() ?: ""
        remark = parcel.readString() ?: ""
        spec = parcel.readString() ?: ""
        taboo = parcel.readString() ?: ""
        other = parcel.readString() ?: ""
        basis = parcel.readString() ?: ""
        consideration = parcel.readString() ?: ""
        approval = parcel.readString() ?: ""
        dosage = parcel.readString() ?: ""
        code = parcel.readString() ?: ""
        purpose = parcel.readString() ?: ""
        character = parcel.readString() ?: ""
        manuName = parcel.readString() ?: ""
        trademark = parcel.readString() ?: ""
        validity = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        manuAddress = parcel.readString() ?: ""
        note = parcel.readString() ?: ""
        storage = parcel.readString() ?: ""
    }

    /**
     * Builds one line per non-empty field, label then value, in a fixed order that differs from
     * the declaration order. For example, name A and spec B with all else empty give two lines,
     * 产品名称：A then 规格：B. If every field is empty, the result is an empty array.
     */
    override fun toArray(): Array<String> {
        val strings = mutableListOf<String>()
        if (name.isNotEmpty()) {
            strings.add("产品名称：$name")
        }
        if (basis.isNotEmpty()) {
            strings.add("主要成分：$basis")
        }
        if (character.isNotEmpty()) {
            strings.add("性状：$character")
        }
        if (purpose.isNotEmpty()) {
            strings.add("适用范围：$purpose")
        }
        if (spec.isNotEmpty()) {
            strings.add("规格：$spec")
        }

        if (dosage.isNotEmpty()) {
            strings.add("用法用量：$dosage")
        }
        if (taboo.isNotEmpty()) {
            strings.add("禁忌：$taboo")
        }
        if (consideration.isNotEmpty()) {
            strings.add("注意事项：$consideration")
        }
        if (other.isNotEmpty()) {
            strings.add("其它：$other")
        }
        if (storage.isNotEmpty()) {
            strings.add("贮藏：$storage")
        }
        if (validity.isNotEmpty()) {
            strings.add("有效期：$validity")
        }
        if (approval.isNotEmpty()) {
            strings.add("批准文号：$approval")
        }
        if (manuName.isNotEmpty()) {
            strings.add("生产厂家：$manuName")
        }
        if (manuAddress.isNotEmpty()) {
            strings.add("生产地址：$manuAddress")
        }
        return strings.toTypedArray()
    }

    /**
     * Writes ret_code as an int, then the strings in the same order the parcel constructor reads
     * them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ret_code)
        parcel.writeString(img)
        parcel.writeString(remark)
        parcel.writeString(spec)
        parcel.writeString(taboo)
        parcel.writeString(other)
        parcel.writeString(basis)
        parcel.writeString(consideration)
        parcel.writeString(approval)
        parcel.writeString(dosage)
        parcel.writeString(code)
        parcel.writeString(purpose)
        parcel.writeString(character)
        parcel.writeString(manuName)
        parcel.writeString(trademark)
        parcel.writeString(validity)
        parcel.writeString(name)
        parcel.writeString(manuAddress)
        parcel.writeString(note)
        parcel.writeString(storage)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it when it rebuilds instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<MedicineBarcode> {
        override fun createFromParcel(parcel: Parcel): MedicineBarcode {
            return MedicineBarcode(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<MedicineBarcode?> {
            return arrayOfNulls(size)
        }
    }
}
