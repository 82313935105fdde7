/*
 * Shows the full text of a single table cell received as a Parcelable intent extra, using the
 * cell's position text as the title. The extra is read with the typed API on Android 13 and above
 * and with the deprecated call below that. A missing cell closes the screen at once.
 */
package net.evnotec.tools.read.document.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import net.evnotec.tools.databinding.ActivityTableCellBinding
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import app.util2.AccessibilityHelper
import resources.R
import table.TableCell

class TableCellActivity : DisplayHomeAsUpActivity() {

    private lateinit var binding: ActivityTableCellBinding

    companion object {
        fun createIntent(context: Context, cell: TableCell): Intent {
            return Intent(context, TableCellActivity::class.java).apply {
                putExtra("extra_table_cell", cell)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTableCellBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val cell = if (AccessibilityHelper.isTiramisuOrAbove()) {
            this.intent.getParcelableExtra("extra_table_cell", TableCell::class.java)
        } else {
            @Suppress("DEPRECATION")
            this.intent.getParcelableExtra<TableCell>("extra_table_cell")
        }
        if (cell == null) {
            finish()
            return
        }
        setTitle(cell.getPositionText())
        // Blank cell text shows a placeholder string instead of an empty view.
        binding.cellText.text = cell.text.ifBlank { getString(R.string.document_table_cell_empty) }
    }
}
