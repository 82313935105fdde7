/*
 * Defines the Room row for table tally_info: one tally record with its type, amount, notes, date
 * parts, save time and kind; getItemType tags it as item type 1.
 */
package net.evnotec.tools.vo.tally

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import net.evnotec.tools.vo.tally.base.MultiItemTally
import java.io.Serializable
import java.util.UUID

@Entity(tableName = "tally_info")
class TallyInfo : MultiItemTally, Serializable {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    /**
     * Each new object starts with a fresh random UUID string; Room overwrites it when loading a
     * stored row.
     */
    @ColumnInfo(name = "uuid")
    var uuid: String = UUID.randomUUID().toString()


    @ColumnInfo(name = "type_icon_Name")
    var typeIconName: String = ""

    @ColumnInfo(name = "type_name")
    var typeName: String = ""

    @ColumnInfo(name = "notes")
    var notes: String = ""

    @ColumnInfo(name = "type_id")
    var typeId: Int = 0

    @ColumnInfo(name = "amount")
    var amount: Double = 0.0

    @ColumnInfo(name = "note_date")
    var noteDate: Int = 0

    @ColumnInfo(name = "year")
    var year: Int = 0

    @ColumnInfo(name = "month")
    var month: Int = 0

    @ColumnInfo(name = "day")
    var day: Int = 0

    @ColumnInfo(name = "save_time")
    var saveTime: Long = 0

    @ColumnInfo(name = "kind")
    var kind: Int = 0

    /**
     * Room builds rows through this no-argument constructor and the mutable properties.
     */
    constructor()

    @Ignore
    constructor(
        typeId: Int, typeIconName: String, typeName: String,
        amount: Double, notes: String, noteDate: Int,
        year: Int, month: Int, day: Int, saveTime: Long, kind: Int
    ) {
        this.uuid = UUID.randomUUID().toString()
        this.typeId = typeId
        this.typeIconName = typeIconName
        this.typeName = typeName
        this.amount = amount
        this.notes = notes
        this.noteDate = noteDate
        this.year = year
        this.month = month
        this.day = day
        this.saveTime = saveTime
        this.kind = kind
    }

    override fun getItemType(): Int {
        return ITEM_TYPE_INFO
    }

    companion object {
        const val ITEM_TYPE_INFO = 1
    }
}
