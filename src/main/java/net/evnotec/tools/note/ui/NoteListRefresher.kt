/*
 * Forwards each emitted group list unchanged to the activity's chip renderer and keeps no state of
 * its own.
 */
package net.evnotec.tools.note.ui

import net.evnotec.tools.note.api.dto.NoteGroupDto

/** 将列表交给活动刷新分组标签。 */
class NoteListRefresher(private val activity: NoteListActivity) : suspend (List<NoteGroupDto>) -> Unit {
    override suspend fun invoke(items: List<NoteGroupDto>) {
        activity.renderGroupChips(items)
    }
}
