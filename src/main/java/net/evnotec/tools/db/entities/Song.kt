/*
 * Room entity for the "song" table. Its singer column holds a List<Singer>, which Room stores
 * through the SingerConverter declared on the class.
 */
package net.evnotec.tools.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import net.evnotec.tools.read.data.converter.SingerConverter

@Entity(tableName = "song")
@TypeConverters(SingerConverter::class)
class Song {
    //id由数据库自动生成
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    //song的mid
    @ColumnInfo(name = "songmid")
    var songmid: String? = null

    //歌名
    @ColumnInfo(name = "songname")
    var songname: String? = null

    //歌手
    @ColumnInfo(name = "singer")
    var singer: List<Singer>? = null

    //专辑名称
    @ColumnInfo(name = "albumname")
    var albumname: String? = null

    //歌词
    @ColumnInfo(name = "lyric")
    var lyric: String? = null

    @ColumnInfo(name = "durTime")
    var durTime = System.currentTimeMillis()//写入时间

    /**
     * Only songmid is printed, so an unset songmid gives the text "null".
     */
    override fun toString(): String {
        return "$songmid"
    }

    /**
     * Singer is an inner class, so each instance is tied to an enclosing Song object.
     */
    @Entity
    inner class Singer {

        @PrimaryKey
        var id: Long? = null

        var name: String? = null

    }
}
