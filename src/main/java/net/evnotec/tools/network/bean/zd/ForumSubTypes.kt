/*
 * Parcelable holder of four nullable category lists, written and read in the same order.
 */
package net.evnotec.tools.network.bean.zd

import android.os.Parcel
import android.os.Parcelable

/**
 * 版块的四级主题分类，每级一个 [SubTypes] 列表。
 */
class ForumSubTypes() : Parcelable {
    var typeid1: List<SubTypes>? = null
    var typeid2: List<SubTypes>? = null
    var typeid3: List<SubTypes>? = null
    var typeid4: List<SubTypes>? = null

    /**
     * Reads must follow writeToParcel's order, typeid1 through typeid4; a list written as null
     * reads back as null.
     */
    constructor(parcel: Parcel) : this() {
        typeid1 = parcel.createTypedArrayList(SubTypes)
        typeid2 = parcel.createTypedArrayList(SubTypes)
        typeid3 = parcel.createTypedArrayList(SubTypes)
        typeid4 = parcel.createTypedArrayList(SubTypes)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(typeid1)
        parcel.writeTypedList(typeid2)
        parcel.writeTypedList(typeid3)
        parcel.writeTypedList(typeid4)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is the CREATOR that Android looks up to rebuild the object from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ForumSubTypes> {
        override fun createFromParcel(parcel: Parcel) = ForumSubTypes(parcel)
        override fun newArray(size: Int): Array<ForumSubTypes?> = arrayOfNulls(size)
    }
}
