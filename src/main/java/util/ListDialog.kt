/*
 * Builds, shows and returns an AlertDialog that lists the items under a title.
 */
package util

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * 列表弹窗：点击一项时回调弹窗和所选下标
 */
fun Context.showListDialog(
    items: List<String>,
    title: String,
    onItemClick: (Dialog, Int) -> Unit
): Dialog {
    // lateinit lets the click lambda refer to the dialog before create assigns it; clicks only
    // come after show, when the dialog is already set.
    lateinit var dialog: AlertDialog
    dialog = AlertDialog.Builder(this)
        .setTitle(title)
        .setItems(items.toTypedArray()) { _, which -> onItemClick(dialog, which) }
        .create()
    dialog.show()
    return dialog
}
