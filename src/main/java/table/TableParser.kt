/*
 * Turns HTML into a rectangular grid of TableCells using jsoup, merging the rows of every table in
 * the document. The grid width is the largest sum of colspans in any row. Each tr is then filled
 * to exactly that width: slots still covered by a rowspan from above become placeholder cells, td
 * and th cells are placed with their spans, and each trailing run of uncovered slots becomes one
 * empty cell. A per-column counter carries rowspans downward and is decremented after each row,
 * and rows whose cells are all blank are dropped.
 */
package table

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

/**
 * HTML表格解析器
 */
object TableParser {

    // HTML 规范规定 colspan 的取值上限为 1000
    private const val MAX_COL_SPAN: Int = 1000

    fun parse(html: String): TableData {
        val document: Document = Jsoup.parse(html)
        val tables: List<Element> = document.select("table tr")
        // With no rows, or only rows without cells, the width falls back to 1.
        val maxCols: Int = tables.maxOfOrNull { row ->
            row.select("td, th").sumOf { getColSpan(it) }
        }?.takeIf { it > 0 } ?: 1

        val rows: MutableList<TableRow> = mutableListOf()
        val spanTracker = IntArray(maxCols)
        tables.forEachIndexed { rowIndex, tr ->
            val row = TableRow()
            var colIndex: Int = 0
            var hasContent: Boolean = false
            tr.select("td, th").forEach { td ->
                while (colIndex < maxCols && spanTracker[colIndex] > 0) {
                    row.cells.add(TableCell("", 1, 1, colIndex, rowIndex, true))
                    colIndex++
                }
                // A cell that starts beyond the width is ignored; return@forEach skips only this
                // cell.
                if (colIndex >= maxCols) return@forEach
                val colSpan: Int = getColSpan(td)
                val rowSpan: Int = getRowSpan(td)
                val text: String = td.text().trim()
                if (text.isNotEmpty()) hasContent = true
                row.cells.add(TableCell(text, colSpan, rowSpan, colIndex, rowIndex))
                // For example, a td at column 1 with colspan 2 and rowspan 3 sets the counters for
                // columns 1 and 2 to 3, so after the end-of-row decrements the next two rows get
                // placeholders there.
                repeat(colSpan) { i ->
                    if (colIndex + i in 0 until maxCols) {
                        spanTracker[colIndex + i] = rowSpan
                    }
                }
                colIndex += colSpan
            }
            while (colIndex < maxCols) {
                if (spanTracker[colIndex] > 0) {
                    row.cells.add(TableCell("", 1, 1, colIndex, rowIndex, true))
                    colIndex++
                } else {
                    // Merges the uncovered slots up to the next covered column into a single empty
                    // cell with a colspan.
                    var spanEnd = colIndex
                    while (spanEnd < maxCols && spanTracker[spanEnd] == 0) {
                        spanEnd++
                    }
                    row.cells.add(TableCell("", spanEnd - colIndex, 1, colIndex, rowIndex))
                    colIndex = spanEnd
                }
            }
            repeat(maxCols) { i ->
                if (spanTracker[i] > 0) spanTracker[i]--
            }
            if (hasContent) {
                rows.add(row)
            }
        }
        return TableData(maxCols, rows)
    }

    private fun getColSpan(element: Element): Int {
        // A missing, non-numeric or non-positive colspan reads as 1. For example, " 3" gives 3,
        // "0" gives 1 and "5000" gives 1000.
        return element.attr("colspan").trim().toIntOrNull()?.takeIf { it > 0 }?.coerceAtMost(MAX_COL_SPAN) ?: 1
    }

    private fun getRowSpan(element: Element): Int {
        return element.attr("rowspan").trim().toIntOrNull()?.takeIf { it > 0 } ?: 1
    }
}
