package app.html

import android.os.Parcel
import android.os.Parcelable

/**
 * 图片HTML标签
 * @property url String
 * @property tag String
 * @property start Int
 * @property end Int
 * @constructor
 */
data class ImageTag(private var url: String, private var tag: String, private var start: Int, private var end: Int) : Parcelable {
    /**
     * Fields must be read in the same order writeToParcel writes them. A null string throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * 删除结束位置
     * @return Int 位置
     */
    fun getEnd(): Int {
        return end
    }

    /**
     * 删除起始位置
     * @return Int 位置
     */
    fun getStart(): Int {
        return start
    }

    /**
     * 标签
     * @return String 字符串
     */
    fun getTag(): String {
        return tag
    }

    /**
     * 地址
     * @return String 字符串
     */
    fun getUrl(): String {
        return url
    }

    /**
     * The order url, tag, start, end must match the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(tag)
        parcel.writeInt(start)
        parcel.writeInt(end)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires this creator to be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ImageTag> {
        override fun createFromParcel(parcel: Parcel): ImageTag {
            return ImageTag(parcel)
        }

        override fun newArray(size: Int): Array<ImageTag?> {
            return arrayOfNulls(size)
        }
    }
}
