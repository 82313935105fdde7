/*
 * Keeps an in-memory song list and an album-grouped folder list, built by merging a MediaStore
 * scan, CUE track rows read through CueSongDao and SAF folder scans, and exposes both as state
 * flows. Every scan is gated on a permission flag set by onStoragePermissionChanged plus a live
 * runtime audio-permission check, so a grant must be reported before any refresh produces data.
 * Refreshes come from callers, from a debounced MediaStore content observer and from a collector
 * of filter-setting changes. A refresh requested while another is running is parked in a pending
 * slot and replayed afterwards. refreshWithCueDetection is the path that writes CUE tracks to the
 * database, and later refresh calls read them back.
 */
package app.filter

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import app.core.CueSongDao
import app.db.entity.toCueSongEntity
import app.db.entity.toSong
import app.model.Folder
import app.model.Song2
import app.saf.SafMusicScanner
import app.scanner.MediaStoreScanner
import app.scanner.ScanResult
import app.scanner.SongFilters
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class MusicRepository(
    private val context: Context,
    private val scanner: MediaStoreScanner,
    private val safMusicScanner: SafMusicScanner,
    private val settingsRepository: FilterSettingsRepository,
    private val cueSongDao: CueSongDao
) {

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * SupervisorJob keeps one failing child, such as an auto-refresh or the settings collector,
     * from cancelling the scope and its other children.
     */
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher)

    /**
     * Written together with foldersState in publishSongs so both always describe the same list;
     * cleared when permission is revoked.
     */
    internal val songsState = MutableStateFlow<List<Song2>>(emptyList())
    private val foldersState = MutableStateFlow<List<Folder>>(emptyList())
    /**
     * Replaced, not merged, with the pending CUE folders of the latest MediaStore scan result.
     */
    private val cueDetectedFolders = MutableStateFlow<Set<String>>(emptySet())
    private val contentResolver = context.contentResolver
    /**
     * Lazy, so the thread is only started when the first observer is registered; observer
     * callbacks run on its looper instead of the main thread.
     */
    private val scanThread by lazy {
        HandlerThread("MusicRepositoryScan").apply { start() }
    }
    private val observerHandler by lazy { Handler(scanThread.looper) }
    private var contentObserver: ContentObserver? = null
    /**
     * Set only by onStoragePermissionChanged; hasStoragePermission also rechecks the runtime
     * permission each time.
     */
    @Volatile
    private var storagePermissionGranted = false
    @Volatile
    private var observerRegistered = false
    @Volatile
    private var filterObserving = false
    private var autoRefreshJob: Job? = null
    /**
     * Becomes true after a successful refresh; refreshIfNeeded uses it with a non-empty list to
     * skip scanning.
     */
    @Volatile
    private var hasLoaded = false
    @Volatile
    private var isScanning = false  // 防止重复扫描
    /**
     * Holds only the latest request skipped during a scan: if MANUAL and then CUE_DETECT arrive
     * while scanning, only CUE_DETECT is replayed.
     */
    @Volatile
    private var pendingRefreshType: RefreshType? = null

    /**
     * On API 33 and above the granular READ_MEDIA_AUDIO permission applies; older versions use
     * READ_EXTERNAL_STORAGE.
     */
    private fun hasAudioPermission(): Boolean {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun getFoldersFlow(): Flow<List<Folder>> = foldersState

    val songsFlow: Flow<List<Song2>> get() = songsState

    fun getCueDetectedFlow(): Flow<Set<String>> = cueDetectedFolders

    fun isStorageGranted(): Boolean = hasStoragePermission()

    /**
     * Returns album groups that still contain excluded folders. The cache path can include CUE and
     * SAF songs, while the fallback scan covers MediaStore only; both keep the minimum-duration
     * filter.
     */
    suspend fun loadAllFoldersIncludingExcluded(): List<Folder> = withContext(ioDispatcher) {
        if (!hasStoragePermission()) {
            Log.w(TAG, "loadAllFoldersIncludingExcluded: storage permission missing")
            return@withContext emptyList()
        }
        
        // 优先使用内存缓存，避免重复扫描
        val settings = settingsRepository.loadSettings()
        val cached = songsState.value
        // A non-empty cache already has the current exclusions applied, so it is used only when
        // no folders are excluded; otherwise a full scan with no exclusions is run.
        if (cached.isNotEmpty() && settings.excludedFolders.isEmpty()) {
            return@withContext SongFilters.groupByAlbum(cached)
        }
        
        // 如果缓存为空，需要扫描
        Log.i(TAG, "缓存为空，执行扫描获取文件夹列表")
        // For example, minDurationSeconds = 30 gives 30_000 ms.
        val minDurationMs = settings.minDurationSeconds * 1000L
        val songs = scanner.scanAllSongs(minDuration = minDurationMs, excludedFolders = emptySet())
        SongFilters.groupByAlbum(songs)
    }

    /**
     * 清理无效的 CUE 缓存记录
     * @return 有效的 CUE 分轨歌曲列表
     */
    private suspend fun cleanInvalidCueCache(excludedFolders: Set<String>): List<Song2> {
        val cached = cueSongDao.getAll()
        if (cached.isEmpty()) {
            return emptyList()
        }

        val validSongs = mutableListOf<Song2>()
        val toDelete = mutableSetOf<String>()

        for (entity in cached) {
            val audioFile = java.io.File(entity.path)
            val cueFile = java.io.File(entity.cueFilePath)

            // 检查音频文件和 CUE 文件是否存在
            if (!audioFile.exists() || !cueFile.exists()) {
                // Several track rows share one audio path, so the set holds each path once and
                // deleteByPath is called once per file.
                toDelete.add(entity.path)
                continue
            }

            // 检查是否在排除文件夹中
            if (excludedFolders.any { entity.folderPath.startsWith(it) }) {
                continue  // 跳过排除的文件夹，但不删除缓存
            }

            validSongs.add(entity.toSong())
        }

        // 批量删除无效记录
        toDelete.forEach { path ->
            cueSongDao.deleteByPath(path)
            Log.i(TAG, "清理无效 CUE 缓存: $path")
        }

        return validSongs
    }

    suspend fun refresh(type: RefreshType): Unit = withContext(ioDispatcher) {
        if (!hasStoragePermission()) {
            Log.w(TAG, "refresh: storage permission missing，skip scanning")
            return@withContext
        }
        
        // 防止重复扫描
        if (isScanning) {
            Log.w(TAG, "refresh: 已在扫描中，跳过重复请求")
            pendingRefreshType = type
            return@withContext
        }
        
        isScanning = true
        try {
            val startTime = System.currentTimeMillis()
            val settings = settingsRepository.loadSettings()
            val minDurationMs = settings.minDurationSeconds * 1000L
            // CUE splitting is off here because split tracks come from the database cache instead.
            val mediaStoreResult = scanner.scanAllSongsWithCueInfo(
                minDuration = minDurationMs,
                excludedFolders = settings.excludedFolders,
                cueEnabled = false
            )
            
            // 构建 path -> title 映射（确保 MediaStore 歌曲的标题一致）
            val mediaStoreTitleMap = mediaStoreResult.songs.associate { it.path to it.title }
            
            // 从数据库读取 CUE 分轨歌曲
            val cueSongs = cleanInvalidCueCache(settings.excludedFolders)
            
            // 修正 CUE 缓存中的 title（确保与 MediaStore 一致）
            val correctedCueSongs = cueSongs.map { cueSong ->
                val correctTitle = mediaStoreTitleMap[cueSong.path]
                // A missing or blank MediaStore title leaves the cached title unchanged.
                if (correctTitle != null && correctTitle.isNotBlank()) {
                    cueSong.copy(title = correctTitle)
                } else {
                    cueSong
                }
            }
            
            // Example: MediaStore lists /m/a.flac once and the cache holds tracks 1–3 of
            // /m/a.flac, so the whole-file entry is dropped and the three tracks are kept.
            val cueSongPaths = correctedCueSongs.map { it.path }.toSet()
            
            // 合并 MediaStore 和 CUE 缓存的歌曲（避免重复）
            // 去重：优先使用 CUE 缓存版本
            val combinedSongs = mediaStoreResult.songs.filter { !cueSongPaths.contains(it.path) } + correctedCueSongs
            
            // 根据刷新类型选择 SAF 扫描策略
            val allSafSongs = when (type) {
                // Startup, media-library and filter refreshes call scanAllSongs; manual and
                // CUE-detect refreshes rescan folders and differ only in forceClean.
                RefreshType.STARTUP,
                RefreshType.MEDIASTORE_CHANGED,
                RefreshType.FILTER_CHANGED -> {
                    safMusicScanner.scanAllSongs()
                }
                RefreshType.MANUAL -> {
                    // 手动刷新：不检测 CUE
                    safMusicScanner.scanFolders(forceClean = false)
                }
                RefreshType.CUE_DETECT -> {
                    // CUE 检测刷新：检测 CUE
                    safMusicScanner.scanFolders(forceClean = true)
                }
            }
            
            // 应用最小时长和排除文件夹过滤
            val safSongs = allSafSongs
                .let { SongFilters.filterMinDuration(it, minDurationMs) }
                .let { SongFilters.excludeFolders(it, settings.excludedFolders) }
            
            // SAF results only add paths not already present, including paths covered by CUE
            // tracks.
            val allSongs = if (safSongs.isEmpty()) {
                // SAF 无结果，直接使用 MediaStore + CUE 缓存
                combinedSongs
            } else {
                // 合并 MediaStore 和 SAF 扫描结果
                val mediaStorePaths = combinedSongs.map { it.path }.toHashSet()
                val uniqueSafSongs = safSongs.filter { it.path !in mediaStorePaths }
                combinedSongs + uniqueSafSongs
            }
            
            // hasLoaded is set only after the new list is published, so refreshIfNeeded never
            // skips on a half-built state.
            publishSongs(allSongs)
            cueDetectedFolders.value = mediaStoreResult.pendingCueFolders
            hasLoaded = true
            
            val elapsed = System.currentTimeMillis() - startTime
            val combinedPaths = combinedSongs.map { it.path }.toHashSet()
            // Recomputed for the log line; equals the number of SAF songs appended above.
            val safUniqueCount = safSongs.count { it.path !in combinedPaths }
            Log.i(TAG, "[性能] 完整刷新耗时: ${elapsed}ms, 歌曲总数: ${allSongs.size}, CUE缓存: ${correctedCueSongs.size} 首, SAF补充: $safUniqueCount 首")
        } finally {
            // The finally block clears the flag even when a scan throws, so later requests are not
            // blocked. The pending replay below runs only after a normal return.
            isScanning = false
        }
        val pending = pendingRefreshType
        if (pending != null) {
            pendingRefreshType = null
            // The replay runs in the same coroutine, and the slot is cleared first so a request
            // parked during this replay can be picked up again.
            refresh(pending)
        }
    }

    /**
     * An empty song list, for instance when nothing is found, causes a full STARTUP refresh on
     * every call, even after a load.
     */
    suspend fun refreshIfNeeded() = withContext(ioDispatcher) {
        // 如果已经有缓存数据，直接使用，避免重复扫描
        if (hasLoaded && songsState.value.isNotEmpty()) {
            Log.i(TAG, "refreshIfNeeded: 已有缓存数据 (${songsState.value.size} 首)，跳过扫描")
            return@withContext
        }
        refresh(RefreshType.STARTUP)
    }

    /**
     * Runs a MediaStore scan with CUE splitting on, so the split tracks come from the scan rather
     * than the cache. It does not check or set isScanning. The result is returned so callers can
     * read pendingCueFolders.
     */
    suspend fun refreshWithCueDetection(): ScanResult = withContext(ioDispatcher) {
        if (!hasStoragePermission()) {
            Log.w(TAG, "refreshWithCueDetection: storage permission missing")
            return@withContext ScanResult(emptyList(), emptySet())
        }
        
        val startTime = System.currentTimeMillis()
        
        val settings = settingsRepository.loadSettings()
        val minDurationMs = settings.minDurationSeconds * 1000L
        
        val result = scanner.scanAllSongsWithCueInfo(
            minDuration = minDurationMs,
            excludedFolders = settings.excludedFolders,
            cueEnabled = true
        )

        // The tracks are stored before publishing, so the next ordinary refresh can rebuild them
        // from the database.
        saveCueTracks(result.songs)
        val safSongs = safMusicScanner.scanAllSongs()
            .let { SongFilters.filterMinDuration(it, minDurationMs) }
            .let { SongFilters.excludeFolders(it, settings.excludedFolders) }
        // MediaStore entries win over SAF entries with the same path.
        val mediaStorePaths = result.songs.map { it.path }.toHashSet()
        publishSongs(result.songs + safSongs.filter { it.path !in mediaStorePaths })
        cueDetectedFolders.value = result.pendingCueFolders
        hasLoaded = true

        if (result.pendingCueFolders.isNotEmpty()) {
            Log.i(TAG, "检测到 ${result.pendingCueFolders.size} 个文件夹包含 CUE 文件待授权")
        }
        
        val elapsed = System.currentTimeMillis() - startTime
        Log.i(TAG, "[性能] CUE检测刷新耗时: ${elapsed}ms, 歌曲总数: ${result.songs.size}")
        
        result
    }

    /**
     * 分轨的歌曲保存到 CueSongDao
     */
    private suspend fun saveCueTracks(songs: List<Song2>) {
        // A non-null cueFilePath marks a split track; grouping by audio path means the CUE file is
        // looked up once per audio file.
        val cueTracks = songs.filter { it.cueFilePath != null }
        if (cueTracks.isEmpty()) {
            Log.i(TAG, "没有 CUE 分轨歌曲需要保存")
            return
        }

        // 按音频文件路径分组
        val grouped = cueTracks.groupBy { it.path }

        val entities = mutableListOf<app.db.entity.CueSongEntity>()
        for ((audioPath, tracks) in grouped) {
            val cueFile = findCueFile(audioPath)
            if (cueFile == null) {
                Log.w(TAG, "找不到对应的 CUE 文件: $audioPath")
                continue
            }
            // Tracks for which toCueSongEntity returns null are skipped.
            tracks.forEach { track ->
                track.toCueSongEntity(cueFile)?.let { entities.add(it) }
            }
        }

        if (entities.isNotEmpty()) {
            // The table is replaced as a whole, and only when this scan produced entities; with
            // none, the old rows stay.
            cueSongDao.deleteAll()  // 清理旧的 CUE 缓存
            cueSongDao.insertAll(entities)
            Log.i(TAG, "保存 ${entities.size} 首 CUE 分轨歌曲到数据库")
        }
    }

    /**
     * The flag is the reported grant combined with the runtime check, and it is a no-op when
     * unchanged. On revocation hasLoaded stays set, but refreshIfNeeded still rescans because the
     * list is empty.
     */
    fun onStoragePermissionChanged(granted: Boolean) {
        val effective = granted && hasAudioPermission()
        if (storagePermissionGranted == effective) return
        storagePermissionGranted = effective
        Log.i(TAG, "Storage permission changed: $effective")
        if (effective) {
            registerMediaObserver()
            observeFilterChanges()
        } else {
            unregisterMediaObserver()
            stopFilterObserver()
            songsState.value = emptyList()
            foldersState.value = emptyList()
        }
    }

    fun registerMediaObserver() {
        if (observerRegistered) return
        // Each change notification restarts the debounce in scheduleAutoRefresh instead of
        // scanning directly.
        val observer = object : ContentObserver(observerHandler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                scheduleAutoRefresh()
            }
        }
        // Passing true also delivers changes to individual item URIs under the audio collection.
        contentResolver.registerContentObserver(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            true,
            observer
        )
        contentObserver = observer
        observerRegistered = true
        Log.i(TAG, "已开启媒体库自动扫描监听")
    }

    /**
     * 监听过滤设置变化，当变化时重新扫描
     */
    private fun observeFilterChanges() {
        if (filterObserving) return
        filterObserving = true

        scope.launch {
            // 监听设置变化，任一设置变化都触发刷新
            combine(
                settingsRepository.observeLimit(),
                settingsRepository.observeFilters()
            ) { limit, filters -> limit to filters }
            .distinctUntilChanged()
            .collect {
                Log.i(TAG, "检测到过滤设置变化，重新扫描媒体库")
                refresh(RefreshType.FILTER_CHANGED)
            }
        }
        Log.i(TAG, "已开启过滤设置变化监听")
    }

    fun unregisterMediaObserver() {
        if (!observerRegistered) return
        contentObserver?.let { contentResolver.unregisterContentObserver(it) }
        contentObserver = null
        observerRegistered = false
        Log.i(TAG, "已关闭媒体库自动扫描监听")
    }

    /**
     * 停止设置变化监听
     */
    private fun stopFilterObserver() {
        filterObserving = false
        Log.i(TAG, "已关闭过滤设置变化监听")
    }

    /**
     * Folders are derived from the same list, so both flows always match.
     */
    private fun publishSongs(songs: List<Song2>) {
        songsState.value = songs
        foldersState.value = SongFilters.groupByAlbum(songs)
    }

    /**
     * Checks the live permission on every call, so a permission withdrawn in system settings
     * blocks scans even before onStoragePermissionChanged(false) arrives.
     */
    private fun hasStoragePermission(): Boolean {
        return storagePermissionGranted && hasAudioPermission()
    }

    /**
     * 查找音频文件对应的 CUE 文件
     */
    private fun findCueFile(audioPath: String): String? {
        val audioFile = java.io.File(audioPath)
        val parent = audioFile.parentFile ?: return null
        val baseName = audioFile.nameWithoutExtension

        // 尝试查找同名 CUE 文件
        val cueNames = listOf(
            "${baseName}.cue",
            "${baseName}.CUE",
            "${audioFile.name}.cue",
            "${audioFile.name}.CUE"
        )

        for (cueName in cueNames) {
            val cueFile = java.io.File(parent, cueName)
            if (cueFile.exists()) {
                return cueFile.absolutePath
            }
        }

        return null
    }

    /**
     * 根据 ID 列表从已加载的歌曲中获取歌曲
     */
    fun getSongsByIds(ids: List<Long>): List<Song2> {
        if (ids.isEmpty()) return emptyList()
        
        val allSongs = songsState.value
        val songMap = allSongs.associateBy { it.id }
        
        return ids.mapNotNull { songMap[it] }
    }

    /**
     * Debounce: changes at 0, 500 and 1500 ms cancel the first two jobs, so one refresh runs at
     * about 3500 ms. Only the cached flag is checked here; refresh does the full permission check.
     */
    private fun scheduleAutoRefresh() {
        if (!storagePermissionGranted) return
        autoRefreshJob?.cancel()
        autoRefreshJob = scope.launch {
            delay(AUTO_REFRESH_DELAY_MS)
            try {
                Log.i(TAG, "检测到媒体库变化，防抖后刷新")
                refresh(RefreshType.MEDIASTORE_CHANGED)
            } catch (throwable: Throwable) {
                Log.e(TAG, "自动刷新失败: ${throwable.message}")
            }
        }
    }

    companion object {
        private const val TAG = "MusicRepository"
        /**
         * Debounce window applied to media-library change notifications.
         */
        private const val AUTO_REFRESH_DELAY_MS = 2_000L
    }

}
