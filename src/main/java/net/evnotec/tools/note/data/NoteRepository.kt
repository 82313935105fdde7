/*
 * Wraps the note and group calls of ToolsApi into Result values, checking input before any request
 * and unwrapping each HttpResult through handleResponse, which returns the data or throws.
 * runCatching turns those throws into failed Results, and each onFailure logs the error without
 * changing the Result. getNoteListWithOffline merges notes from OfflineNoteStorage with one server
 * page and falls back to the offline notes alone when the server part fails. Group listing adds a
 * default group with id 0 when the server list lacks it.
 */
package net.evnotec.tools.note.data

import com.tencent.mars.xlog.Log
import javax.inject.Inject
import javax.inject.Singleton
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.note.api.dto.NoteDetailDto
import net.evnotec.tools.note.api.dto.NoteGroupDto
import net.evnotec.tools.note.api.dto.NoteListDto
import net.evnotec.tools.note.api.dto.toTimestamp
import net.evnotec.tools.note.model.NoteDisplayItem
import net.evnotec.tools.note.model.toDisplayItem

/**
 * 笔记数据仓库
 */
@Singleton
class NoteRepository @Inject constructor(
    private val toolsApi: ToolsApi,
    private val offlineStorage: OfflineNoteStorage,
) {
    /**
     * The length limits are checked by validateNote and count String.length, so they are UTF-16
     * units, not visible characters.
     */
    companion object {
        private const val DEFAULT_GROUP_ID = 0
        private const val DEFAULT_GROUP_NAME = "默认笔记本"
        const val MAX_TITLE_LENGTH = 20
        const val MAX_CONTENT_LENGTH = 20000
    }

    /**
     * 验证笔记数据
     */
    fun validateNote(title: String, content: String): String? {
        // Checks run in order and return the first message that applies, and null means valid. A
        // whitespace-only title counts as blank. A 21-character title gets the title-length
        // message, and empty content passes because only its length is capped.
        if (title.isBlank()) {
            return "标题不能为空"
        }
        if (title.length > MAX_TITLE_LENGTH) {
            return "标题不能超过 ${MAX_TITLE_LENGTH} 个字符"
        }
        if (content.length > MAX_CONTENT_LENGTH) {
            return "正文不能超过 ${MAX_CONTENT_LENGTH} 个字符"
        }
        return null
    }

    /**
     * 创建笔记
     */
    suspend fun createNote(title: String, content: String, groupId: Int): Result<String> = runCatching {
        // A validation message becomes an IllegalArgumentException before the network call, so the
        // failed Result carries that message as its text.
        validateNote(title, content)?.let { throw IllegalArgumentException(it) }
        val response = toolsApi.createNote(title, content, groupId)
        handleResponse(response)
    }.onFailure {
        Log.e("NoteRepository", "创建笔记失败", it)
    }

    /**
     * 获取笔记详情
     */
    suspend fun getNote(id: Int): Result<NoteDetailDto> = runCatching {
        val response = toolsApi.getNote(id)
        handleResponse(response)
    }.onFailure {
        Log.e("NoteRepository", "获取笔记失败", it)
    }

    /**
     * 获取笔记列表
     */
    suspend fun getNoteList(
        pageNum: Int,
        pageSize: Int,
        groupId: Int? = null,
        keyword: String? = null,
        orderBy: String = "createdAt",
    ): Result<NoteListDto> = runCatching {
        Log.d("NoteRepository", "请求笔记列表 - pageNum: $pageNum, pageSize: $pageSize")
        val response = toolsApi.getNoteList(pageNum, pageSize, groupId, keyword, orderBy)
        Log.d("NoteRepository", "API 响应 - code: ${response.code}, msg: ${response.msg}")
        val result = handleResponse(response)
        Log.d("NoteRepository", "解析成功 - total: ${result.total}, size: ${result.size}")
        // result.result may be null or empty, so the first note is logged only when one exists.
        result.result?.firstOrNull()?.let { firstNote ->
            Log.d(
                "NoteRepository",
                "第一条笔记 - id: ${firstNote.noteId}, createdAt: ${firstNote.createdAt}, updatedAt: ${firstNote.updatedAt}",
            )
        }
        result
    }.onFailure {
        Log.e("NoteRepository", "获取笔记列表失败 - ${it.javaClass.simpleName}: ${it.message}", it)
    }

    /**
     * 获取笔记列表（包含离线笔记）
     */
    suspend fun getNoteListWithOffline(
        pageNum: Int,
        pageSize: Int,
        groupId: Int? = null,
        keyword: String? = null,
        orderBy: String = "createdAt",
    ): Result<List<NoteDisplayItem>> = runCatching {
        // 先获取离线笔记
        val offlineItems = offlineStorage.listOfflineNotes()
            .filter { groupId == null || it.groupId == groupId }
            .map { it.toDisplayItem() }
        // Offline notes are filtered by groupId only, not by keyword. "updatedAt" sorts them by
        // lastModifiedAt and any other orderBy sorts them by createdAt, newest first in both
        // cases.
        val offlineNotes = if (orderBy == "updatedAt") {
            offlineItems.sortedByDescending { it.lastModifiedAt }
        } else {
            offlineItems.sortedByDescending { it.createdAt }
        }

        // 尝试获取服务器笔记
        val serverNotes = try {
            // getNoteList catches its own errors, so a server failure arrives here as null and
            // gives an empty list. The surrounding catch covers exceptions thrown during the
            // conversion below.
            val serverResult = getNoteList(pageNum, pageSize, groupId, keyword, orderBy).getOrNull()
            serverResult?.result?.map { dto ->
                val createdAtTimestamp = dto.createdAt.toTimestamp()
                val updatedAtTimestamp = dto.updatedAt.toTimestamp()
                Log.d(
                    "NoteRepository",
                    "服务器笔记转换 - 标题: ${dto.title}, noteId: ${dto.noteId}, " +
                        "createdAt: ${dto.createdAt} -> $createdAtTimestamp, " +
                        "updatedAt: ${dto.updatedAt} -> $updatedAtTimestamp",
                )
                NoteDisplayItem(
                    id = dto.noteId,
                    title = dto.title,
                    content = dto.content,
                    groupId = dto.groupId,
                    createdAt = createdAtTimestamp,
                    lastModifiedAt = if (updatedAtTimestamp > 0) updatedAtTimestamp else createdAtTimestamp,
                    isOffline = false,
                    null,
                )
            } ?: emptyList()
        } catch (e: Exception) {
            // 加载失败时返回空列表
            Log.w("NoteRepository", "加载服务器笔记失败，仅显示本地笔记", e)
            emptyList()
        }

        // Offline notes always come before server notes, and the combined list is not sorted
        // again. pageNum and pageSize affect only the server part, so every page contains all
        // matching offline notes.
        offlineNotes + serverNotes
    }.onFailure {
        Log.e("NoteRepository", "加载笔记列表失败", it)
    }

    /**
     * 更新笔记
     */
    suspend fun updateNote(noteId: Int, title: String, content: String, groupId: Int): Result<String> = runCatching {
        validateNote(title, content)?.let { throw IllegalArgumentException(it) }
        val response = toolsApi.updateNote(noteId, title, content, groupId)
        handleResponse(response)
    }.onFailure {
        Log.e("NoteRepository", "更新笔记失败", it)
    }

    /**
     * 删除笔记
     */
    suspend fun deleteNote(noteId: Int): Result<String> = runCatching {
        val response = toolsApi.deleteNote(noteId)
        handleResponse(response)
    }.onFailure {
        Log.e("NoteRepository", "删除笔记失败", it)
    }

    /**
     * 创建分组
     */
    suspend fun createNoteGroup(groupName: String): Result<String> = runCatching {
        // A blank name fails without calling the API.
        if (groupName.isBlank()) {
            throw IllegalArgumentException("分组名称不能为空")
        }
        val response = toolsApi.createNoteGroup(groupName)
        handleResponse(response)
    }.onFailure {
        Log.e("NoteRepository", "创建分组失败", it)
    }

    /**
     * 获取分组列表
     */
    suspend fun getNoteGroupList(): Result<List<NoteGroupDto>> = runCatching {
        val response = toolsApi.getNoteGroupList()
        // The list is copied into a mutable list so the default group can be inserted.
        val groups = handleResponse(response).toMutableList()
        // 确保默认分组存在
        if (groups.none { it.groupId == DEFAULT_GROUP_ID }) {
            // Inserting at index 0 places the default group first, with a noteCount of 0 because
            // no count is known for it.
            groups.add(
                0,
                NoteGroupDto(
                    groupId = DEFAULT_GROUP_ID,
                    groupName = DEFAULT_GROUP_NAME,
                    noteCount = 0,
                ),
            )
        }
        groups
    }.onFailure {
        Log.e("NoteRepository", "获取分组列表失败", it)
    }

    /**
     * 获取分组列表（包含默认分组）
     */
    suspend fun getNoteGroupListWithDefault(): Result<List<NoteGroupDto>> = runCatching {
        try {
            // getNoteGroupList already inserts the default group, so the else branch is reached
            // only when that call failed and groups is empty. The result then holds just the
            // default group, which means this method returns a successful Result in both branches.
            val result = getNoteGroupList()
            val groups = result.getOrNull() ?: emptyList()
            // 确保默认分组存在
            if (groups.any { it.groupId == DEFAULT_GROUP_ID }) {
                groups
            } else {
                listOf(NoteGroupDto(DEFAULT_GROUP_ID, DEFAULT_GROUP_NAME, 0)) + groups
            }
        } catch (e: Exception) {
            Log.w("NoteRepository", "加载分组列表失败，返回默认分组", e)
            listOf(NoteGroupDto(DEFAULT_GROUP_ID, DEFAULT_GROUP_NAME, 0))
        }
    }.onFailure {
        Log.e("NoteRepository", "获取分组列表失败", it)
    }

    /**
     * 更新分组
     */
    suspend fun updateNoteGroup(groupId: Int, groupName: String): Result<String> = runCatching {
        if (groupName.isBlank()) {
            throw IllegalArgumentException("分组名称不能为空")
        }
        val response = toolsApi.updateNoteGroup(groupId, groupName)
        handleResponse(response)
    }.onFailure {
        Log.e("NoteRepository", "更新分组失败", it)
    }

    /**
     * 删除分组
     */
    suspend fun deleteNoteGroup(groupId: Int, deleteNotes: Boolean): Result<String> = runCatching {
        // deleteNotes is passed to the server unchanged, and the server decides what happens to
        // the notes in the group.
        val response = toolsApi.deleteNoteGroup(groupId, deleteNotes)
        handleResponse(response)
    }.onFailure {
        Log.e("NoteRepository", "删除分组失败", it)
    }

    /**
     * A successful response must carry non-null data, or an IllegalStateException is thrown. An
     * unsuccessful one throws with the server msg, or a fixed text when msg is null. Every caller
     * calls this inside runCatching, so these throws become failed Results rather than escaping.
     */
    private fun <T> handleResponse(response: HttpResult<T>): T = if (response.isSuccessful()) {
        response.data ?: throw IllegalStateException("响应数据为空")
    } else {
        throw Exception(response.msg ?: "请求失败")
    }
}
