/*
 * Holds the editing state of one note and saves it to the server or, when a new note cannot reach
 * the server, to offline storage. Saved-state keys pick the source: init loads the group list and,
 * for a server note, the note itself, while an offline note is loaded only when the screen calls
 * loadLocalNote. Content always goes through setContent so the segments follow it. User edits set
 * dirty, and saveNote reports its outcome through the one-shot event flows.
 */
package net.evnotec.tools.note.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.mars.xlog.Log
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.evnotec.tools.note.api.dto.NoteDetailDto
import net.evnotec.tools.note.api.dto.NoteGroupDto
import net.evnotec.tools.note.data.NoteRepository
import net.evnotec.tools.note.data.OfflineNoteStorage
import net.evnotec.tools.note.model.NoteSegment
import net.evnotec.tools.note.model.SegmentMode

/**
 * 笔记编辑 ViewModel
 *
 * 新建笔记（无 noteId）、编辑服务器笔记（noteId）或本地离线笔记（offline_file_name）；
 * 保存到服务器失败时保存为离线笔记，之后由 NoteSyncManager 同步。
 */
@HiltViewModel
class NoteEditViewModel @Inject constructor(
    private val repository: NoteRepository,
    private val offlineStorage: OfflineNoteStorage,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * -1 marks a note that is not yet on the server; saveNote then creates the note instead of
     * updating it.
     */
    private val noteId: Int = savedStateHandle.get<Int>("noteId") ?: -1
    /**
     * Mutable: set by loadLocalNote or by the first offline save. Later saves then rewrite the
     * same file, and a successful server save deletes it.
     */
    private var offlineFileName: String? = savedStateHandle.get<String>("offline_file_name")

    private val _noteDetail = MutableStateFlow<NoteDetailDto?>(null)
    val noteDetail: StateFlow<NoteDetailDto?> = _noteDetail.asStateFlow()

    private val _title = MutableStateFlow("")
    val title: StateFlow<String> = _title.asStateFlow()

    private val _content = MutableStateFlow("")
    val content: StateFlow<String> = _content.asStateFlow()

    private val _segmentMode = MutableStateFlow(SegmentMode.FULL)
    val segmentMode: StateFlow<SegmentMode> = _segmentMode.asStateFlow()

    private val _segments = MutableStateFlow<List<NoteSegment>>(emptyList())
    val segments: StateFlow<List<NoteSegment>> = _segments.asStateFlow()

    private val _updatedAt = MutableStateFlow<Long?>(null)
    val updatedAt: StateFlow<Long?> = _updatedAt.asStateFlow()

    private val _groupList = MutableStateFlow<List<NoteGroupDto>>(emptyList())
    val groupList: StateFlow<List<NoteGroupDto>> = _groupList.asStateFlow()

    private val _groupId = MutableStateFlow(0)
    val groupId: StateFlow<Int> = _groupId.asStateFlow()

    /**
     * Set only by user edits and cleared after a load or a save, so it tells whether there are
     * unsaved changes.
     */
    private val _dirty = MutableStateFlow(false)
    val dirty: StateFlow<Boolean> = _dirty.asStateFlow()

    private val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * No replay: an event emitted while nothing collects is lost. The one-slot buffer lets emit
     * return at once when a collector is slow.
     */
    private val _localSaveEvent = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val localSaveEvent: SharedFlow<String> = _localSaveEvent.asSharedFlow()

    private val _saveSuccessEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val saveSuccessEvent: SharedFlow<Boolean> = _saveSuccessEvent.asSharedFlow()

    private val _navigateBackEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigateBackEvents: SharedFlow<Unit> = _navigateBackEvents.asSharedFlow()

    init {
        loadGroups()
        if (noteId != -1) loadNote(noteId)
    }

    private fun loadGroups() {
        viewModelScope.launch {
            // A failure is ignored and the list stays empty.
            repository.getNoteGroupListWithDefault().onSuccess { _groupList.value = it }
        }
    }

    private fun loadNote(id: Int) {
        viewModelScope.launch {
            _loading.value = true
            repository.getNote(id)
                .onSuccess { detail ->
                    _noteDetail.value = detail
                    _title.value = detail.title
                    _groupId.value = detail.groupId
                    // setContent also re-splits the segments. dirty is reset after it because
                    // loaded text is not an edit.
                    setContent(detail.content)
                    _dirty.value = false
                }
                .onFailure { _errorMessage.value = it.message }
            _loading.value = false
        }
    }

    /** 读取本地离线笔记 */
    fun loadLocalNote(fileName: String) {
        val note = offlineStorage.getOfflineNote(fileName)
        if (note == null) {
            _errorMessage.value = "离线笔记不存在"
            return
        }
        offlineFileName = fileName
        _title.value = note.title
        _groupId.value = note.groupId
        _updatedAt.value = note.updatedAt
        setContent(note.content)
        _dirty.value = false
    }

    fun onTitleChanged(value: String) {
        // Only a real change counts, so writing back the current title leaves dirty as it was.
        if (_title.value != value) {
            _title.value = value
            _dirty.value = true
        }
    }

    fun onContentChanged(value: String) {
        if (_content.value != value) {
            setContent(value)
            _dirty.value = true
        }
    }

    fun onGroupChanged(groupId: Int) {
        // Unlike selectGroup, this does not set dirty.
        _groupId.value = groupId
    }

    fun selectGroup(groupId: Int) {
        if (_groupId.value != groupId) {
            _groupId.value = groupId
            _dirty.value = true
        }
    }

    fun setSegmentMode(mode: SegmentMode) {
        _segmentMode.value = mode
        _segments.value = split(_content.value, mode)
    }

    /** 修改一个分段后按当前模式重新拼出正文 */
    fun updateSegment(id: Long, text: String) {
        val mode = _segmentMode.value
        val updated = _segments.value.map { if (it.id == id) it.copy(text = text) else it }
        // PARAGRAPH splitting drops the \n, so the join puts it back. SENTENCE keeps each
        // delimiter in its part, so joining with nothing restores the text: "Hi. Yo!" splits into
        // "Hi." and " Yo!" and joins back unchanged. With an unknown id the content stays equal
        // and onContentChanged does nothing. Otherwise the segments are rebuilt from the joined
        // text and renumbered.
        val joined = updated.joinToString(if (mode == SegmentMode.PARAGRAPH) "\n" else "") { it.text }
        onContentChanged(joined)
    }

    private fun setContent(value: String) {
        _content.value = value
        _segments.value = split(value, _segmentMode.value)
    }

    private fun split(text: String, mode: SegmentMode): List<NoteSegment> {
        val parts = when (mode) {
            SegmentMode.FULL -> listOf(text)
            SegmentMode.PARAGRAPH -> text.split("\n")
            // The lookbehind splits after each listed punctuation mark or newline and keeps it,
            // e.g. "a。b" gives "a。" and "b". The empty part after a final delimiter is filtered
            // out, so empty text gives no segments here, while FULL and PARAGRAPH give one empty
            // segment.
            SegmentMode.SENTENCE -> text.split(Regex("(?<=[。！？!?.\\n])")).filter { it.isNotEmpty() }
        }
        // Both the id and the order equal the position, so ids stay stable only until the content
        // is split again.
        return parts.mapIndexed { index, part -> NoteSegment(index.toLong(), index, part, mode) }
    }

    /** 保存笔记：有 noteId 则更新，否则新建；网络失败时保存为离线笔记 */
    fun saveNote() {
        val title = _title.value
        val content = _content.value
        // validateNote returns a message to show, or null if the note may be saved. When there is
        // a message, nothing is sent.
        repository.validateNote(title, content)?.let {
            _errorMessage.value = it
            return
        }
        viewModelScope.launch {
            _saving.value = true
            val result = if (noteId != -1) {
                repository.updateNote(noteId, title, content, _groupId.value)
            } else {
                repository.createNote(title, content, _groupId.value)
            }
            result.onSuccess {
                offlineFileName?.let { offlineStorage.deleteOfflineNote(it) }
                _dirty.value = false
                _saveSuccessEvent.emit(true)
                _navigateBackEvents.emit(Unit)
            }.onFailure { error ->
                if (noteId == -1 && error is IOException) {
                    val name = offlineFileName
                    if (name != null) {
                        offlineStorage.updateOfflineNote(name, title, content, _groupId.value)
                    } else {
                        offlineFileName = offlineStorage.saveOfflineNote(title, content, _groupId.value)
                    }
                    Log.w("NoteEditViewModel", "网络不可用，已保存为离线笔记", error)
                    _dirty.value = false
                    _localSaveEvent.emit("网络不可用，已保存到本地，稍后可同步")
                    _navigateBackEvents.emit(Unit)
                } else {
                    _errorMessage.value = error.message
                }
            }
            _saving.value = false
        }
    }
}
