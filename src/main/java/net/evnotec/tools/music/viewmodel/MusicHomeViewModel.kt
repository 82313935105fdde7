/*
 * Builds the music home screen's state from repository flows: the library's songs are re-sorted
 * off the main thread whenever the library, the saved sort key or the saved sort direction
 * changes, then combined with folders, recent plays, CUE detection results and a refresh flag into
 * one `HomeUiState`. Playlist edits and sort changes are handed to repositories in
 * `viewModelScope` coroutines. A private storage-permission flag starts false, so refreshes and
 * folder loading are skipped until `setStoragePermission(true)` is called. Sorting puts unbound
 * songs first, ordered by natural file name or by a date comparator, and then appends bound songs
 * grouped by their binding key.
 */
package net.evnotec.tools.music.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.mars.xlog.Log
import dagger.hilt.android.lifecycle.HiltViewModel
import app.filter.FilterSettingsRepository
import app.filter.MusicRepository
import app.filter.PlaylistRepository
import app.filter.RecentPlayRepository
import app.filter.RefreshType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.model.Song2 as Song
import app.model.SortDirection
import app.model.SortOrder
import app.state.HomeUiState

@HiltViewModel
class MusicHomeViewModel @Inject constructor(
    private val musicRepository: MusicRepository,
    private val recentPlayRepository: RecentPlayRepository,
    internal val settingsRepository: FilterSettingsRepository,
    private val playlistRepository: PlaylistRepository,
) : ViewModel() {

    /**
     * True while a library refresh runs. It is shared by `setStoragePermission`, `refreshLibrary`
     * and `refreshLibraryLight`, feeds `uiState.isRefreshing`, and makes the two manual refreshes
     * skip instead of overlapping.
     */
    private val refreshing = MutableStateFlow(false)
    /**
     * Folder paths for the filter screen, filled only by `loadFoldersForFilter` and cleared when
     * permission is missing. It is separate from `uiState.folders`, which comes from
     * `getFoldersFlow`.
     */
    private val folders = MutableStateFlow<List<String>>(emptyList())
    /**
     * A plain field, not a flow, so changing it does not update `uiState`. It guards every refresh
     * and folder load.
     */
    private var storagePermissionGranted: Boolean = false

    val folderList: StateFlow<List<String>> = folders.asStateFlow()

    /**
     * Sort order state flow.
     */
    private val sortOrder: StateFlow<SortOrder> = settingsRepository.observeSortKey()
        .stateIn(viewModelScope, SharingStarted.Eagerly, SortOrder.FILE_NAME)
    
    /**
     * Sort direction state flow.
     */
    private val sortDirection: StateFlow<SortDirection> = settingsRepository.observeSortOrder()
        .stateIn(viewModelScope, SharingStarted.Eagerly, SortDirection.ASC)
    
    /**
     * 歌单列表
     */
    val playlists = playlistRepository.observePlaylists()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Because `sortOrder` and `sortDirection` start eagerly with defaults, this emits as soon as
     * `songsFlow` emits. `uiState` reads `sortOrder.value` and `sortDirection.value` directly when
     * it emits, rather than taking them from this combine.
     */
    private val songs = combine(
        musicRepository.songsFlow,
        sortOrder,
        sortDirection
    ) { songList, order, direction ->
        sortSongs(songList, order, direction)
    }.flowOn(Dispatchers.Default)  // 在后台线程执行排序

    /**
     * Combined UI state.
     */
    val uiState: StateFlow<HomeUiState> = combine(
        songs,
        musicRepository.getFoldersFlow(),
        recentPlayRepository.observeRecentPlays(),
        musicRepository.getCueDetectedFlow(),
        refreshing
    ) { songList, folderItems, recents, selected, granted ->
        HomeUiState(
            songs = songList,
            folders = folderItems,
            recentPlays = recents,
            songCount = songList.size,
            folderCount = folderItems.size,
            sortOrder = sortOrder.value,
            sortDirection = sortDirection.value,  // 包含排序方向
            isRefreshing = granted,
            pendingCueFolders = selected,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, HomeUiState())
    
    /**
     * 歌曲排序
     * 
     * 普通歌曲按用户选择的排序方式排序，绑定歌曲分组排序后追加在末尾。
     * 
     * @param songs 原始歌曲列表
     * @param sortOrder 主排序字段
     * @param sortDirection 排序方向（升序/降序）
     * @return 排序后的歌曲列表
     */
    private fun sortSongs(
        songs: List<Song>,
        sortOrder: SortOrder,
        sortDirection: SortDirection
    ): List<Song> {
        // Used only for the timing log below.
        val startTime = System.currentTimeMillis()
        
        // 第一步：分离绑定歌曲和普通歌曲
        val (boundSongs, regularSongs) = songs.partition { it.bindingInfo() != null }
        
        // 2. 对普通歌曲按用户选择的方式排序（DATE_ADDED / FILE_NAME）
        val sortedRegular = when (sortOrder) {
            // Descending order swaps the arguments instead of negating the result. Ascending gives
            // "Track 2" before "Track 10"; descending gives "Track 10" first.
            SortOrder.FILE_NAME -> {
                if (sortDirection == SortDirection.ASC) {
                    // 自然排序（升序）
                    val naturalComparatorAsc: (Song, Song) -> Int = { a, b ->
                        compareNaturalOrder(a.displayName, b.displayName)
                    }
                    regularSongs.sortedWith(naturalComparatorAsc)
                } else {
                    // 自然排序（降序）
                    val naturalComparatorDesc: (Song, Song) -> Int = { a, b ->
                        compareNaturalOrder(b.displayName, a.displayName)
                    }
                    regularSongs.sortedWith(naturalComparatorDesc)
                }
            }
            // Direction only chooses which comparator instance is used. A new comparator is
            // created on each sort.
            SortOrder.DATE_ADDED -> {
                // 按添加时间排序
                if (sortDirection == SortDirection.ASC) {
                    regularSongs.sortedWith(AscendingKeyComparator())
                } else {
                    regularSongs.sortedWith(DescendingKeyComparator())
                }
            }
        }
        
        
        // 3. 绑定歌曲按分组排序
        val groupedByBindingCount = boundSongs.groupBy { song ->
            song.bindingGroupKey()
        }
        
        // `groupBy` keeps keys in the order they first appear in the input, so groups are not
        // sorted against each other, and bound songs ignore `sortDirection`. Example: input
        // [A(g1), R1, B(g2), C(g1)] gives [R1] + sorted(A, C) + [B].
        val finalSorted = sortedRegular + groupedByBindingCount.values.flatMap { group ->
            group.sortedWith(ByBindingCountComparator())
        }
        
        // 合并：普通歌曲在前，绑定歌曲在后
        val result = finalSorted
        
        val elapsed = System.currentTimeMillis() - startTime
        // Logs the elapsed milliseconds, the total input count (bound and unbound) and the sort
        // key.
        Log.i("MusicHomeViewModel", "[性能] 排序耗时: ${elapsed}ms, 歌曲数量: ${songs.size}, 排序方式: $sortOrder")
        
        return result
    }

    /**
     * @param playlistId 歌单 ID
     * @param songId 歌曲 ID
     */
    fun addSongToPlaylist(playlistId: Long, songId: Long) {
        // Fire-and-forget: no result is reported and exceptions are not caught here.
        viewModelScope.launch {
            playlistRepository.addSongToPlaylist(playlistId, songId)
        }
    }
    
    /**
     * @param name 歌单名称
     */
    fun createPlaylist(name: String) {
        viewModelScope.launch {
            val playlistId = playlistRepository.createPlaylist(name)
            // Any id of zero or below counts as failure, and failure is only logged.
            if (playlistId > 0) {
                Log.i("MusicHomeViewModel", "歌单创建成功：$name")
            } else {
                Log.w("MusicHomeViewModel", "歌单创建失败：名称为空或已存在")
            }
        }
    }
    
    /**
     * @param name 歌单名称
     * @param songIds 歌曲 ID 列表
     */
    fun createPlaylistWithSongs(name: String, songIds: List<Long>) {
        viewModelScope.launch {
            val playlistId = playlistRepository.createPlaylist(name)
            if (playlistId > 0) {
                // Songs are added one at a time, each awaited in order. If one add throws, the
                // remaining songs are skipped and no success is logged. An empty `songIds` creates
                // an empty playlist and logs 0.
                songIds.forEach { songId ->
                    playlistRepository.addSongToPlaylist(playlistId, songId)
                }
                Log.i("MusicHomeViewModel", "歌单创建并添加 ${songIds.size} 首歌曲成功：$name")
            } else {
                Log.w("MusicHomeViewModel", "歌单创建失败：名称为空或已存在")
            }
        }
    }
    
    /**
     * @param playlistId 歌单 ID
     */
    fun deletePlaylist(playlistId: Long) {
        viewModelScope.launch {
            playlistRepository.deletePlaylist(playlistId)
        }
    }
    
    /**
     * @param playlistId 歌单 ID
     */
    fun getPlaylistSongs(playlistId: Long) = playlistRepository.observeSongs(playlistId)
    
    /**
     * @param playlistId 歌单 ID
     * @param songId 歌曲 ID
     */
    fun removeSongFromPlaylist(playlistId: Long, songId: Long) {
        viewModelScope.launch {
            playlistRepository.removeSongFromPlaylist(playlistId, songId)
        }
    }
    
    /**
     * @param playlistId 歌单 ID
     * @param newName 新名称
     */
    fun renamePlaylist(playlistId: Long, newName: String) {
        viewModelScope.launch {
            // A false result is not logged.
            val success = playlistRepository.renamePlaylist(playlistId, newName)
            if (success) {
                Log.i("MusicHomeViewModel", "歌单重命名成功")
            }
        }
    }

    /**
     * @param order 新的排序方式
     */
    fun setSortOrder(order: SortOrder) {
        // Compared against the eagerly collected setting, which is `FILE_NAME` until the
        // repository first emits.
        if (order == sortOrder.value) return
        // The list re-sorts only when `observeSortKey` emits a new value, not directly from this
        // call.
        viewModelScope.launch(block = SortOrderUpdater(order, this))
    }
    
    /**
     * @param direction 新的排序方向
     */
    fun setSortDirection(direction: SortDirection) {
        // Same pattern as `setSortOrder`, but against `observeSortDirection`'s eagerly collected
        // value, which starts as `ASC`.
        if (direction == sortDirection.value) return
        viewModelScope.launch(block = SortDirectionUpdater(direction, this))
    }
    
    /**
     * @param granted 是否有存储权限
     */
    fun setStoragePermission(granted: Boolean) {
        // Repeated calls with the same value do nothing, so granting twice does not start a second
        // refresh.
        if (storagePermissionGranted == granted) return
        // Set before the refresh and folder load, so `loadFoldersForFilter` passes its own
        // permission check.
        storagePermissionGranted = granted
        Log.i("MusicHomeViewModel", "Storage permission changed: $granted")
        musicRepository.onStoragePermissionChanged(granted)
        if (granted) {
            // Unlike the manual refreshes, this does not check `refreshing` first. It does set the
            // flag, so manual refreshes requested meanwhile are skipped.
            viewModelScope.launch {
                refreshing.value = true
                try {
                    musicRepository.refreshIfNeeded()
                } catch (throwable: Throwable) {
                    Log.e("MusicHomeViewModel", "Failed to refresh library: ${throwable.message}")
                } finally {
                    refreshing.value = false
                }
            }
            // Runs alongside the refresh coroutine, not after it.
            loadFoldersForFilter()
        } else {
            // An in-flight refresh is not cancelled; its `finally` block clears the flag again
            // when it ends.
            refreshing.value = false
            folders.value = emptyList()
        }
    }
    /**
     * The permission check happens at call time. The `refreshing` check-and-set runs inside the
     * coroutine, which `viewModelScope` starts on the main thread with no suspension between the
     * check and the set, so two main-thread calls cannot both refresh.
     */
    fun refreshLibrary() {
        if (!storagePermissionGranted) {
            Log.w("MusicHomeViewModel", "Skipping refreshLibrary: storage permission not granted")
            // Clears any stale refresh flag left while permission was missing.
            refreshing.value = false
            return
        }
        viewModelScope.launch {
            if (refreshing.value) return@launch
            refreshing.value = true
            try {
                Log.i("MusicHomeViewModel", "Refreshing entire music library")
                // Differs from `refreshLibraryLight` only in the `RefreshType` and the log text.
                musicRepository.refresh(RefreshType.MANUAL)
            } catch (throwable: Throwable) {
                Log.e("MusicHomeViewModel", "Failed to refresh library: ${throwable.message}")
            } finally {
                refreshing.value = false
            }
        }
    }

    /**
     * 轻量级刷新：仅刷新 MediaStore
     */
    fun refreshLibraryLight() {
        if (!storagePermissionGranted) {
            Log.w("MusicHomeViewModel", "Skipping refreshLibraryLight: storage permission not granted")
            refreshing.value = false
            return
        }
        viewModelScope.launch {
            if (refreshing.value) return@launch
            refreshing.value = true
            try {
                Log.i("MusicHomeViewModel", "Refreshing media store only")
                musicRepository.refresh(RefreshType.MEDIASTORE_CHANGED)
            } catch (throwable: Throwable) {
                Log.e("MusicHomeViewModel", "Failed to refresh media store: ${throwable.message}")
            } finally {
                refreshing.value = false
            }
        }
    }

    /**
     * Includes excluded folders and keeps only their paths. On failure, the previous list stays in
     * place.
     */
    fun loadFoldersForFilter() {
        if (!storagePermissionGranted) {
            Log.w("MusicHomeViewModel", "loadFoldersForFilter: storage permission missing")
            folders.value = emptyList()
            return
        }
        viewModelScope.launch {
            runCatching { musicRepository.loadAllFoldersIncludingExcluded().map { it.path } }
                .onSuccess { folders.value = it }
                .onFailure { throwable ->
                    Log.e("MusicHomeViewModel", "Failed to load folders for filter: ${throwable.message}")
                }
        }
    }
}

/**
 * 自然排序比较逻辑
 * 
 * 示例：
 * - "RE01_D1" < "RE02_T1" < ... < "RE09_T1" < "RE10_T1"
 * - "Track 1" < "Track 2" < "Track 10"
 * - "01 - Opening.cue" < "02 - Battle.cue" < "10 - Ending.cue"
 */
private fun compareNaturalOrder(a: String, b: String): Int {
    // Walks both strings with separate indices, because digit runs of different lengths advance
    // each side by a different amount.
    val aLen = a.length
    val bLen = b.length
    var aPos = 0
    var bPos = 0
    
    while (aPos < aLen && bPos < bLen) {
        val aChar = a[aPos]
        val bChar = b[bPos]
        
        // 检测数字段（可能在任何位置）
        val aIsDigit = aChar in '0'..'9'
        val bIsDigit = bChar in '0'..'9'
        
        val aDigitStart = aPos
        val bDigitStart = bPos
        
        // 提取连续数字段
        if (aIsDigit) {
            // The whole run of ASCII digits is consumed, so the next loop pass starts after it.
            while (aPos < aLen && a[aPos] in '0'..'9') aPos++
        }
        if (bIsDigit) {
            while (bPos < bLen && b[bPos] in '0'..'9') bPos++
        }
        
        val aDigitEnd = aPos
        val bDigitEnd = bPos
        
        // 两边都是数字段：数字比较（数字小的在前）
        if (aIsDigit && bIsDigit) {
            // A run outside `Int` range, such as more than ten digits, parses to null and becomes
            // 0. Leading zeros are ignored: "01" and "1" are equal, and the loop continues.
            val aNum = a.substring(aDigitStart, aDigitEnd).toIntOrNull() ?: 0
            val bNum = b.substring(bDigitStart, bDigitEnd).toIntOrNull() ?: 0
            if (aNum != bNum) {
                return aNum.compareTo(bNum)  // 数字小的在前
            }
            // 数字相同，继续比较
            continue
        }
        
        // 一个是数字段，一个是非数字：数字段在前
        if (aIsDigit && !bIsDigit) {
            // A digit run sorts before a non-digit character, so "1a" comes before "a".
            return -1  // a 的数字段在前
        }
        if (!aIsDigit && bIsDigit) {
            return 1   // b 的数字段在前
        }
        
        // 两边都是非数字段：字符比较
        if (aChar != bChar) {
            // Case-sensitive comparison by UTF-16 code, so "B" sorts before "a".
            return aChar.compareTo(bChar)
        }
        aPos++
        bPos++
    }
    
    // Reached when either string runs out. It compares total lengths, not remaining ones: "a1"
    // comes before "a01" because 2 < 3 after their equal numbers, and "ab" comes before "abc".
    return aLen.compareTo(bLen)
}
