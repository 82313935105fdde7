/*
 * Holds the settings screen's state and passes its edits and CUE scans on to the repositories.
 * Three repository flows are kept hot as StateFlows and combined with an applying flag into one
 * SettingsUiState. Each setter skips a value equal to the current state, then runs the write
 * through applySetting, which raises and clears that flag. The CUE scan keeps its own busy flag
 * and reports its outcome once through a SharedFlow.
 */
package net.evnotec.tools.music.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.filter.FilterSettingsRepository
import app.filter.MusicRepository
import app.model.SortOrder
import app.state.SettingsUiState
import com.tencent.mars.xlog.Log
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settingsRepository: FilterSettingsRepository,
    private val musicRepository: MusicRepository
) : ViewModel() {

    /**
     * True while an applySetting coroutine runs, and fed into isApplying of the combined UI state.
     */
    private val applyingFlow = MutableStateFlow(false)

    /**
     * True while a CUE scan runs, and also used to stop detectCueSplitTracks from starting a
     * second scan.
     */
    private val detectingFlow = MutableStateFlow(false)

    val isDetectingCue: StateFlow<Boolean> = detectingFlow.asStateFlow()

    // CUE 检测结果事件，供 UI 层订阅
    private val authorizationRequests = MutableSharedFlow<CueScanResult>()
    /**
     * With no replay and no buffer, emit suspends until every current subscriber takes the result,
     * and a result emitted while nothing subscribes is lost.
     */
    val authorizationEvents: SharedFlow<CueScanResult> = authorizationRequests.asSharedFlow()

    /**
     * Started eagerly so that value holds the latest stored limit even when no UI collects it; it
     * reads 0 until the repository first emits.
     */
    private val durationFilterState = settingsRepository
        .observeLimit()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = 0
        )

    private val excludedFoldersState = settingsRepository
        .observeFilters()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptySet()
        )

    /**
     * Reads FILE_NAME until the stored sort key arrives.
     */
    private val fileNameState = settingsRepository
        .observeSortKey()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = SortOrder.FILE_NAME
        )

    /**
     * Emits a new SettingsUiState whenever any of the four inputs changes; for example, a stored
     * limit of 30 while a write runs gives durationFilterSeconds 30 and isApplying true.
     */
    val settingsStateFlow: StateFlow<SettingsUiState> = combine(
        durationFilterState,
        excludedFoldersState,
        fileNameState,
        applyingFlow
    ) { duration, excluded, sort, applying ->
        SettingsUiState(
            durationFilterSeconds = duration,
            excludedFolders = excluded,
            sortOrder = sort,
            isApplying = applying
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = SettingsUiState()
    )

    fun setDurationFilterSeconds(seconds: Int) {
        val current = durationFilterState.value
        // The write is skipped when the value equals the cached state; because the cache reads 0
        // before the first emission, a request for 0 in that window is also skipped.
        if (seconds == current) return
        applySetting("setDurationFilterSeconds") {
            settingsRepository.setLimit(seconds)
        }
    }

    fun setExcludedFolders(folders: Set<String>) {
        val current = excludedFoldersState.value
        // Set equality ignores order, so the same folders in any order cause no write.
        if (folders == current) return
        applySetting("setExcludedFolders") {
            settingsRepository.setFilters(folders)
        }
    }

    /**
     * Runs a repository refresh with CUE detection and turns its pending folders into one
     * CueScanResult event; a failure is only logged and emits nothing.
     */
    fun detectCueSplitTracks() {
        // 防止重复触发
        if (detectingFlow.value) return
        viewModelScope.launch {
            detectingFlow.value = true
            try {
                Log.i(TAG, "开始 CUE 分轨检测")
                val result = musicRepository.refreshWithCueDetection()

                // A non-empty pending set means CUE tracks were found whose folders need
                // authorization, while zero pending folders yields NoCueFound.
                if (result.pendingCueFolders.isNotEmpty()) {
                    Log.i(
                        TAG,
                        "检测到 ${result.pendingCueFolders.size} 个文件夹需要授权"
                    )
                    // 发出授权请求事件
                    authorizationRequests.emit(CueScanResult.NeedsAuthorization(result.pendingCueFolders))
                } else {
                    Log.i(TAG, "未检测到 CUE 分轨文件")
                    authorizationRequests.emit(CueScanResult.NoCueFound)
                }
            } catch (t: Throwable) {
                Log.e(TAG, "CUE 检测失败: ${t.message}")
            } finally {
                // The flag is cleared on success, failure or cancellation, so a later call can
                // scan again.
                detectingFlow.value = false
            }
        }
    }


    /**
     * Launches block in viewModelScope with the applying flag raised; errors are logged with the
     * tag and swallowed, so callers get neither a result nor a failure signal.
     */
    fun applySetting(tag: String, block: suspend () -> Unit) {
        viewModelScope.launch {
            applyingFlow.value = true
            try {
                Log.i(TAG, "Applying $tag")
                block()
            } catch (t: Throwable) {
                Log.e(TAG, "Failed to $tag: ${t.message}")
            } finally {
                // Clearing in finally drops the flag even when block throws.
                applyingFlow.value = false
            }
        }
    }

    companion object {
        private const val TAG = "SettingsViewModel"
    }
}
