/*
 * Room entity for the "poetry" table: one poem per row, with string columns that default to "".
 * poetryid is the generated key, while id is a separate nullable Int column.
 */
package net.evnotec.tools.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "poetry")
class Poetry {
    @PrimaryKey(autoGenerate = true)
    var poetryid: Int=0

    @ColumnInfo(name = "id")
    var id: Int? =null

    @ColumnInfo(name = "title")
    var title: String=""

    @ColumnInfo(name = "dynasty")
    var dynasty: String=""

    @ColumnInfo(name = "content")
    var content: String=""

    @ColumnInfo(name = "remark")
    var remark: String=""

    @ColumnInfo(name = "writer")
    var writer: String=""

    @ColumnInfo(name = "type")
    var type: String=""

    /**
     * Holds the creation time until Room overwrites it with the stored value.
     */
    @ColumnInfo(name = "durTime")
    var durTime = System.currentTimeMillis()//写入时间
}
