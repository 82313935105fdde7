/*
 * Shows the progress bar while the collected flag is true and removes it from layout when false.
 */
package net.evnotec.tools.note.ui

import android.view.View

/**
 * 加载状态收集器
 */
class GroupLoadingCollector(private val activity: NoteGroupManageActivity) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        activity.binding.progressBar.visibility = if (value) View.VISIBLE else View.GONE
    }
}
