/*
 * Null messages are ignored; each non-null message is shown as a toast and then triggers a reload
 * of the groups.
 */
package net.evnotec.tools.note.ui

import app.util2.ToastUtils

/**
 * 消息提示并刷新收集器
 */
class ShowMessageAndRefreshCollector(private val activity: NoteGroupManageActivity) : suspend (String?) -> Unit {
    override suspend fun invoke(value: String?) {
        value?.let {
            ToastUtils.showToast(activity, it)
            activity.viewModel.loadGroups()
        }
    }
}
