/*
 * Applies each emitted group list to the management screen: it replaces the activity's shared
 * groups list, submits a copy to the adapter, and swaps the empty layout against the recycler
 * view.
 */
package net.evnotec.tools.note.ui

import android.view.View
import net.evnotec.tools.note.api.dto.NoteGroupDto

/**
 * 分组列表收集器
 */
class GroupListCollector(private val activity: NoteGroupManageActivity) : suspend (List<NoteGroupDto>) -> Unit {
    override suspend fun invoke(value: List<NoteGroupDto>) {
        activity.groups.clear()
        activity.groups.addAll(value)
        // toList() hands over a separate copy, so later changes to activity.groups do not alter
        // the submitted list.
        activity.groupAdapter.submitList(value.toList())

        // 更新空状态显示
        val isEmpty = value.isEmpty()
        // Empty list shows the empty layout and hides the list; any groups reverse this.
        activity.binding.layoutEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        activity.binding.rvGroups.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
