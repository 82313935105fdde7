/*
 * Dialog button handler that closes the dialog and asks the activity's model to delete the file by
 * id. Only if the callback reports success does it show a toast and refresh the adapter; a failure
 * changes nothing.
 */
package net.evnotec.tools.misc

import android.content.DialogInterface
import net.evnotec.tools.R
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.vo.CloudFile

class CloudSpaceActivityShowDeleteDialogClosure(private val activity: CloudSpaceActivity, private val file: CloudFile) : DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface,
        i: Int
    ) {
        di.dismiss()
        activity.model.deleteFile(file.id) { success ->
            if (success) {
                ToastUtils.showShortToast(
                    activity.applicationContext,
                    R.string.delete_success
                )
                activity.adapter.refresh()
            }
        }
    }
}
