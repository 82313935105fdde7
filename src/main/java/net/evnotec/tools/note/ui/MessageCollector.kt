/*
 * A null message does nothing; a non-null one shows a toast first and then asks the view model to
 * reload.
 */
package net.evnotec.tools.note.ui

import app.util2.ToastUtils

/** 收集单次消息用于 Toast 并刷新列表。 */
class MessageCollector(private val activity: NoteListActivity) : suspend (String?) -> Unit {
    override suspend fun invoke(message: String?) {
        message?.let {
            ToastUtils.show(activity, it)
            activity.viewModel.refresh()
        }
    }
}
