/*
 * Carries the fid, tid and pid ids, message and subject text, and typeid1 as a mutable Parcelable.
 * The Parcel constructor and writeToParcel move these six fields in one shared order.
 */
package net.evnotec.tools.network.bean.zd

import android.os.Parcel
import android.os.Parcelable

class EditPost() : Parcelable {
    var fid = 0
    var tid = 0
    var pid = 0
    var message: String? = null
    var subject: String? = null
    var typeid1 = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
     * other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        fid = parcel.readInt()
        tid = parcel.readInt()
        pid = parcel.readInt()
        message = parcel.readString()
        subject = parcel.readString()
        typeid1 = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fid)
        parcel.writeInt(tid)
        parcel.writeInt(pid)
        parcel.writeString(message)
        parcel.writeString(subject)
        parcel.writeInt(typeid1)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks this object up by the name CREATOR to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<EditPost> {
        override fun createFromParcel(parcel: Parcel): EditPost {
            return EditPost(parcel)
        }

        override fun newArray(size: Int): Array<EditPost?> {
            return arrayOfNulls(size)
        }
    }

}
