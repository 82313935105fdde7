/*
 * Bundles the posting fields so Android components can pass them around as a Parcelable. The
 * parcel constructor must read values in exactly the order writeToParcel writes them: two flag
 * bytes, then five strings. CREATOR is the object the platform calls to rebuild instances from a
 * parcel.
 */
package net.evnotec.tools.vo.zd

import android.os.Parcel
import android.os.Parcelable

class PostingParams(): Parcelable {
    var isEdit: Boolean = false
    var isSite:Boolean=false
    var fid: String? = null
    var pid: String? = null
    var message: String? = null
    var subject: String? = null
    var typeid1: String? = null

    constructor(parcel: Parcel) : this() {
        // Each boolean is stored as a single byte, 1 for true and 0 for false, and any non-zero
        // byte reads back as true.
        isEdit = parcel.readByte() != 0.toByte()
        isSite = parcel.readByte() != 0.toByte()
        fid = parcel.readString()
        pid = parcel.readString()
        message = parcel.readString()
        subject = parcel.readString()
        typeid1 = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isEdit) 1 else 0)
        parcel.writeByte(if (isSite) 1 else 0)
        parcel.writeString(fid)
        parcel.writeString(pid)
        parcel.writeString(message)
        parcel.writeString(subject)
        parcel.writeString(typeid1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostingParams> {
        override fun createFromParcel(parcel: Parcel): PostingParams {
            return PostingParams(parcel)
        }

        override fun newArray(size: Int): Array<PostingParams?> {
            return arrayOfNulls(size)
        }
    }
}
