/*
 * Validates a new group name, then renames the group through the repository and reloads the list
 * on success. Rejected input and failures are written to the model's error state. The finally
 * block resets the loading flag on every exit path, including the early returns.
 */
package net.evnotec.tools.note.viewmodel

import com.tencent.mars.xlog.Log
import kotlinx.coroutines.CoroutineScope

/**
 * 更新分组名称
 * @param groupId 分组ID
 * @param name 新的分组名称
 */
class UpdateGroupName(
    private val groupId: Int,
    private val model: NoteGroupViewModel,
    private val name: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 0 是默认分组，不允许编辑
            if (groupId == 0) {
                model._error.value = "默认笔记本不可编辑"
                return
            }
            model._loading.value = true
            model._error.value = null

            if (name.isBlank()) {
                model._error.value = "分组名称不能为空"
                return
            }

            // 检查名称是否重复
            val exists = model._groups.value.any { it.groupName == name && it.groupId != groupId }
            if (exists) {
                model._error.value = "分组名称已存在"
                return
            }

            val result = model.repository.updateNoteGroup(groupId, name)
            // On success the list is reloaded before the success message is emitted.
            result.fold(
                onSuccess = {
                    // 更新成功，重新加载分组列表
                    model.loadGroups()
                    model._messages.emit("更新成功")
                },
                onFailure = { e ->
                    Log.e("NoteGroupViewModel", "更新分组失败", e)
                    model._error.value = "更新失败：${e.message}"
                }
            )
        } catch (e: Exception) {
            Log.e("NoteGroupViewModel", "更新分组失败", e)
            model._error.value = "更新失败：${e.message}"
        } finally {
            model._loading.value = false
        }
    }
}
