/*
 * Holds a parsed table, where spanCount is the grid's column count and rows holds the rows that
 * were kept. Equality compares both, with the rows compared element by element through
 * TableRow.equals.
 */
package table

class TableData(
    val spanCount: Int,
    val rows: List<TableRow>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TableData) return false

        if (spanCount != other.spanCount) return false
        if (rows != other.rows) return false

        return true
    }

    override fun hashCode(): Int {
        var result = spanCount
        result = 31 * result + rows.hashCode()
        return result
    }

    override fun toString(): String {
        return "TableData(spanCount=$spanCount, rows=$rows)"
    }


}
