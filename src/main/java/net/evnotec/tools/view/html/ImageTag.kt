/*
 * Records an image's URL, tag text and start and end offsets in the text. It is Parcelable so a
 * list of these can be sent to ImagesActivity in an intent.
 */
package net.evnotec.tools.view.html

import android.os.Parcel
import android.os.Parcelable

data class ImageTag(
    var url: String,
    var tag: String,
    var start: Int,
    var end: Int
) : Parcelable {
    /**
     * The fields are read in the same order writeToParcel writes them; changing either order
     * breaks restoring.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(tag)
        parcel.writeInt(start)
        parcel.writeInt(end)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageTag> {
        override fun createFromParcel(parcel: Parcel): ImageTag {
            return ImageTag(parcel)
        }

        override fun newArray(size: Int): Array<ImageTag?> {
            return arrayOfNulls(size)
        }
    }
}
