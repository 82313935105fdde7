/*
 * Describes a board by its fid, name and optional ForumSubTypes, and makes it a Parcelable. The
 * nested types object is written and read as its own Parcelable.
 */
package net.evnotec.tools.network.bean.zd

import android.os.Parcel
import android.os.Parcelable

class ForumBoard() : Parcelable {
    var fid = 0
    var name: String? = null
    var types: ForumSubTypes? = null

    constructor(parcel: Parcel) : this() {
        fid = parcel.readInt()
        name = parcel.readString()
        // ForumSubTypes' class loader lets the nested object be rebuilt; a null written by
        // writeParcelable reads back as null.
        types = parcel.readParcelable(ForumSubTypes::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fid)
        parcel.writeString(name)
        parcel.writeParcelable(types, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForumBoard> {
        override fun createFromParcel(parcel: Parcel): ForumBoard {
            return ForumBoard(parcel)
        }

        override fun newArray(size: Int): Array<ForumBoard?> {
            return arrayOfNulls(size)
        }
    }

}
