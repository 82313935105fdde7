/*
 * Flattens table rows into one cell list shown by a RecyclerView, one item per cell, with
 * getSpanSize giving each item's width from its colSpan. addRows appends cells and notifies only
 * the inserted range, while clearCells empties the list. Binding sets text, click and long-press
 * callbacks and an accessibility description, and blanks placeholder cells.
 */
package net.evnotec.tools.read.document.table

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import resources.ResourceIds
import resources.ViewIds
import table.TableCell
import table.TableRow

class TableAdapter(
    private val context: Context,
    private val spanCount: Int,
    private val onCellClick: (TableCell) -> Unit,
    private val onCellCopy: (String) -> Unit
) : RecyclerView.Adapter<TableAdapter.CellVH>() {

    /**
     * Cells of all added rows in row order, so an adapter position is an index into this list.
     */
    private val cells = mutableListOf<TableCell>()

    private fun handleCellClick(cell: TableCell, v: View) {
        onCellClick(cell)
    }

    /**
     * 长按复制单元格文本，返回 true 表示已消费事件
     */
    private fun handleCellLongClick(cell: TableCell, v: View): Boolean {
        onCellCopy(cell.text)
        return true
    }

    fun addRows(rows: List<TableRow>) {
        // Example: with 3 cells already present, adding rows of 2 and 4 cells notifies start 3,
        // count 6.
        val start = cells.size
        rows.forEach { row -> cells.addAll(row.cells) }
        notifyItemRangeInserted(start, cells.size - start)
    }

    /**
     * Out-of-range positions fall back to a span of 1.
     */
    fun getSpanSize(position: Int): Int {
        // 合并的单元格占用对应列数
        return cells.getOrNull(position)?.colSpan ?: 1
    }

    override fun getItemCount(): Int = cells.size

    override fun onBindViewHolder(holder: CellVH, position: Int) {
        val cell = cells[position]
        // Holders are recycled, so a placeholder must also reset listeners and description, or it
        // keeps the previous cell's.
        if (cell.isPlaceholder) {
            // 占位单元格清空内容并对无障碍服务隐藏
            holder.itemView.visibility = View.VISIBLE
            holder.text.text = ""
            holder.itemView.contentDescription = null
            holder.itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            holder.itemView.minimumHeight = 0
            holder.itemView.setOnClickListener(null)
            holder.itemView.setOnLongClickListener(null)
            return
        }
        holder.itemView.visibility = View.VISIBLE
        holder.text.text = cell.text
        // Cells with empty text are skipped by accessibility services.
        holder.itemView.importantForAccessibility = if (cell.text.isNotEmpty()) {
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        // Each bind replaces the listener, so it always captures the cell now shown.
        holder.itemView.setOnClickListener { view ->
            handleCellClick(cell, view)
        }
        holder.itemView.setOnLongClickListener { view ->
            handleCellLongClick(cell, view)
        }

        // Spoken as the text, a comma, then the cell's position text.
        holder.itemView.contentDescription = "${cell.text},${cell.getPositionText()}"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellVH {
        val view = LayoutInflater.from(context).inflate(
            ResourceIds.tableCellLayout,
            parent,
            false
        )
        return CellVH(view)
    }

    class CellVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(ViewIds.cellText)
    }

    fun clearCells() {
        cells.clear()
        // Every position is removed at once, so a full refresh is signalled.
        notifyDataSetChanged()
    }
}
