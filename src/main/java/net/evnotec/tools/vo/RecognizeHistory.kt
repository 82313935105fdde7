/*
 * Room entity holding one recognition result per row, tagged text or barcode by type, with a
 * creation timestamp.
 */
package net.evnotec.tools.vo

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Type column values; type defaults to 0, so rows count as text unless set to barcode.
 */
const val TYPE_RECOGNIZE_TEXT = 0
const val TYPE_RECOGNIZE_BARCODE = 1

/**
 * 识别历史
 */
@Entity(tableName = "recognize_history", indices = [Index("_id", unique = true)])
class RecognizeHistory {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Int? = null

    @ColumnInfo(name = "recognize_result")
    var result: String? = null

    @ColumnInfo(name = "type")
    var type = 0

    /**
     * Set in epoch milliseconds when the object is built, not when inserted.
     */
    @ColumnInfo(name = "create_time")
    var createTime = System.currentTimeMillis()
}
