/*
 * Holds the note group list for a screen and runs create, delete, load, rename and reorder
 * requests against NoteRepository in viewModelScope. Each operation launches its own coroutine,
 * which toggles the shared loading flag, writes user-facing text to the error state on failure,
 * and emits a one-off message on success. Create and delete refresh the list by calling
 * loadGroups, which replaces the groups state with the repository result. Rename and reorder hand
 * their coroutine bodies to separate block objects that receive this view model.
 */
package net.evnotec.tools.note.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.mars.xlog.Log
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.evnotec.tools.note.api.dto.NoteGroupDto
import net.evnotec.tools.note.data.NoteRepository

/**
 * 小记分组管理ViewModel
 * 
 * 负责分组的创建、重命名、删除、排序等功能
 */
@HiltViewModel
class NoteGroupViewModel @Inject constructor(
    internal val repository: NoteRepository
) : ViewModel() {
    
    // 分组列表状态
    internal val _groups = MutableStateFlow<List<NoteGroupDto>>(emptyList())
    /**
     * The mutable backing flows are internal, so other code in the module can write them, while
     * the UI collects these read-only views.
     */
    val groups: StateFlow<List<NoteGroupDto>> = _groups.asStateFlow()
    
    // 加载状态
    internal val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()
    
    // 错误状态
    internal val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    
    // 成功消息
    internal val _messages = MutableSharedFlow<String>()
    /**
     * This flow has no replay or buffer, so emit waits for active collectors, and a message sent
     * while nothing is collecting is lost.
     */
    val messages: SharedFlow<String> = _messages.asSharedFlow()
    
    init {
        // The list is fetched as soon as the view model is created, without the UI asking for it.
        loadGroups()
    }
    
    /**
     * 清除错误状态
     */
    fun clearError() {
        _error.value = null
    }
    
    /**
     * 创建分组
     */
    fun createGroup(groupName: String) {
        viewModelScope.launch {
            try {
                // Loading is raised before validation, and the early returns below still pass
                // through finally, which lowers it again.
                _loading.value = true
                _error.value = null
                
                if (groupName.isBlank()) {
                    _error.value = "分组名称不能为空"
                    return@launch
                }
                
                // 检查分组名称是否已存在
                if (_groups.value.any { it.groupName == groupName }) {
                    _error.value = "分组名称已存在"
                    return@launch
                }
                
                val result = repository.createNoteGroup(groupName)
                
                if (result.isSuccess) {
                    // 重新加载分组列表
                    loadGroups()
                    _messages.emit("创建成功")
                } else {
                    result.exceptionOrNull()?.let { throwable ->
                        Log.e("NoteGroupViewModel", "创建分组失败", throwable)
                        _error.value = "创建失败：${throwable.message}"
                    }
                }
                
            } catch (e: Exception) {
                Log.e("NoteGroupViewModel", "创建分组失败", e)
                _error.value = "创建失败：${e.message}"
            } finally {
                _loading.value = false
            }
        }
    }
    
    /**
     * 删除分组
     */
    fun deleteGroup(groupId: Int, deleteNotes: Boolean) {
        viewModelScope.launch {
            try {
                // Id 0 is rejected before loading is raised, so a refused call never toggles the
                // loading flag.
                if (groupId == 0) {
                    _error.value = "默认笔记本不可删除"
                    return@launch
                }
                
                _loading.value = true
                _error.value = null
                
                val result = repository.deleteNoteGroup(groupId, deleteNotes)
                
                if (result.isSuccess) {
                    // 重新加载分组列表
                    loadGroups()
                    _messages.emit("删除成功")
                } else {
                    result.exceptionOrNull()?.let { throwable ->
                        Log.e("NoteGroupViewModel", "删除分组失败", throwable)
                        _error.value = "删除失败：${throwable.message}"
                    }
                }
                
            } catch (e: Exception) {
                Log.e("NoteGroupViewModel", "删除分组失败", e)
                _error.value = "删除失败：${e.message}"
            } finally {
                _loading.value = false
            }
        }
    }
    
    /**
     * 加载分组列表
     */
    fun loadGroups() {
        viewModelScope.launch {
            try {
                _loading.value = true
                
                val result = repository.getNoteGroupListWithDefault()

                if (result.isSuccess) {
                    val groupList = result.getOrThrow()
                    _groups.value = groupList
                    Log.i("NoteGroupViewModel", "加载分组列表成功: ${groupList.size} 个分组")
                }

                // On failure the groups state is left unchanged, so a previously loaded list stays
                // visible alongside the error text.
                result.exceptionOrNull()?.let { throwable ->
                    Log.e("NoteGroupViewModel", "加载分组列表失败", throwable)
                    _error.value = "网络异常，仅显示默认分组"
                }
                
            } catch (e: Exception) {
                Log.e("NoteGroupViewModel", "加载分组列表失败", e)
                _error.value = "网络异常，仅显示默认分组"
            } finally {
                _loading.value = false
            }
        }
    }
    
    /**
     * 重命名分组
     */
    fun renameGroup(groupId: Int, newName: String) {
        // Unlike createGroup, no blank or duplicate check runs here before the block is launched.
        viewModelScope.launch(block = UpdateGroupName(groupId, this@NoteGroupViewModel, newName))
    }
    
    /**
     * 分组排序
     */
    fun reorderGroups(newOrder: List<NoteGroupDto>) {
        // Only the ids are passed, in newOrder's sequence, so groups with ids 3, 0 and 5
        // rearranged to 5, 3, 0 give the block [5, 3, 0].
        viewModelScope.launch(block = SortGroups(newOrder.map { it.groupId }, this@NoteGroupViewModel))
    }
}
