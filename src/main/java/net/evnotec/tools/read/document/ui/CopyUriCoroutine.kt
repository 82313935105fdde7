/*
 * Wraps one upload call on the activity as an invokable step, passing the name, Uri and size and
 * showing each progress value in the loading dialog.
 */
package net.evnotec.tools.read.document.ui

import android.net.Uri
import kotlin.jvm.internal.Ref
import resources.ResourceIds3

/**
 * 处理 Uri 文件并在加载框中显示进度的协程段。
 */
internal class CopyUriCoroutine(
    private val activity: DocumentParseListActivity,
    private val name: String,
    private val uri: Uri,
    private val size: Ref.LongRef
) {
    operator fun invoke(): Boolean {
        // size.element is read at invoke time, so a value stored into the Ref after construction
        // is used.
        return activity.callPutFileWithProgress(name, uri, size.element) { progress ->
            activity.runOnUiThread {
                activity.callGetLoadingDialog()?.setText(activity.getString(ResourceIds3.parseProgressTip, progress))
            }
        }
    }
}
