/*
 * Runs a chat screen's state as one MutableStateFlow of AIChatUiState, exposed read-only as
 * uiState, with short text notices sent through the events flow. On creation it mirrors the
 * repository's conversation list into state and fetches the model list and quota. sendMessage is
 * the main path: it picks a model, uploads local videos, shows and saves the user's message, then
 * streams the reply into state and saves and titles the conversation once the stream ends.
 * currentJob holds the running generation so stopGeneration can cancel it, and every method that
 * switches or resets a conversation stops generation first and deletes the local files of pending
 * attachments.
 */
package net.evnotec.tools.AI.ui.chat

import app.ai2.AiChatService
import app.ai2.ReasoningExtractor
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ai.chat.AIAttachment
import app.ai.chat.AIChatUiState
import app.ai.chat.GenerationStatus
import com.tencent.mars.xlog.Log
import conversationrepo.ConversationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import me.quanebex.ai.core.MessageRole
import me.quanebex.ai.ui.UIMessage
import me.quanebex.ai.ui.UIMessagePart
import textutil.sanitize

@HiltViewModel
class AIChatViewModel @Inject constructor(
    internal val repository: ConversationRepository,
    internal val chatService: AiChatService,
) : ViewModel() {
    /**
     * Holds the send coroutine at first, then the streaming child that sendMessage launches inside
     * it; stopGeneration cancels whichever is stored and clears it.
     */
    internal var currentJob: Job? = null
    internal val uiStateFlow = MutableStateFlow(AIChatUiState())
    val uiState: StateFlow<AIChatUiState> = uiStateFlow.asStateFlow()
    /**
     * Replay is left at zero, so notices emitted while nothing collects are lost; with a buffer of
     * 8 and DROP_OLDEST, tryEmit never suspends, and the oldest notices are dropped when a slow
     * collector falls behind.
     */
    private val eventChannel = MutableSharedFlow<String>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events: SharedFlow<String> = eventChannel

    init {
        // Both calls launch in viewModelScope, so the repository subscription lives until the
        // ViewModel is cleared.
        observeRepository()
        loadModels()
    }

    private fun observeRepository() {
        viewModelScope.launch {
            repository.observeConversations().collect { conversations ->
                uiStateFlow.update { it.copy(conversations = conversations) }
            }
        }
    }

    internal fun emitMessage(message: String) {
        eventChannel.tryEmit(message)
    }

    private fun loadModels() {
        viewModelScope.launch {
            // loadingRuntimeMeta stays true until one of the two branches below clears it;
            // resolveModelId waits on this flag.
            uiStateFlow.update { it.copy(loadingRuntimeMeta = true, error = null) }
            // Keeps the current selection only if the server still offers it, otherwise takes the
            // first offered id, or null for an empty list: with "b" selected, [a, b] keeps b and
            // [a, c] gives a. mapCatching also routes an exception thrown inside the update to
            // onFailure.
            runCatching { chatService.fetchRuntimeMeta() }
                .mapCatching { runtimeMeta ->
                    val selectedModel = uiStateFlow.value.selectedModelId
                        ?.takeIf { it in runtimeMeta.modelIds }
                        ?: runtimeMeta.modelIds.firstOrNull()
                    uiStateFlow.update {
                        it.copy(
                            modelOptions = runtimeMeta.modelIds,
                            selectedModelId = selectedModel,
                            quotaText = runtimeMeta.quotaText,
                            loadingRuntimeMeta = false,
                        )
                    }
                }
                .onFailure { throwable ->
                    Log.e(TAG, "获取模型列表失败: ${throwable.message}")
                    uiStateFlow.update {
                        it.copy(
                            loadingRuntimeMeta = false,
                            error = "获取模型列表失败，请稍后重试",
                        )
                    }
                }
        }
    }

    fun updateInput(text: String) {
        uiStateFlow.update { it.copy(input = text) }
    }

    fun updateSearch(query: String) {
        uiStateFlow.update { it.copy(searchQuery = query) }
    }

    fun setError(message: String) {
        uiStateFlow.update { it.copy(error = message) }
    }

    fun removeAttachment(id: String) {
        // An unknown id is a no-op; the local file is deleted before the entry leaves the list.
        val attachment = uiStateFlow.value.attachments.firstOrNull { it.id == id } ?: return
        deleteAttachmentFiles(listOf(attachment))
        uiStateFlow.update { state ->
            state.copy(attachments = state.attachments.filterNot { it.id == id })
        }
    }

    private fun updateAttachment(id: String, transform: (AIAttachment) -> AIAttachment) {
        uiStateFlow.update { state ->
            state.copy(
                attachments = state.attachments.map { attachment ->
                    if (attachment.id == id) transform(attachment) else attachment
                },
            )
        }
    }

    internal fun updateUploadDialogText(text: String?) {
        uiStateFlow.update { it.copy(uploadDialogText = text) }
    }

    // Uploads local video attachments to OSS and swaps in the remote URL.
    internal suspend fun uploadAttachmentsIfNeeded(attachments: List<AIAttachment>): List<AIAttachment> {
        // Returns a list of the same length and order; only Video parts with a file: URI are
        // replaced, and every other entry is passed through unchanged. Any IllegalStateException
        // or service failure propagates to sendMessage, which turns its message into the shown
        // error.
        val uploaded = attachments.toMutableList()
        attachments.forEachIndexed { index, attachment ->
            val part = attachment.part
            if (part !is UIMessagePart.Video) return@forEachIndexed
            val uri = Uri.parse(part.fileUrl)
            if (uri.scheme != "file") return@forEachIndexed
            // These two checks throw before isUploading is set, so the finally block below does
            // not run for them.
            val path = uri.path ?: throw IllegalStateException("视频路径无效")
            val file = File(path)
            if (!file.exists()) throw IllegalStateException("视频文件不存在")
            updateAttachment(attachment.id) { it.copy(isUploading = true) }
            try {
                updateUploadDialogText("正在准备视频…")
                Log.i(
                    TAG,
                    "开始处理待上传视频: 名称=${attachment.displayName}, 原始大小=${file.length()}字节, 路径=${file.absolutePath}",
                )
                Log.i(TAG, "待上传视频已准备完成: 上传大小=${file.length()}字节")
                // Appends .mp4 only when the display name has no dot: "clip" becomes "clip.mp4",
                // while "a.mov" is kept.
                val fileName = attachment.displayName.takeIf { it.contains('.') } ?: "${attachment.displayName}.mp4"
                val config = chatService.getUploadConfig(fileName, file.length())
                val uploadId: Int = config.id ?: throw IllegalStateException("上传记录 ID 为空")
                val uploadUrl = config.url ?: throw IllegalStateException("上传地址为空")
                // When the server reports the file as already uploaded, the transfer is skipped
                // but completion is still reported and the URL is still used.
                if (!config.uploaded) {
                    // Starts at -1, not 0, and is passed to UploadProgressListener together with
                    // this ViewModel.
                    val lastProgress = AtomicReference<Int?>(-1)
                    updateUploadDialogText("正在上传视频 0%")
                    Log.i(TAG, "开始上传视频到 OSS: 上传记录ID=$uploadId, 文件大小=${file.length()}字节")
                    chatService.uploadVideo(uploadUrl, file, UploadProgressListener(lastProgress, this))
                }
                chatService.notifyUploadComplete(uploadId)
                val ossUrl = uploadUrl.substringBefore('?')
                Log.i(TAG, "视频上传流程完成: 上传记录ID=$uploadId, OSS地址=$ossUrl")
                uploaded[index] = attachment.copy(part = part.copy(ossUrl = ossUrl))
            } finally {
                // Runs on success, failure and cancellation alike, so the dialog and the uploading
                // flag never stay set after this attachment.
                updateUploadDialogText(null)
                updateAttachment(attachment.id) { it.copy(isUploading = false) }
            }
        }
        return uploaded
    }

    fun addAttachmentAndSend(attachment: AIAttachment, shouldCreateNewConversation: Boolean) {
        viewModelScope.launch {
            // addAttachment finishes updating state before sendMessage reads its snapshot, so the
            // new attachment is included in the send.
            addAttachment(attachment, shouldCreateNewConversation)
            sendMessage()
        }
    }

    internal suspend fun addAttachment(attachment: AIAttachment, shouldCreateNewConversation: Boolean) {
        // A new conversation discards and deletes the files of attachments already waiting,
        // leaving the new one as the only attachment.
        if (shouldCreateNewConversation) {
            stopGeneration()
            deleteAttachmentFiles(uiStateFlow.value.attachments)
            val conversation = repository.createConversation()
            uiStateFlow.update {
                it.copy(
                    currentConversationId = conversation.id,
                    messages = emptyList(),
                    input = "",
                    attachments = listOf(attachment),
                    error = null,
                )
            }
        } else {
            uiStateFlow.update { state ->
                state.copy(attachments = state.attachments + attachment)
            }
        }
    }

    fun loadConversation(id: String) {
        viewModelScope.launch {
            stopGeneration()
            // An unknown id leaves the current conversation shown, although generation has already
            // been stopped.
            val conversation = repository.getConversation(id) ?: return@launch
            deleteAttachmentFiles(uiStateFlow.value.attachments)
            uiStateFlow.update {
                it.copy(
                    currentConversationId = conversation.id,
                    messages = conversation.messages,
                    input = "",
                    attachments = emptyList(),
                    error = null,
                )
            }
        }
    }

    fun setModel(modelId: String) {
        // Blank ids are ignored; the id is not checked against modelOptions here, but
        // resolveModelId rejects one that is not offered.
        val normalized = modelId.trim()
        if (normalized.isEmpty()) return
        uiStateFlow.update { it.copy(selectedModelId = normalized) }
    }

    fun sendMessage() {
        // While a reply is in progress, the send action acts as stop instead of sending again.
        if (uiStateFlow.value.sending) {
            stopGeneration(announce = true)
            return
        }

        // This snapshot is used for the whole send, so input or attachments changed after this
        // point are not part of the message.
        val state = uiStateFlow.value
        val text = state.input.trim()
        if (text.isEmpty() && state.attachments.isEmpty()) return

        // sending is set before the coroutine starts, so a second tap takes the stop branch above
        // instead of starting a second send.
        uiStateFlow.update {
            it.copy(sending = true, responseStage = GenerationStatus.REQUESTING, error = null)
        }
        currentJob = viewModelScope.launch {
            val modelId = resolveModelId() ?: run {
                uiStateFlow.update { it.copy(sending = false, responseStage = null) }
                return@launch
            }
            emitMessage("已发送，正在请求回答")

            val uploadResult = runCatching { uploadAttachmentsIfNeeded(state.attachments) }
            val uploadedAttachments = uploadResult.getOrElse { throwable ->
                if (throwable is CancellationException) throw throwable
                Log.e(TAG, "上传本地视频失败: ${throwable.message}")
                uiStateFlow.update {
                    it.copy(
                        sending = false,
                        responseStage = null,
                        uploadDialogText = null,
                        error = throwable.message ?: "视频上传失败",
                    )
                }
                emitMessage(throwable.message ?: "视频上传失败")
                return@launch
            }
            uiStateFlow.update { it.copy(uploadDialogText = null) }

            // A conversation is created only when none is selected.
            val conversationId = state.currentConversationId ?: repository.createConversation().id
            // The text part, if any, comes first, followed by the attachment parts in their list
            // order.
            val userParts = buildList {
                if (text.isNotBlank()) add(UIMessagePart.Text(text))
                addAll(uploadedAttachments.map { it.part })
            }
            val userMessage = UIMessage(role = MessageRole.USER, parts = userParts)
            // baseMessages is what is sent to the service, while the result of
            // ReasoningExtractor.splitReasoning is what is shown and saved.
            var baseMessages = state.messages + userMessage
            var userThinkingStates = ReasoningExtractor.splitReasoning(baseMessages)

            Log.i(
                TAG,
                "准备发送消息：textLength=${text.length} attachments=${uploadedAttachments.size} parts=${userParts.joinToString(" | ") { part -> describePart(part) }}",
            )

            uiStateFlow.update {
                it.copy(
                    currentConversationId = conversationId,
                    messages = userThinkingStates,
                    input = "",
                    attachments = emptyList(),
                    error = null,
                )
            }
            // The user's message is saved on IO alongside the streaming; the streaming child waits
            // for this job before its own save.
            val userSaved = launch(Dispatchers.IO) {
                repository.saveMessages(conversationId, userThinkingStates)
            }

            // Cancels any stored job other than the coroutine running this block, then stores the
            // streaming child; as a child of the send coroutine, it is also cancelled when that
            // coroutine is cancelled.
            currentJob?.takeIf { it != coroutineContext[Job] }?.cancel()
            currentJob = launch(Dispatchers.IO) {
                try {
                    // Each emission is treated as the full message list, not as a delta, and
                    // replaces both the kept and the shown lists.
                    chatService.streamReply(modelId, baseMessages).collect { messages ->
                        baseMessages = messages
                        userThinkingStates = ReasoningExtractor.splitReasoning(messages)
                        uiStateFlow.update { it.copy(messages = userThinkingStates) }
                    }
                    // The conversation is saved and titled only after the stream completes
                    // normally, after the user's message, so that save can't overwrite this one.
                    userSaved.join()
                    repository.saveMessages(conversationId, userThinkingStates)
                    // A title is generated after every reply that completes, so the conversation
                    // can be renamed on each turn.
                    generateTitle(conversationId, baseMessages)
                } catch (throwable: CancellationException) {
                    throw throwable
                } catch (throwable: Throwable) {
                    // A cancelled or failed stream skips both the final save and titling; only the
                    // user's message save remains.
                    uiStateFlow.update { it.copy(error = getErrorMessage(throwable)) }
                } finally {
                    uiStateFlow.update { it.copy(sending = false, responseStage = null) }
                }
            }
        }
    }

    /**
     * This is safe to call with no running job; it always resets sending and responseStage.
     */
    fun stopGeneration(announce: Boolean = false) {
        val job = currentJob
        if (announce) {
            emitMessage("已停止回答")
        }
        job?.cancel()
        currentJob = null
        uiStateFlow.update { it.copy(sending = false, responseStage = null) }
    }

    override fun onCleared() {
        stopGeneration()
        super.onCleared()
    }

    fun clearError() {
        uiStateFlow.update { it.copy(error = null) }
    }

    fun refreshConversations() {
        viewModelScope.launch {
            stopGeneration()
            deleteAttachmentFiles(uiStateFlow.value.attachments)
            val currentId = uiStateFlow.value.currentConversationId
            val currentConversation = currentId?.let { repository.getConversation(it) }
            // An existing but empty current conversation is reused rather than creating another
            // empty one; in every other case, including no current conversation, a new one is
            // created.
            if (currentConversation != null && currentConversation.messages.isEmpty()) {
                uiStateFlow.update {
                    it.copy(
                        currentConversationId = currentConversation.id,
                        messages = currentConversation.messages,
                        input = "",
                        attachments = emptyList(),
                        error = null,
                    )
                }
                return@launch
            }

            val conversation = repository.createConversation()
            uiStateFlow.update {
                it.copy(
                    currentConversationId = conversation.id,
                    messages = emptyList(),
                    input = "",
                    attachments = emptyList(),
                    error = null,
                )
            }
        }
    }

    fun deleteConversation(id: String) {
        viewModelScope.launch {
            stopGeneration()
            repository.deleteConversation(id)
            val currentState = uiStateFlow.value
            if (currentState.currentConversationId != id) return@launch
            // The list in state may still contain the deleted conversation until the repository
            // flow updates, so it is excluded by id; if no other conversation exists, state is
            // left with no current conversation and no messages.
            val nextConversation = currentState.conversations.firstOrNull { it.id != id }
            deleteAttachmentFiles(currentState.attachments)
            uiStateFlow.update {
                it.copy(
                    currentConversationId = nextConversation?.id,
                    messages = nextConversation?.messages ?: emptyList(),
                    input = "",
                    attachments = emptyList(),
                )
            }
        }
    }

    /**
     * Returns one fixed message when the trimmed message contains any of three quota-related
     * substrings, with insufficient_user_quota matched ignoring case; every other failure,
     * including a null message, gets the generic message.
     */
    internal fun getErrorMessage(error: Throwable): String {
        val message = error.message?.trim().orEmpty()
        return if (message.contains("用户额度不足") ||
            message.contains("预扣费额度失败") ||
            message.contains("insufficient_user_quota", ignoreCase = true)
        ) {
            "积分不足，请先充值后再试"
        } else {
            "发送失败，请稍后重试"
        }
    }

    /**
     * Builds a log summary that records text lengths instead of contents and cuts URLs to 120
     * characters, or 80 for documents. The when has no else branch, so a new UIMessagePart subtype
     * needs a case here.
     */
    internal fun describePart(part: UIMessagePart): String {
        return when (part) {
            is UIMessagePart.Text -> "Text(len=${part.text.length})"
            is UIMessagePart.Image -> "Image(url=${part.url.take(120)})"
            is UIMessagePart.Video -> {
                val ossUrl = part.ossUrl?.take(120) ?: "null"
                val fps = part.metadata?.get("fps")?.toString() ?: "null"
                val duration = part.metadata?.get("duration_sec")?.toString() ?: "null"
                "Video(fileUrl=${part.fileUrl.take(120)},ossUrl=${ossUrl},fps=${fps},durationSec=${duration})"
            }
            is UIMessagePart.Audio -> "Audio(url=${part.url.take(120)})"
            is UIMessagePart.Document -> "Document(name=${part.fileName},mime=${part.mime},url=${part.url.take(80)})"
            is UIMessagePart.Reasoning -> "Reasoning(len=${part.reasoning.length})"
            is UIMessagePart.Tool -> "Tool(name=${part.toolName},id=${part.toolCallId})"
            is UIMessagePart.ToolCall -> "ToolCall(name=${part.toolName},id=${part.toolCallId})"
            is UIMessagePart.ToolResult -> "ToolResult(name=${part.toolName},id=${part.toolCallId})"
            is UIMessagePart.Search -> "Search"
        }
    }

    internal suspend fun resolveModelId(): String? {
        val current = uiStateFlow.value
        // Fast path: a non-blank selection that is in modelOptions is returned without waiting or
        // fetching.
        current.selectedModelId?.takeIf { it.isNotBlank() && current.modelOptions.contains(it) }?.let { return it }
        val latest = if (current.loadingRuntimeMeta) {
            // Suspends until the loading in progress clears the flag, then checks again against
            // the refreshed options.
            uiState.first { state -> !state.loadingRuntimeMeta }
        } else {
            current
        }
        latest.selectedModelId?.takeIf { it.isNotBlank() && latest.modelOptions.contains(it) }?.let { return it }

        uiStateFlow.update { it.copy(loadingRuntimeMeta = true, error = null) }
        // Fetches again with the same selection rule as loadModels; it returns null when the fetch
        // fails or the list is empty, and sendMessage then abandons the send.
        return runCatching { chatService.fetchRuntimeMeta() }
            .mapCatching { runtimeMeta ->
                val selected = uiStateFlow.value.selectedModelId
                    ?.takeIf { it in runtimeMeta.modelIds }
                    ?: runtimeMeta.modelIds.firstOrNull()
                uiStateFlow.update {
                    it.copy(
                        modelOptions = runtimeMeta.modelIds,
                        selectedModelId = selected,
                        quotaText = runtimeMeta.quotaText,
                        loadingRuntimeMeta = false,
                    )
                }
                selected
            }
            .getOrElse { throwable ->
                Log.e(TAG, "获取模型列表失败: ${throwable.message}")
                uiStateFlow.update {
                    it.copy(
                        loadingRuntimeMeta = false,
                        error = "获取模型列表失败，请稍后重试",
                    )
                }
                null
            }
    }

    internal suspend fun generateTitle(conversationId: String, messages: List<UIMessage>) {
        // Uses only the last assistant message, sanitized, trimmed and capped at 500 characters; a
        // blank result means no rename.
        val assistantText = messages.lastOrNull { it.role == MessageRole.ASSISTANT }
            ?.toText()
            ?.sanitize()
            ?.trim()
            ?.take(500)
            .orEmpty()
        if (assistantText.isBlank()) return
        // A failed or blank title from the service falls back to the first 24 characters of the
        // reply, so a 30-character reply becomes a 24-character title.
        val title = runCatching { chatService.generateTitle(assistantText) }
            .onFailure { throwable ->
                Log.w(TAG, "生成会话标题失败: ${throwable.message}")
            }
            .getOrDefault("")
            .ifBlank { assistantText.take(24) }
        if (title.isBlank()) return
        repository.renameConversation(conversationId, title)
    }

    /**
     * Deletes only files behind file: URIs for image, video, audio and document parts; other parts
     * and remote URLs are skipped.
     */
    internal fun deleteAttachmentFiles(attachments: List<AIAttachment>) {
        attachments.forEach { attachment ->
            val fileUrl = when (val part = attachment.part) {
                is UIMessagePart.Image -> part.url
                is UIMessagePart.Video -> part.fileUrl
                is UIMessagePart.Audio -> part.url
                is UIMessagePart.Document -> part.url
                else -> null
            } ?: return@forEach
            // Errors are swallowed per attachment so one bad entry does not stop the rest, and the
            // result of delete is ignored.
            runCatching {
                val uri = Uri.parse(fileUrl)
                if (uri.scheme == "file") {
                    val path = uri.path ?: return@forEach
                    val file = File(path)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "AIChatViewModel"
    }
}
