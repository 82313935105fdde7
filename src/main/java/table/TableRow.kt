/*
 * Holds one row of cells in left-to-right order. getCellAt walks the cells, summing colspans, to
 * find the cell that covers a zero-based column, and returns null past the row's end. For example,
 * cells with spans 2 and 1 map column 1 to the first cell and column 2 to the second.
 */
package table

/**
 * 表格行数据结构
 */
class TableRow(
    val cells: MutableList<TableCell> = arrayListOf()
) {
    fun getCellAt(col: Int): TableCell? {
        var consumed = 0
        cells.forEach { cell ->
            val startCol = consumed
            val endCol = consumed + cell.colSpan - 1
            if (col in startCol..endCol) {
                return cell
            }
            consumed += cell.colSpan
        }
        return null
    }

    /**
     * Yields an empty string when no cell covers the column.
     */
    fun getTextAt(col: Int): String {
        return getCellAt(col)?.text ?: ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TableRow) return false

        if (cells != other.cells) return false

        return true
    }

    override fun hashCode(): Int {
        return cells.hashCode()
    }

    override fun toString(): String {
        return "TableRow(cells=$cells)"
    }


}
