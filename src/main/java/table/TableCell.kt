/*
 * Holds one cell of a parsed table: its text, its zero-based start column and row, how many
 * columns and rows it spans, and whether it is a placeholder for a slot covered by a rowspan from
 * an earlier row. It is Parcelable and is written as one string followed by five ints in
 * constructor order, with isPlaceholder stored as 1 or 0. equals, hashCode and toString cover all
 * six fields.
 */
package table

import android.os.Parcel
import android.os.Parcelable

class TableCell(@JvmField val text: String, @JvmField val colSpan: Int = 1, @JvmField val rowSpan: Int = 1, @JvmField val colIndex: Int = 0, @JvmField val rowIndex: Int = 0, @JvmField val isPlaceholder: Boolean = false) : Parcelable {
    /**
     * Builds a one-based position label. For example, rowIndex 0, colIndex 1, colSpan 3 and
     * rowSpan 1 give "1行 2至4列", and rowIndex 2, colIndex 0 with both spans 2 give "3行1列 至4行2列".
     */
    fun getPositionText(): String {
        // The range form applies only when both spans exceed 1; otherwise the label shows the
        // single spanning dimension, if there is one.
        return if (this.rowSpan <= 1 || this.colSpan <= 1) {
            if (this.colSpan > 1) {
                "${this.rowIndex + 1}行 ${this.colIndex + 1}至${this.colIndex + this.colSpan}列"
            } else if (this.rowSpan > 1) {
                "${this.rowIndex + 1}至${this.rowIndex + this.rowSpan}行 ${this.colIndex + 1}列"
            } else {
                "${this.rowIndex + 1}行${this.colIndex + 1}列"
            }
        } else {
            "${this.rowIndex + 1}行${this.colIndex + 1}列 至${this.rowIndex + this.rowSpan}行${this.colIndex + this.colSpan}列"
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TableCell) {
            return false
        }
        if (text != other.text) {
            return false
        }
        if (colSpan != other.colSpan) {
            return false
        }
        if (this.rowSpan != other.rowSpan) {
            return false
        }
        if (colIndex != other.colIndex) {
            return false
        }
        if (rowIndex != other.rowIndex) {
            return false
        }
        return isPlaceholder == other.isPlaceholder
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order with multiplier 31, matching the fields that
        // equals compares.
        return (((((((31 * text.hashCode() + colSpan.hashCode()) * 31) + rowSpan.hashCode()) * 31) + colIndex.hashCode()) * 31) + rowIndex.hashCode()) * 31 + isPlaceholder.hashCode()
    }

    override fun toString(): String {
        return "TableCell(text=" + text + ", colSpan=" + colSpan + ", rowSpan=" + rowSpan + ", colIndex=" + colIndex + ", rowIndex=" + rowIndex + ", isPlaceholder=" + isPlaceholder + ")"
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(this.text)
        out.writeInt(this.colSpan)
        out.writeInt(this.rowSpan)
        out.writeInt(this.colIndex)
        out.writeInt(this.rowIndex)
        out.writeInt(if (this.isPlaceholder) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TableCell> = object : Parcelable.Creator<TableCell> {
            override fun createFromParcel(parcel: Parcel): TableCell {
                // Reads the fields in the exact order writeToParcel writes them; text is a
                // non-null String, so the string read back is expected to be present.
                return TableCell(parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<TableCell?> {
                return arrayOfNulls(size)
            }
        }
    }
}
