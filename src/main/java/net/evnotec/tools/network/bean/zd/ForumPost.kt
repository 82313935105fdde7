/*
 * Models one forum post as a mutable Parcelable and builds a cleaned copy of its HTML message. The
 * Parcel constructor and writeToParcel move the fields in one fixed order, and CREATOR hands that
 * constructor to Android. equals and hashCode cover the same fields, so equal posts hash alike.
 * trimMessage applies the regex patterns from ForumPostKt and leaves the stored message unchanged.
 */
package net.evnotec.tools.network.bean.zd

import android.os.Parcel
import android.os.Parcelable
import androidx.core.text.HtmlCompat

class ForumPost() : Parcelable {
    var fid = 0
    var pid = 0
    var tid = 0
    var uid = 0
    var dateline: Long = 0
    var rates = 0
    var status = 0
    var page = 0
    var username: String? = null
    var message: String? = null
    var edit_log: String? = null
    var source: String? = null
    var dateline_fmt: String? = null
    var floor = 0
    var sign: String? = null
    var isTitle = false

    /**
     * Must read in the order writeToParcel writes; isTitle comes back from one byte, where any
     * non-zero value means true.
     */
    constructor(parcel: Parcel) : this() {
        fid = parcel.readInt()
        pid = parcel.readInt()
        tid = parcel.readInt()
        uid = parcel.readInt()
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
        isTitle = parcel.readByte() != 0.toByte()
    }

    /**
     * Returns false at the first differing field; nullable strings compare by value, two nulls
     * counting as equal, and isTitle is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other == null || other.javaClass != ForumPost::class.java) return false
        val that = other as ForumPost
        if (fid != that.fid) return false
        if (pid != that.pid) return false
        if (tid != that.tid) return false
        if (uid != that.uid) return false
        if (dateline != that.dateline) return false
        if (rates != that.rates) return false
        if (status != that.status) return false
        if (page != that.page) return false
        if (if (username != null) username != that.username else that.username != null) return false
        if (if (message != null) message != that.message else that.message != null) return false
        if (if (edit_log != null) edit_log != that.edit_log else that.edit_log != null) return false
        if (if (source != null) source != that.source else that.source != null) return false
        if (if (dateline_fmt != null) dateline_fmt != that.dateline_fmt else that.dateline_fmt != null) return false
        if (floor != that.floor) return false
        return if (sign != null) sign == that.sign else that.sign == null
    }

    /**
     * Folds the fields equals compares with the multiply-by-31 scheme, null strings adding 0; Int
     * overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = fid
        result = 31 * result + pid
        result = 31 * result + tid
        result = 31 * result + uid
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

    /**
     * Returns null when message is null. Otherwise it splits off any quoted block, strips a short
     * trailing source line, removes edit notes and null lines, then rejoins the parts.
     */
    fun trimMessage(): String? {
        var message = message ?: return null
        var from = ""
        // Everything from the first <blockquote> on becomes from. Example: for
        // abc<blockquote>q</blockquote> the index is 3, message becomes abc and from keeps the
        // other 26 characters.
        if (message.contains("<blockquote>")) {
            val index = message.indexOf("<blockquote>")
            from = message.substring(index)
            message = message.substring(0, index)
            val m = FROM_PATTERN.matcher(from)
            // A match runs to the end of its line because . skips newlines, and only a match
            // ending the string is cut. The matcher keeps scanning the original text even after
            // the string is shortened.
            while (m.find()) {
                val f = m.group()
                val indexMatch = from.lastIndexOf(f)
                if (indexMatch + f.length == from.length) {
                    from = from.substring(0, indexMatch)
                }
            }
        }
        val m = FROM_PATTERN.matcher(message)
        while (m.find()) {
            val f = m.group()
            if (f != null && f.isNotEmpty()) {
                val indexMatch = message.lastIndexOf(f)
                if (indexMatch + f.length == message.length) {
                    val s = HtmlCompat.fromHtml(f, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    // The match is rendered from HTML so tags don't count; only trailers of at
                    // most 20 visible characters are dropped.
                    if(s.length <= 20){
                        message = message.substring(0, indexMatch)
                    }
                }
            }
        }
        // replace removes every copy of each edit note, wherever it sits.
        val m2 = EDIT_PATTERN.matcher(message)
        while (m2.find()) {
            val s = m2.group()
            message = message.replace(s, "")
        }
        // Collapses each null and its surrounding newlines into one newline, then deletes a fixed
        // phrase.
        message = message.replace("[\n]*null[\n]*".toRegex(), "\n").replace(
            "展开无障碍播放器控制面板", ""
        )
        return message + from
    }

    /**
     * Order must match the Parcel constructor; isTitle is written as one byte, 1 for true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fid)
        parcel.writeInt(pid)
        parcel.writeInt(tid)
        parcel.writeInt(uid)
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
        parcel.writeByte(if (isTitle) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ForumPost(fid=$fid, pid=$pid, tid=$tid, uid=$uid, dateline=$dateline, rates=$rates, status=$status, page=$page, username=$username, message=$message, edit_log=$edit_log, source=$source, dateline_fmt=$dateline_fmt, floor=$floor, sign=$sign)"
    }

    companion object CREATOR : Parcelable.Creator<ForumPost> {
        override fun createFromParcel(parcel: Parcel): ForumPost {
            return ForumPost(parcel)
        }

        override fun newArray(size: Int): Array<ForumPost?> {
            return arrayOfNulls(size)
        }
    }
}
