/*
 * Parcelable category entry whose id and name are written and read in that order.
 */
package net.evnotec.tools.network.bean.zd

import android.os.Parcel
import android.os.Parcelable

/**
 * 版块下的一个主题分类（typeid 与名称）；没有 id 与名称的一项代表整个版块。
 */
class SubTypes() : Parcelable {
    var id = 0
    var name: String? = null

    /**
     * Reads id and then name to match writeToParcel; a null name round-trips as null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SubTypes> {
        override fun createFromParcel(parcel: Parcel) = SubTypes(parcel)
        override fun newArray(size: Int): Array<SubTypes?> = arrayOfNulls(size)
    }
}
