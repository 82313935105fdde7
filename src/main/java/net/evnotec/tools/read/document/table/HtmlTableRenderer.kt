/*
 * Renders a TableData as a header GridLayout above a RecyclerView body that loads rows in pages of
 * pageSize. render stores the data, hides trailing all-empty columns, builds the adapter and
 * header, appends the first page and installs scroll and layout listeners. Column widths are kept
 * as grid span units whose sum is spanCount. The GridLayoutManager, the header GridLayout and each
 * display cell's colSpan all share these units. A width change or a header-click sort clears the
 * adapter and restarts paging from the first body row, which is tracked by renderedRowCount.
 */
package net.evnotec.tools.read.document.table

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import java.util.Locale
import kotlin.math.max
import kotlin.math.round
import net.evnotec.tools.read.document.ui.TableCellActivity
import resources.ColorIds
import resources.DrawableIds
import table.TableCell
import table.TableData
import table.TableRow
import app.util2.ToastUtils

/**
 * HTML 表格渲染器，基于 RecyclerView 实现分页加载和延迟渲染。
 */
class HtmlTableRenderer(
    private val context: Context,
    private val headerGrid: GridLayout,
    private val recyclerView: RecyclerView
) {
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var adapter: TableAdapter
    /**
     * The first row is treated as the header by appendRows, buildHeaderGrid and sortRowsByColumn.
     */
    private var rows: List<TableRow> = mutableListOf()
    /**
     * Source column indices that are shown, in ascending order.
     */
    private var visibleColumns: List<Int> = emptyList()
    /**
     * Span units per visible column, parallel to visibleColumns. Their sum becomes spanCount.
     */
    private var columnWidths: IntArray = IntArray(0)
    private var spanCount = 1
    /**
     * Absolute index into rows where the next page starts, not a count of displayed items.
     */
    private var renderedRowCount = 0
    private var pageSize = 100
    private var headerVisible = false
    /**
     * Shared by every header column and flipped before each sort, so the first header click sorts
     * descending.
     */
    private var sortAscending = true
    private var selectedColumn = 0
    private var minColumnWidth = 60F
    private var maxColumnWidth = 280F
    private var cellPaddingDp = 8F
    private var headerTextSize = 16F
    private var bodyTextSize = 15F
    private var animationDuration = 180L
    /**
     * Span budget that measured widths are divided into in content-width mode.
     */
    private val columnBaseWidth = 60
    private var autoColumnWidth = true

    /** 配置 RecyclerView 的 LayoutManager 和 Adapter。 */
    private fun setupRecyclerView() {
        // Uses the spanCount already set by applyTableData, so this must run after it.
        gridLayoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
        adapter = TableAdapter(context, spanCount, { cell ->
            val intent = TableCellActivity.createIntent(context, cell)
            context.startActivity(intent)
        }, { copyText ->
            ToastUtils.copyText(context, copyText, true)
        })
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSize(position)
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.setHasFixedSize(true)
        // No animator while pages are appended, so bulk inserts are not animated.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
        )
    }

    private fun spToPx(sp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics
        )
    }

    /**
     * Trims the value, then treats null, blank, and the words null or undefined in any letter case
     * as empty. For example, "  NULL " counts as empty.
     */
    private fun isEmptyValue(value: String?): Boolean {
        if (value == null) {
            return true
        }
        val trimmed = value.trim()
        if (trimmed.isEmpty()) {
            return true
        }
        val lower = trimmed.lowercase(Locale.ROOT)
        return lower == "null" || lower == "undefined"
    }

    private fun findNonEmptyColumns(rows: List<TableRow>, columnCount: Int): List<Int> {
        val allEmpty = BooleanArray(columnCount) { true }
        // A column counts as non-empty if any row, the header included, has content in it.
        for (row in rows) {
            for (column in 0 until columnCount) {
                if (!isEmptyValue(row.getTextAt(column))) {
                    allEmpty[column] = false
                }
            }
        }
        val result = mutableListOf<Int>()
        var keepTrailingEmpty = false
        // Scans from the right, so only trailing all-empty columns are dropped. Once a column with
        // content is found, every column to its left is kept, empty or not. With five columns
        // where 1, 3 and 4 are empty, the result is 0, 1, 2.
        for (index in columnCount - 1 downTo 0) {
            if (!allEmpty[index] || keepTrailingEmpty) {
                result.add(index)
                keepTrailingEmpty = true
            }
        }
        // If every column is empty, the last one is kept so the table still has a column.
        if (result.isEmpty()) {
            result.add(columnCount - 1)
        }
        result.reverse()
        return result
    }

    private fun measureColumnWidths(availableWidth: Int): IntArray {
        val padding = dpToPx(cellPaddingDp) * 2
        val headerPaint = TextPaint().apply {
            isAntiAlias = true
            textSize = spToPx(headerTextSize)
            typeface = Typeface.DEFAULT_BOLD
        }
        val bodyPaint = TextPaint().apply {
            isAntiAlias = true
            textSize = spToPx(bodyTextSize)
            typeface = Typeface.DEFAULT
        }
        val widths = FloatArray(visibleColumns.size) { 0F }
        // Only the first 1000 rows are measured, which bounds the cost on large tables. The header
        // row is measured here a second time, with the body paint.
        val sampleRows = rows.take(1000)
        val headerRow = rows.firstOrNull()
        for (index in visibleColumns.indices) {
            val column = visibleColumns[index]
            val headerValue = headerRow?.getTextAt(column).orEmpty()
            var maxWidth = headerPaint.measureText(headerValue).coerceAtLeast(0F)
            for (row in sampleRows) {
                val value = row.getTextAt(column)
                maxWidth = max(maxWidth, bodyPaint.measureText(value))
            }
            // The padding covers both sides of the cell.
            widths[index] = maxWidth + padding
        }
        val minWidth = dpToPx(minColumnWidth)
        val maxWidth = dpToPx(maxColumnWidth)
        for (index in widths.indices) {
            widths[index] = widths[index].coerceIn(minWidth, maxWidth)
        }
        val totalWidth = widths.sum()
        if (totalWidth > availableWidth) {
            val ratio = availableWidth / totalWidth
            for (index in widths.indices) {
                widths[index] *= ratio
            }
            widths.sum()
        }
        val result = IntArray(widths.size)
        val baseWidth = columnBaseWidth.toFloat()
        var totalPixels = 0
        val sum = widths.sum()
        // Each column gets its share of the summed width times columnBaseWidth, rounded, with a
        // minimum of 1. Widths of 100, 200 and 300 px give 10, 20 and 30 spans. Seven equal
        // columns give 9 each, so the total is 63 rather than 60, which is why the caller uses the
        // sum as spanCount.
        for (index in widths.indices) {
            val ratio = if (sum > 0F) widths[index] / sum else 1F / widths.size
            val scaled = ratio * baseWidth
            result[index] = max(1, round(scaled).toInt())
            totalPixels += result[index]
        }
        if (totalPixels <= 0) {
            for (index in result.indices) {
                result[index] = 1
            }
        }
        return result
    }

    /**
     * Turns a source row into display cells whose colSpan is measured in span units rather than
     * source columns. Equal neighbouring texts are merged into one wider cell.
     */
    private fun buildDisplayRow(
        row: TableRow, visibleColumns: List<Int>, columnWidths: IntArray
    ): TableRow {
        val displayRow = TableRow()
        var visibleIndex = 0
        while (visibleIndex < visibleColumns.size) {
            val column = visibleColumns[visibleIndex]
            val cell = row.getCellAt(column)
            // A missing cell still fills its column's span, so every display row covers spanCount.
            if (cell == null) {
                displayRow.cells.add(TableCell(text = "", colSpan = columnWidths[visibleIndex]))
                visibleIndex++
                continue
            }
            // A placeholder stays flagged but loses its text.
            if (cell.isPlaceholder) {
                displayRow.cells.add(
                    TableCell(text = "", colSpan = columnWidths[visibleIndex], isPlaceholder = true)
                )
                visibleIndex++
                continue
            }
            var span = columnWidths[visibleIndex]
            var nextIndex = visibleIndex + 1
            while (nextIndex < visibleColumns.size) {
                val nextColumn = visibleColumns[nextIndex]
                val nextCell = row.getCellAt(nextColumn)
                // Merging stops at a missing or placeholder neighbour, and never happens when
                // either cell spans rows.
                if (nextCell == null || nextCell.isPlaceholder || cell.rowSpan > 1 || nextCell.rowSpan > 1) {
                    break
                }
                // Visible columns 0, 1, 2 with widths 1, 1, 1 and texts A, A, B give cells A with
                // span 2 and B with span 1. Cells that were separate in the source are merged too
                // if their text matches.
                if (nextCell.text != cell.text) {
                    break
                }
                span += columnWidths[nextIndex]
                nextIndex++
            }
            displayRow.cells.add(
                TableCell(
                    text = cell.text,
                    colSpan = span,
                    rowSpan = cell.rowSpan,
                    colIndex = cell.colIndex,
                    rowIndex = cell.rowIndex
                )
            )
            // Skips past the columns just absorbed into the merged cell.
            visibleIndex = nextIndex
        }
        return displayRow
    }

    /** 增量追加下一页数据。 */
    private fun appendRows() {
        // The first page starts at row 0, or at row 1 when the header row is drawn in headerGrid
        // instead of the list. Later pages continue from renderedRowCount. With a header and 250
        // rows, the pages cover rows 1 to 100, then 101 to 200, then 201 to 249, after which calls
        // return early.
        val startIndex = if (renderedRowCount == 0 && !headerVisible) 0 else if (renderedRowCount == 0 && headerVisible) 1 else renderedRowCount
        val endIndex = (startIndex + pageSize).coerceAtMost(rows.size)
        if (startIndex >= endIndex) {
            return
        }
        val page = rows.subList(startIndex, endIndex).map {
            buildDisplayRow(it, visibleColumns, columnWidths)
        }
        adapter.addRows(page)
        renderedRowCount = endIndex
    }

    /** 按当前可用宽度重新计算列宽，并重新加载表格内容。 */
    private fun relayoutColumns() {
        if (visibleColumns.isEmpty()) return
        // Width comes from whichever view is visible in the current header mode.
        val layoutTarget = if (headerVisible) headerGrid else recyclerView
        val availableWidth = layoutTarget.width - layoutTarget.paddingLeft - layoutTarget.paddingRight
        // Before the first layout the width is 0. The layout listeners in render call this again
        // once it is positive.
        if (availableWidth <= 0) return
        // Auto mode gives each visible column one span, so spanCount equals the number of visible
        // columns and the grid splits the width equally.
        if (autoColumnWidth) {
            // 自动列宽：每列 span=1，GridLayoutManager 平分可用宽度
            columnWidths = IntArray(visibleColumns.size) { 1 }
            val newSpanCount = columnWidths.sum().coerceAtLeast(1)
            if (newSpanCount != spanCount) {
                spanCount = newSpanCount
                gridLayoutManager.spanCount = spanCount
            }
        } else {
            // 内容宽度模式：按列内容最大宽度比例分配
            columnWidths = measureColumnWidths(availableWidth)
            val newSpanCount = columnWidths.sum().coerceAtLeast(1)
            if (newSpanCount != spanCount) {
                spanCount = newSpanCount
                gridLayoutManager.spanCount = spanCount
            }
        }
        val transition = AutoTransition().apply { duration = animationDuration }
        // Animates only the header rebuild, which happens inside headerGrid.
        TransitionManager.beginDelayedTransition(headerGrid, transition)
        if (headerVisible) {
            buildHeaderGrid()
        }
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Rows appended beyond the first page are discarded, and paging restarts from the top.
        adapter.clearCells()
        renderedRowCount = 0
        appendRows()
        recyclerView.itemAnimator = null
    }

    /** 渲染表格数据。 */
    fun render(
        tableData: TableData,
        headerVisible: Boolean = false
    ) {
        // Must be set before anything else, because buildHeaderGrid, appendRows and the listeners
        // all read it.
        this.headerVisible = headerVisible
        applyTableData(tableData)
        setupRecyclerView()
        if (headerVisible) {
            headerGrid.visibility = View.VISIBLE
            buildHeaderGrid()
        } else {
            headerGrid.visibility = View.GONE
        }
        adapter.clearCells()
        renderedRowCount = 0
        appendRows()
        addScrollListener()
        // Each layout listener acts only in its own header mode, and only when the width actually
        // changes to a positive value.
        headerGrid.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (!this.headerVisible) {
                return@addOnLayoutChangeListener
            }
            val newWidth = right - left
            if (newWidth > 0 && newWidth != oldRight - oldLeft) {
                relayoutColumns()
            }
        }
        // 不显示表头时，监听 RecyclerView 尺寸变化
        recyclerView.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (this.headerVisible) return@addOnLayoutChangeListener
            val newWidth = right - left
            if (newWidth > 0 && newWidth != oldRight - oldLeft) {
                relayoutColumns()
            }
        }
        // Posting defers the first relayout until the target view has had a chance to be laid out
        // and get a width.
        if (headerVisible) {
            headerGrid.post { relayoutColumns() }
        } else {
            recyclerView.post { relayoutColumns() }
        }
    }

    private fun sortRowsByColumn(columnIndex: Int, ascending: Boolean) {
        // With the header plus fewer than two body rows there is nothing to reorder.
        if (rows.size <= 2) {
            return
        }
        // The first row stays on top, and only the body rows are sorted.
        val headerRow = rows.first()
        val body = rows.subList(1, rows.size)
        // Compares texts as strings, so "10" sorts before "9". sortedWith keeps equal rows in
        // their existing order.
        val comparator = compareBy<TableRow> { it.getTextAt(columnIndex) }
        val sorted = if (ascending) body.sortedWith(comparator) else body.sortedWith(
            comparator.reversed()
        )
        val newRows = mutableListOf<TableRow>()
        newRows.add(headerRow)
        newRows.addAll(sorted)
        rows = newRows
        // Reloads from the first page and rebuilds the header, which also rebinds its click
        // listeners.
        adapter.clearCells()
        renderedRowCount = 0
        if (headerVisible) {
            buildHeaderGrid()
        }
        appendRows()
    }

    private fun applyTableData(table: TableData) {
        // A zero or negative spanCount still yields one column.
        val columnCount = table.spanCount.coerceAtLeast(1)
        rows = table.rows
        // An empty table is shown as one row with a single placeholder cell in column 0.
        // findNonEmptyColumns then reduces the visible columns to that one.
        if (rows.isEmpty()) {
            val placeholder = mutableListOf(TableCell(text = "空"))
            rows = mutableListOf(TableRow(placeholder))
        }
        visibleColumns = findNonEmptyColumns(rows, columnCount)
        // Starts at one span per column; relayoutColumns recalculates this once a width is known.
        columnWidths = IntArray(visibleColumns.size) { 1 }
        spanCount = columnWidths.sum().coerceAtLeast(1)
    }

    private fun buildHeaderGrid() {
        if (rows.isEmpty()) {
            return
        }
        val headerRow = rows.first()
        // The grid is given the total span count, and each header view occupies its column's span
        // units.
        headerGrid.columnCount = spanCount
        headerGrid.removeAllViews()
        var currentColumn = 0
        var index = 0
        while (index < visibleColumns.size) {
            val column = visibleColumns[index]
            var text = headerRow.getTextAt(column)
            var span = columnWidths[index]
            var nextIndex = index + 1
            // Equal adjacent header texts merge. Unlike body rows, there is no rowSpan or
            // placeholder check here.
            while (nextIndex < visibleColumns.size) {
                val nextColumn = visibleColumns[nextIndex]
                val nextText = headerRow.getTextAt(nextColumn)
                if (nextText != text) {
                    break
                }
                span += columnWidths[nextIndex]
                nextIndex++
            }
            val textView = TextView(context)
            // A single space keeps an empty header cell from collapsing to zero height.
            textView.text = if (isEmptyValue(text)) " " else text
            val paddingPx = dpToPx(cellPaddingDp).toInt()
            // Horizontal padding is in dp, while the vertical 12 is in raw pixels.
            textView.setPadding(paddingPx, 12, paddingPx, 12)
            textView.setTextColor(
                ResourcesCompat.getColor(
                    textView.context.resources,
                    ColorIds.table_header_text, null
                )
            )
            textView.textSize = headerTextSize
            textView.background = ResourcesCompat.getDrawable(
                textView.context.resources,
                DrawableIds.table_header_background, null
            )
            // Sorts by the source column index of the first column in a merged header group.
            textView.setOnClickListener {
                selectedColumn = column
                sortAscending = !sortAscending
                sortRowsByColumn(column, sortAscending)
            }
            val params = GridLayout.LayoutParams(
                GridLayout.spec(0),
                GridLayout.spec(currentColumn, span)
            )
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            headerGrid.addView(textView, params)
            currentColumn += span
            index = nextIndex
        }
    }

    /** 添加滚动监听器，滑动接近底部时自动追加下一页数据。 */
    private fun addScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                // Only downward scrolls can trigger loading.
                if (dy <= 0) {
                    return
                }
                val manager = rv.layoutManager as? GridLayoutManager ?: return
                val lastVisible = manager.findLastVisibleItemPosition()
                val totalItem = adapter.itemCount
                // Loads the next page when fewer than three rows' worth of spans remain after the
                // last visible item. For example, with spanCount 4 the threshold is 12. appendRows
                // does nothing once all rows are rendered.
                if (totalItem - lastVisible < spanCount * 3) {
                    appendRows()
                }
            }
        })
    }
}
