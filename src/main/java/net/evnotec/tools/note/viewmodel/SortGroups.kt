/*
 * Reorders the model's in-memory group list to follow the given ID order and reports failures
 * through its error state.
 */
package net.evnotec.tools.note.viewmodel

import com.tencent.mars.xlog.Log
import kotlinx.coroutines.CoroutineScope

/**
 * 排序分组
 * @param groupIds 分组ID列表
 */
class SortGroups(
    private val groupIds: List<Number>,
    private val model: NoteGroupViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Each ID maps to its list position, and a repeated ID keeps its last position.
            val orderByGroupId = groupIds.mapIndexed { index, groupId -> groupId.toInt() to index }
                .toMap()
            // The sort is stable, so unlisted groups stay at the end in their current order.
            val sorted = model._groups.value.sortedWith(GroupOrderComparator(orderByGroupId))
            // 仅更新本地列表
            model._groups.value = sorted
            Log.i("NoteGroupViewModel", "本地排序已更新（仅内存）")
        } catch (e: Exception) {
            Log.e("NoteGroupViewModel", "更新排序失败", e)
            model._error.value = "更新排序失败：${e.message}"
        }
    }
}
