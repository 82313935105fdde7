/*
 * Carries one forum reply so it can be passed between Android components as a Parcelable, and
 * compares posts by value. writeToParcel writes all fifteen fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. equals,
 * hashCode and toString cover every field, so two posts match only when all fields match.
 */
package net.evnotec.tools.vo.zd

import android.os.Parcel
import android.os.Parcelable

/**
 * 帖子回复数据：
 *
 * @property fid 板块ID
 * @property pid 回复 ID
 * @property tid 主题 ID
 * @property uid 发帖人 ID
 * @property dateline 发帖日期Unix 时间戳
 * @property rates 主题帖内回复楼层评分
 * @property status 帖子主题状态
 * @property page 页码
 * @property username 发帖人
 * @property message 帖子 Html 格式内容
 * @property edit_log 编辑日志
 * @property source 客户端来源
 * @property dateline_fmt 日期格式化时间
 * @property floor 楼层
 */
class ForumPost() : Parcelable {
    var fid: String? = null
    var pid: String? = null
    var tid: String? = null
    var uid: String? = null
    var dateline: Long = 0
    var rates: Int = 0
    var status = 0
    var page = 0
    var username: String? = null
    var message: String? = null
    var edit_log: String? = null
    var source: String? = null
    var dateline_fmt: String? = null
    var floor = 0
    var sign: String? = null
    /**
     * Reads fields in exactly the order writeToParcel writes them; each read consumes the next
     * value, so a reordered or missing field shifts every later one into the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        fid = parcel.readString()
        pid = parcel.readString()
        tid = parcel.readString()
        uid = parcel.readString()
        dateline = parcel.readLong()
        rates = parcel.readInt()
        status = parcel.readInt()
        page = parcel.readInt()
        username = parcel.readString()
        message = parcel.readString()
        edit_log = parcel.readString()
        source = parcel.readString()
        dateline_fmt = parcel.readString()
        floor = parcel.readInt()
        sign = parcel.readString()
    }

    /**
     * writeString accepts null, so null text fields come back as null; adding a field needs a
     * matching read at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fid)
        parcel.writeString(pid)
        parcel.writeString(tid)
        parcel.writeString(uid)
        parcel.writeLong(dateline)
        parcel.writeInt(rates)
        parcel.writeInt(status)
        parcel.writeInt(page)
        parcel.writeString(username)
        parcel.writeString(message)
        parcel.writeString(edit_log)
        parcel.writeString(source)
        parcel.writeString(dateline_fmt)
        parcel.writeInt(floor)
        parcel.writeString(sign)
    }

    /**
     * Zero means the flattened content holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rather than using is means a subclass instance never equals a
        // ForumPost.
        if (javaClass != other?.javaClass) return false

        other as ForumPost

        if (fid != other.fid) return false
        if (pid != other.pid) return false
        if (tid != other.tid) return false
        if (uid != other.uid) return false
        if (dateline != other.dateline) return false
        if (rates != other.rates) return false
        if (status != other.status) return false
        if (page != other.page) return false
        if (username != other.username) return false
        if (message != other.message) return false
        if (edit_log != other.edit_log) return false
        if (source != other.source) return false
        if (dateline_fmt != other.dateline_fmt) return false
        if (floor != other.floor) return false
        if (sign != other.sign) return false

        return true
    }

    /**
     * Folds each field into the result by multiplying by 31 and adding, with null strings counting
     * as 0, so posts equal under equals get the same hash.
     */
    override fun hashCode(): Int {
        var result = fid?.hashCode() ?: 0
        result = 31 * result + (pid?.hashCode() ?: 0)
        result = 31 * result + (tid?.hashCode() ?: 0)
        result = 31 * result + (uid?.hashCode() ?: 0)
        // dateline is a Long, so its hashCode folds the 64 bits into an Int.
        result = 31 * result + dateline.hashCode()
        result = 31 * result + rates
        result = 31 * result + status
        result = 31 * result + page
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (edit_log?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (dateline_fmt?.hashCode() ?: 0)
        result = 31 * result + floor
        result = 31 * result + (sign?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ForumPost(fid=$fid, pid=$pid, tid=$tid, uid=$uid, dateline=$dateline, rates=$rates, status=$status, page=$page, username=$username, message=$message, edit_log=$edit_log, source=$source, dateline_fmt=$dateline_fmt, floor=$floor, sign=$sign)"
    }

    /**
     * Android looks up this static CREATOR field to rebuild posts from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ForumPost> {
        override fun createFromParcel(parcel: Parcel): ForumPost {
            return ForumPost(parcel)
        }

        /**
         * Returns a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<ForumPost?> {
            return arrayOfNulls(size)
        }
    }


}
