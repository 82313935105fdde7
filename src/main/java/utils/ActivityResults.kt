/*
 * Splits an HttpResult into success and failure callbacks, and shows a titled list dialog that
 * reports the picked index.
 */
package utils

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import net.evnotec.tools.network.bean.HttpResult

/**
 * 处理工具后台的返回：code 0 且有数据时交给 onSuccess，否则把 code 与提示交给 onFailure
 * （没有返回时 code 为 -1）。
 */
fun <T> Activity.handleHttpResult(
    result: HttpResult<T>?,
    onSuccess: (T) -> Unit,
    onFailure: (Int, String) -> Unit,
) {
    val data = result?.data
    // Success needs both code 0 and data; code 0 with null data goes to onFailure with code 0.
    if (result != null && result.code == 0 && data != null) onSuccess(data)
    else onFailure(result?.code ?: -1, result?.msg ?: "")
}

/** 标题加一列选项的对话框；点选一项时把对话框与序号交给 onClick。 */
fun Activity.showListDialog(items: List<String>, title: String, onClick: (Dialog, Int) -> Unit): Dialog {
    // The DialogInterface passed to the click is this AlertDialog, which is a Dialog, so the cast
    // holds.
    val dialog = AlertDialog.Builder(this)
        .setTitle(title)
        .setItems(items.toTypedArray()) { d, which -> onClick(d as Dialog, which) }
        .create()
    dialog.show()
    return dialog
}
