package net.evnotec.tools.view

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog

class ListItemDialogBuilder(context: Context) : AlertDialog.Builder(context) {
    /**
     * Dividers are removed so the items appear as a plain list.
     */
    private val listView = ListView(context).apply { setDivider(null) }

    fun addItems(items: Array<String>): ListItemDialogBuilder {
        // addItems must be called before the dialog is created, or the dialog has no list view.
        listView.adapter = ArrayAdapter(listView.context, android.R.layout.simple_list_item_1, android.R.id.text1, items)
        setView(listView)
        return this
    }

    override fun setTitle(titleId: Int): ListItemDialogBuilder {
        super.setTitle(titleId)
        return this
    }

    override fun setPositiveButton(textId: Int, listener: android.content.DialogInterface.OnClickListener?): ListItemDialogBuilder {
        super.setPositiveButton(textId, listener)
        return this
    }

    fun setOnItemClickListener(clicked: (dialog: AlertDialog, index: Int) -> Unit): AlertDialog {
        // The dialog is created first so the item listener can capture it and the caller can
        // dismiss it on click.
        val dialog = create()
        listView.setOnItemClickListener { _, _, position, _ ->
            clicked(dialog, position)
        }
        return dialog
    }
}
