/*
 * Cancel button of the blacklist dialog; it only closes the dialog.
 */
package net.evnotec.tools.forum

import android.content.DialogInterface

/**
 * 加入到黑名单取消点击监听器
 */
object BaseThreadDetailsActivityShowAddToBlackListDialogClosure2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
