package net.evnotec.tools.note.ui

import net.evnotec.tools.note.model.NoteDisplayItem

/** 将列表交给活动刷新分组标签。 */
class NoteListRefresher(private val activity: NoteListActivity) {
    /**
     * Passes the full list unchanged, so the group chips are rebuilt from every item.
     */
    suspend operator fun invoke(items: List<NoteDisplayItem>) {
        activity.renderGroupChips(items)
    }
}
