/*
 * Keeps the state of a note list screen (group filter, search keyword, sort field, loaded notes,
 * note groups, paging and loading flags, a one-shot message) as StateFlows for the UI. Any filter
 * setter that changes a value calls refresh, which reloads the groups, cancels the running list
 * job and fetches page 1. loadMore fetches the next page and appends it. fetchNotes picks the
 * repository's merged offline-plus-server list for an unfiltered first page and plain server
 * paging otherwise. A generation counter makes sure only the newest list job clears the loading
 * flags.
 */
package net.evnotec.tools.note.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.mars.xlog.Log
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext
import net.evnotec.tools.note.api.dto.toTimestamp
import net.evnotec.tools.note.data.NoteRepository
import net.evnotec.tools.note.data.OfflineNoteStorage
import net.evnotec.tools.note.model.NoteDisplayItem
import net.evnotec.tools.note.api.dto.NoteGroupDto

/**
 * 笔记列表 ViewModel
 *
 * 支持离线笔记：第一页且无关键词时，列表包含本地离线笔记和服务器笔记；
 * 有关键词搜索或加载更多时，直接查询服务器。
 */
@HiltViewModel
class NoteListViewModel @Inject constructor(
    private val repository: NoteRepository,
    private val offlineStorage: OfflineNoteStorage
) : ViewModel() {

    // 响应式 StateFlow
    private val _groupIdFlow = MutableStateFlow<Int?>(null)
    val groupIdFlow = _groupIdFlow.asStateFlow()
    
    private val _keywordFlow = MutableStateFlow("")
    val keywordFlow = _keywordFlow.asStateFlow()
    
    /**
     * Sort field, passed unchanged as orderBy to both repository list calls.
     */
    private val _orderByFlow = MutableStateFlow("createdAt")
    val orderByFlow = _orderByFlow.asStateFlow()
    
    private val _notesFlow = MutableStateFlow<List<NoteDisplayItem>>(emptyList())
    val notesFlow = _notesFlow.asStateFlow()
    
    private val _groupsFlow = MutableStateFlow<List<NoteGroupDto>>(emptyList())
    val groupsFlow = _groupsFlow.asStateFlow()
    
    private val _loadingFlow = MutableStateFlow(false)
    val loadingFlow = _loadingFlow.asStateFlow()
    
    private val _refreshingFlow = MutableStateFlow(false)
    val refreshingFlow = _refreshingFlow.asStateFlow()
    
    private val _messageFlow = MutableStateFlow<String?>(null)
    val messageFlow = _messageFlow.asStateFlow()
    
    // 分页内部状态（不需要暴露给 UI）
    private var currentPage = 1
    /**
     * Page size sent to the server; on the merged first page it is also the threshold for deciding
     * whether more pages exist.
     */
    private val pageSize = 20
    /**
     * Holds the latest list load; refresh cancels it, while loadMore replaces it without
     * cancelling anything.
     */
    private var listJob: Job? = null
    /**
     * Incremented by every refresh and loadMore; each job captures its value so a superseded job's
     * finally block leaves the flags alone. Example: refresh gen 1 is cancelled by refresh gen 2,
     * and gen 1's finally sees 1 != 2 and leaves loading true for gen 2.
     */
    private var listGeneration = 0
    
    /**
     * Starts true so the first loadMore is not blocked before any page has arrived.
     */
    private val _hasMoreFlow = MutableStateFlow(true)
    val hasMoreFlow = _hasMoreFlow.asStateFlow()

    private val _totalCountFlow = MutableStateFlow(0)
    val totalCountFlow = _totalCountFlow.asStateFlow()
    
    companion object
    
    /**
     * Reloads only when the value actually changes, so repeated calls with the same group trigger
     * no fetch.
     */
    fun setGroupId(groupId: Int?) {
        if (_groupIdFlow.value != groupId) {
            _groupIdFlow.value = groupId
            refresh()
        }
    }
    
    fun setKeyword(keyword: String) {
        if (_keywordFlow.value != keyword) {
            _keywordFlow.value = keyword
            refresh()
        }
    }

    fun clearKeyword() {
        if (_keywordFlow.value.isNotEmpty()) {
            _keywordFlow.value = ""
            refresh()
        }
    }
    
    /**
     * 排序字段：createdAt / updatedAt
     */
    fun setOrderBy(orderBy: String, refresh: Boolean = true) {
        // With refresh = false the new field is only stored and takes effect on the next fetch.
        if (_orderByFlow.value == orderBy) {
            return
        }
        _orderByFlow.value = orderBy
        if (refresh) {
            refresh()
        }
    }
    
    /**
     * 清除消息（重置动作）
     */
    fun clearMessage() {
        _messageFlow.value = null
    }
    
    /**
     * 构造函数：自动加载分组列表
     */
    init {
        // Only groups are loaded here; the note list stays empty until refresh runs, directly or
        // through a setter.
        loadGroups()
    }
    
    /**
     * 删除笔记（包括本地离线笔记和服务器笔记）
     */
    fun deleteNote(note: NoteDisplayItem) {
        viewModelScope.launch {
            _loadingFlow.value = true
            try {
                val fileName = note.fileName
                // Offline notes with a file name are removed from local storage, anything else is
                // deleted on the server by id; a false result from storage becomes an exception so
                // it reaches the failure message below.
                if (note.isOffline && !fileName.isNullOrBlank()) {
                    val deleted = offlineStorage.deleteOfflineNote(fileName)
                    if (!deleted) {
                        throw IllegalStateException("无法删除本地文件：$fileName")
                    }
                } else {
                    repository.deleteNote(note.id).getOrThrow()
                }
                // refresh runs only after a successful delete; it starts its own job, so the
                // message is set before the reloaded list arrives.
                refresh()
                _messageFlow.value = "已删除"
            } catch (throwable: Exception) {
                Log.e("NoteListView Model", "删除笔记失败", throwable)
                _messageFlow.value = "删除失败：${throwable.message}"
            } finally {
                _loadingFlow.value = false
            }
        }
    }
    
    /**
     * 加载分组列表
     */
    private fun loadGroups() {
        viewModelScope.launch {
            try {
                // A failure is only logged, so groupsFlow keeps whatever list it held before.
                repository.getNoteGroupListWithDefault()
                    .onSuccess { groups ->
                        _groupsFlow.value = groups
                        Log.i("NoteListViewModel", "加载分组列表成功: ${groups.size} 个分组")
                    }
                    .onFailure { error ->
                        Log.e("NoteListViewModel", "加载分组列表失败", error)
                    }
            } catch (error: Exception) {
                Log.e("NoteListViewModel", "加载分组列表失败", error)
            }
        }
    }
    
    /**
     * 加载更多
     */
    fun loadMore() {
        // Skips while any load is running (refresh also sets loading) or when the last page
        // reported no more data.
        if (_loadingFlow.value || !_hasMoreFlow.value) return
        
        val generation = ++listGeneration
        listJob = viewModelScope.launch {
            _loadingFlow.value = true
            try {
                val trimmedKeyword = _keywordFlow.value.takeIf { it.isNotBlank() }
                // Always page 2 or later, so fetchNotes takes the server-only branch even without
                // a keyword.
                fetchNotes(currentPage + 1, trimmedKeyword, true)
            } catch (error: Exception) {
                // Cancellation is rethrown so a superseded job ends silently instead of showing an
                // error message.
                if (error is CancellationException) throw error
                Log.e("NoteListViewModel", "加载更多失败", error)
                _messageFlow.value = "加载失败：${error.message}"
            } finally {
                if (generation == listGeneration) {
                    _loadingFlow.value = false
                }
            }
        }
    }
    
    /**
     * 刷新
     */
    fun refresh() {
        // 刷新分组列表
        loadGroups()
        
        // Also cancels an in-flight loadMore, since that job is stored in listJob too.
        listJob?.cancel()
        val generation = ++listGeneration
        listJob = viewModelScope.launch {
            _refreshingFlow.value = true
            _loadingFlow.value = true
            currentPage = 1
            _hasMoreFlow.value = true
            try {
                // A blank keyword becomes null, which sends page 1 to the merged
                // offline-plus-server branch.
                val trimmedKeyword = _keywordFlow.value.takeIf { it.isNotBlank() }
                fetchNotes(page = 1, keyword = trimmedKeyword, isLoadMore = false)
            } catch (error: Exception) {
                if (error is CancellationException) throw error
                Log.e("NoteListViewModel", "刷新失败", error)
                _messageFlow.value = "刷新失败：${error.message}"
            } finally {
                if (generation == listGeneration) {
                    _refreshingFlow.value = false
                    _loadingFlow.value = false
                }
            }
        }
    }

    /**
     * Failures from either repository call are rethrown through onFailure, so the calling job's
     * catch block turns them into the user message.
     */
    private suspend fun fetchNotes(page: Int, keyword: String?, isLoadMore: Boolean) {
        // 如果没有关键词搜索且是第一页，从 Repository 获取（含离线笔记）
        // 否则直接查询服务器
        if (page == 1 && (keyword.isNullOrBlank())) {
            repository.getNoteListWithOffline(
                pageNum = page,
                pageSize = pageSize,
                groupId = _groupIdFlow.value,
                keyword = null,
                orderBy = _orderByFlow.value
            ).onSuccess { dedupNotes ->
                // The repository turns a cancelled server fetch into a list of offline notes only;
                // a cancelled (superseded) load stops here instead of showing it.
                coroutineContext.ensureActive()
                // The first page replaces the whole list; isLoadMore is not consulted on this
                // branch.
                _notesFlow.value = dedupNotes
                currentPage = page
                // hasMore counts server items only, and the total includes offline ones. Example:
                // 20 server plus 3 offline gives hasMore true (20 >= 20) and total 23; 12 server
                // items give hasMore false.
                val serverCount = dedupNotes.count { !it.isOffline }
                val offlineCount = dedupNotes.count { it.isOffline }
                // hasMore 看服务器这一页返回数量
                _hasMoreFlow.value = serverCount >= pageSize
                // total 以列表大小表示
                _totalCountFlow.value = dedupNotes.size
                Log.i("NoteListViewModel", "加载笔记列表成功: 本地 $offlineCount 条, 服务器 $serverCount 条")
            }.onFailure { throwable ->
                throw throwable
            }
        } else {
            // 有关键词搜索或非第一页，直接从服务器查询
            repository.getNoteList(
                pageNum = page,
                pageSize = pageSize,
                groupId = _groupIdFlow.value,
                keyword = keyword,
                orderBy = _orderByFlow.value
            ).onSuccess { pageInfo ->
                val dtos = pageInfo.result
                val items = dtos.map {
                    // lastModifiedAt falls back to the creation time when the update timestamp is
                    // not positive.
                    val created = it.createdAt.toTimestamp()
                    val updated = it.updatedAt.toTimestamp()
                    NoteDisplayItem(
                        id = it.noteId,
                        title = it.title,
                        content = it.content,
                        groupId = it.groupId,
                        createdAt = created,
                        lastModifiedAt = if (updated > 0) updated else created,
                        isOffline = false,
                        fileName = null
                    )
                }
                // Load-more appends to the current list; otherwise the page replaces it.
                _notesFlow.value = if (isLoadMore) _notesFlow.value + items else items
                // The page number comes from the server's response rather than the requested page,
                // and the next loadMore builds on it.
                currentPage = pageInfo.pageNum
                // A page count of 0 is replaced by the current page, which makes hasMore false.
                // Example: pageNum 2 with pages 5 gives true, while pageNum 2 with pages 0 gives 2
                // < 2, which is false.
                val totalPages = if (pageInfo.pages > 0) pageInfo.pages else pageInfo.pageNum
                _hasMoreFlow.value = currentPage < totalPages
                // The Long total is capped at Int.MAX_VALUE before the Int conversion so a huge
                // count cannot wrap to a negative number.
                _totalCountFlow.value = pageInfo.total.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            }.onFailure { throwable ->
                throw throwable
            }
        }
    }
}
