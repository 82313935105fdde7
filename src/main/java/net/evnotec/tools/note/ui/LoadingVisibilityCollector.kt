/*
 * Maps a loading flag onto the list screen's progress bar, using GONE so it frees its layout
 * space.
 */
package net.evnotec.tools.note.ui

import android.view.View

/** 收集加载状态并切换进度条。 */
class LoadingVisibilityCollector(private val activity: NoteListActivity) : suspend (Boolean) -> Unit {
    override suspend fun invoke(visible: Boolean) {
        activity.binding.progressBar.visibility =
            if (visible) View.VISIBLE else View.GONE
    }
}
