package net.evnotec.tools.network.bean.forum

import android.os.Parcel
import android.os.Parcelable

/**
 * 论坛话题标签
 *
 * @property id Int 标签ID
 * @property name String 标签名称
 * @property description String? 标签描述
 * @property icon String? 标签图片
 * @property topicCount Int 话题数量
 * @property inTime Long 添加时间
 */
class Tag() : Parcelable {
    var id = 0

    var name = ""

    var description: String? = null

    var icon: String? = null

    var topicCount = 0

    var inTime: Long = 0

    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering or adding a field
     * on one side only shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // Throws if name was written as null; writeToParcel writes the non-null name, so a round
        // trip never hits this.
        name = parcel.readString()!!
        description = parcel.readString()
        icon = parcel.readString()
        topicCount = parcel.readInt()
        inTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(icon)
        parcel.writeInt(topicCount)
        parcel.writeLong(inTime)
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(parcel)
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }
}
