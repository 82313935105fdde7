/*
 * Pushes each display list into the note adapter, shows exactly one of the empty-state layout or
 * the recycler view, then logs offline versus server counts.
 */
package net.evnotec.tools.note.ui

import android.view.View
import com.tencent.mars.xlog.Log
import net.evnotec.tools.note.model.NoteDisplayItem

/** 更新适配器并切换空状态/列表可见性。 */
class NoteListUpdater(private val activity: NoteListActivity) : suspend (List<NoteDisplayItem>) -> Unit {
    override suspend fun invoke(items: List<NoteDisplayItem>) {
        activity.noteAdapter.submitList(items)
        if (items.isEmpty()) {
            activity.binding.llEmptyNotes.visibility = View.VISIBLE
            activity.binding.recyclerView.visibility = View.GONE
        } else {
            activity.binding.llEmptyNotes.visibility = View.GONE
            activity.binding.recyclerView.visibility = View.VISIBLE
        }
        // Every item falls into exactly one of the two counts, so five items with two offline log
        // 2 local and 3 server.
        val offlineCount = items.count { it.isOffline }
        val serverCount = if (items.isNotEmpty()) items.count { !it.isOffline } else 0
        Log.d("NoteListActivity", "显示笔记列表: 本地 $offlineCount 条, 服务器 $serverCount 条")
    }
}
