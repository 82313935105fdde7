/*
 * Shows every collected message as a toast on the group-management activity, with no filtering or
 * deduplication.
 */
package net.evnotec.tools.note.ui

import app.util2.ToastUtils

/**
 * Toast消息收集器
 */
class ToastMessageCollector(private val activity: NoteGroupManageActivity) : suspend (String) -> Unit {
    override suspend fun invoke(value: String) {
        ToastUtils.showToast(activity, value)
    }
}
