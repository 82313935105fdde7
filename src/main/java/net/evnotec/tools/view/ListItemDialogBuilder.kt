/*
 * Builds an AlertDialog that shows a plain string list and reports the tapped position. Call
 * addItems and the setters first, then setOnItemClickListener, which creates and returns the
 * dialog without showing it.
 */
package net.evnotec.tools.view

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog

class ListItemDialogBuilder(context: Context) : AlertDialog.Builder(context) {
    private val listView = ListView(context).apply { setDivider(null) }

    fun addItems(items: Array<String>): ListItemDialogBuilder {
        // Each call replaces the adapter, so only the last items array is shown.
        listView.adapter = ArrayAdapter(listView.context, android.R.layout.simple_list_item_1, android.R.id.text1, items)
        setView(listView)
        return this
    }

    // Chained setters keep this builder's type, so setOnItemClickListener can follow them.
    override fun setTitle(titleId: Int): ListItemDialogBuilder = apply { super.setTitle(titleId) }

    override fun setTitle(title: CharSequence?): ListItemDialogBuilder = apply { super.setTitle(title) }

    override fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?): ListItemDialogBuilder =
        apply { super.setPositiveButton(textId, listener) }

    fun setOnItemClickListener(clicked: (dialog: AlertDialog, index: Int) -> Unit): AlertDialog {
        // The dialog is built here so that the click lambda can hand it to the caller, for example
        // to dismiss it.
        val dialog = create()
        listView.setOnItemClickListener { _, _, position, _ ->
            clicked(dialog, position)
        }
        return dialog
    }
}
