/*
 * Connects the chat feature to an OpenAI-style AI gateway and to a document upload API. A gateway
 * config (base URL, completions path, token, expiry) is fetched through ToolsApi, checked field by
 * field, and cached in a volatile field. Model listing, streamed chat and title generation each
 * build an OpenAI provider setting from that config and call ProviderManager. A failure whose
 * message matches a token-rejection phrase clears the cache and retries once with a forced
 * refresh. Video upload runs in three steps: create an upload record, PUT the file to the URL it
 * returns, then report completion by doc id.
 */
package app.ai2

import com.tencent.mars.xlog.Log
import app.ai.ChatMessage
import app.document.api.DocApi
import me.quanebex.ai.ui.MessageChunk
import me.quanebex.ai.ui.handleMessageChunk
import kotlinx.coroutines.flow.map
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import me.quanebex.ai.provider.Model
import me.quanebex.ai.provider.ProviderManager
import me.quanebex.ai.provider.ProviderSetting
import me.quanebex.ai.provider.TextGenerationParams
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.bean.AiVideoUploadConfig
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The same OkHttpClient backs ProviderManager and the direct upload PUT, and one cached
 * GatewayConfig is shared by all gateway calls on this instance.
 */
class AiChatService(
    private val okHttpClient: OkHttpClient,
    private val toolsApi: ToolsApi,
    private val docApi: DocApi
) {
    /**
     * Holds the gateway values after validation: a non-empty baseUrl without its trailing slash, a
     * non-empty path and token, and a positive expiredTime.
     */
    class GatewayConfig { constructor(baseUrl: String, chatCompletionsPath: String, token: String, expiredTime: Long) { this.baseUrl = baseUrl; this.chatCompletionsPath = chatCompletionsPath; this.token = token; this.expiredTime = expiredTime } override fun equals(other: Any?): Boolean { if (this === other) return true; if (other !is GatewayConfig) return false; if (this.baseUrl != other.baseUrl) return false; if (this.chatCompletionsPath != other.chatCompletionsPath) return false; if (this.token != other.token) return false; return this.expiredTime == other.expiredTime } override fun hashCode(): Int { var result = this.baseUrl.hashCode(); result = 31 * result + this.chatCompletionsPath.hashCode(); result = 31 * result + this.token.hashCode(); return 31 * result + this.expiredTime.hashCode() } override fun toString(): String { return "GatewayConfig(baseUrl=" + this.baseUrl + ", chatCompletionsPath=" + this.chatCompletionsPath + ", token=" + this.token + ", expiredTime=" + this.expiredTime + ")" }; val baseUrl: String; val chatCompletionsPath: String; val token: String; val expiredTime: Long; }
    /**
     * modelIds holds trimmed, non-blank, de-duplicated ids. quotaText is the user's points as
     * text, or "--" when they can't be read.
     */
    class RuntimeMeta { constructor(modelIds: List<String>, quotaText: String) { this.modelIds = modelIds; this.quotaText = quotaText } override fun equals(other: Any?): Boolean { if (this === other) return true; if (other !is RuntimeMeta) return false; if (this.modelIds != other.modelIds) return false; return this.quotaText == other.quotaText } override fun hashCode(): Int { var result = this.modelIds.hashCode(); return 31 * result + this.quotaText.hashCode() } override fun toString(): String { return "RuntimeMeta(modelIds=" + this.modelIds + ", quotaText=" + this.quotaText + ")" }; val modelIds: List<String>; val quotaText: String; }

    /**
     * Written from IO-dispatcher threads and read from others, so volatile makes a new config
     * visible to them. Two concurrent misses can both fetch, and the last write wins.
     */
    @Volatile
    private var cachedConfig: GatewayConfig? = null
    private val providerManager = ProviderManager(okHttpClient)

    /**
     * Only the log line depends on reason: a null or blank reason logs the message without a
     * suffix.
     */
    fun clearCache(reason: String?) {
        cachedConfig = null
        if (reason.isNullOrBlank()) {
            Log.i("AIChatService", "已清空AI网关缓存")
            return
        }
        Log.i("AIChatService", "已清空AI网关缓存: $reason")
    }

    suspend fun fetchRuntimeMeta(): RuntimeMeta = withContext(Dispatchers.IO) {
        try {
            fetchModelsAndQuota(forceRefresh = false)
        } catch (throwable: Throwable) {
            // Only token errors get the retry. Any other failure is logged and rethrown, and a
            // failure in the retry itself goes to the caller unlogged.
            if (!isTokenError(throwable)) {
                Log.e("AIChatService", "获取AI运行信息失败: ${throwable.message}")
                throw throwable
            }

            Log.w("AIChatService", "获取运行信息时令牌失效，准备刷新后重试: ${throwable.message}")
            clearCache("获取运行信息时令牌失效")
            fetchModelsAndQuota(forceRefresh = true)
        }
    }

    private suspend fun fetchGatewayConfig(): GatewayConfig {
        try {
            val result = withContext(Dispatchers.IO) {
                // The token endpoint can be overridden through the evnotec.aitoken system
                // property.
                toolsApi.getAiGatewayToken(System.getProperty("evnotec.aitoken", "https://service.example/ai2/ai/token"))
            }

            if (!result.isSuccessful()) {
                throw IllegalStateException("获取AI网关Token失败: ${result.msg ?: "未知错误"}")
            }

            val data = result.data ?: throw IllegalStateException("获取AI网关Token失败: 服务端未返回数据")
            val token = data.token?.trim().orEmpty()
            if (token.isEmpty()) {
                throw IllegalStateException("获取AI网关Token失败: token为空")
            }

            // A missing expiry becomes 0, so it is rejected the same way as a non-positive value.
            val expiredTime = data.expiredTime ?: 0L
            if (expiredTime <= 0L) {
                throw IllegalStateException("获取AI网关Token失败: expiredTime为空")
            }

            // removeSuffix drops a single trailing slash, so "a/b//" becomes "a/b/".
            val baseUrl = data.baseUrl?.trim().orEmpty().removeSuffix("/")
            if (baseUrl.isEmpty()) {
                throw IllegalStateException("获取AI网关Token失败: baseUrl为空")
            }

            val chatCompletionsPath = data.chatCompletionsPath?.trim().orEmpty()
            if (chatCompletionsPath.isEmpty()) {
                throw IllegalStateException("获取AI网关Token失败: chatCompletionsPath为空")
            }

            return GatewayConfig(
                baseUrl = baseUrl,
                token = token,
                expiredTime = expiredTime,
                chatCompletionsPath = chatCompletionsPath,
            ).also {
                Log.i(
                    "AIChatService",
                    "获取AI网关配置成功: baseUrl=${it.baseUrl}, path=${it.chatCompletionsPath}, expiredTime=${it.expiredTime}",
                )
            }
        } catch (throwable: Throwable) {
            // Validation failures and API exceptions both pass through here; they are logged, then
            // rethrown unchanged.
            Log.e("AIChatService", "获取AI网关配置失败: ${throwable.message}")
            throw throwable
        }
    }

    private suspend fun fetchModelsAndQuota(forceRefresh: Boolean): RuntimeMeta {
        val config = ensureGatewayConfig(forceRefresh)
        val provider = ProviderSetting.OpenAI(
            baseUrl = config.baseUrl,
            apiKey = config.token,
            chatCompletionsPath = config.chatCompletionsPath,
        )
        val providerHandler = providerManager.getProviderByType(provider)
        // Ids are trimmed before filtering and de-duplication, so [" m1 ", "m1", " "] becomes
        // ["m1"].
        val modelIds = providerHandler.listModels(provider)
            .map { it.modelId.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
        // This message matches no token phrase, so an empty list is never retried by
        // fetchRuntimeMeta.
        if (modelIds.isEmpty()) {
            throw IllegalStateException("模型列表为空")
        }

        // The quota is optional: any failure falls back to a placeholder.
        val balance = try {
            // The quota lookup runs after the model list succeeds, and it cannot fail the whole
            // call.
            val userInfo = toolsApi.getUser()
            val points = if (userInfo.isSuccessful()) {
                userInfo.data?.points
            } else {
                null
            }
            // A points value of 0 is shown as "0". A null value or an unsuccessful response shows
            // "--".
            points?.toString() ?: "--"
        } catch (_: Throwable) {
            "--"
        }
        return RuntimeMeta(modelIds = modelIds, quotaText = balance)
    }

    /**
     * Any exception type counts if its trimmed message contains one of three fixed phrases. A null
     * message becomes empty and returns false.
     */
    private fun isTokenError(throwable: Throwable): Boolean {
        val message = throwable.message?.trim().orEmpty()
        return message.contains("该令牌已过期") ||
                message.contains("该令牌状态不可用") ||
                message.contains("无效的令牌")
    }

    /**
     * A cached config is reused until clearCache runs or a caller forces a refresh. expiredTime is
     * not compared with the clock here.
     */
    private suspend fun ensureGatewayConfig(forceRefresh: Boolean): GatewayConfig {
        val current = cachedConfig
        if (!forceRefresh && current != null) {
            return current
        }
        val latest = fetchGatewayConfig()
        cachedConfig = latest
        return latest
    }

    /**
     * The retry restarts the whole stream. Chunks emitted before a token failure stay with the
     * collector, and the retried stream's chunks follow them.
     */
    fun createChatFlow(messages: List<ChatMessage>, modelId: String): Flow<MessageChunk> =
        kotlinx.coroutines.flow.flow {
            // A rejected token is refreshed once before giving up.
            try {
                val stream = streamChat(messages, modelId, false)
                stream.collect { emit(it) }
            } catch (error: Throwable) {
                if (!isTokenError(error)) {
                    throw error
                }
                Log.w("AIChatService", "流式对话遇到令牌失效，准备刷新后重试: ${error.message}")
                clearCache("流式对话遇到令牌失效")
                // This second attempt is not guarded, so its failure reaches the collector.
                streamChat(messages, modelId, true).collect { emit(it) }
            }
        }.flowOn(Dispatchers.IO)

    /**
     * The conversation as it grows while the reply streams in: each chunk is folded into the
     * message list (the assistant's reply appended to), and the whole list is emitted.
     */
    fun streamReply(modelId: String, messages: List<ChatMessage>): Flow<List<ChatMessage>> {
        // current lives outside the flow and carries the folded list from one chunk to the next.
        var current = messages
        return createChatFlow(messages, modelId).map { chunk ->
            current = current.handleMessageChunk(chunk)
            current
        }
    }

    /**
     * This runs only inside createChatFlow's flow builder, so the config lookup happens on the IO
     * dispatcher when collection starts.
     */
    private suspend fun streamChat(
        messages: List<ChatMessage>,
        selectedModel: String,
        forceRefresh: Boolean,
    ): Flow<MessageChunk> {
        val config = ensureGatewayConfig(forceRefresh)
        val provider = ProviderSetting.OpenAI(
            baseUrl = config.baseUrl,
            apiKey = config.token,
            chatCompletionsPath = config.chatCompletionsPath,
        )
        // The model's display name is just its id, since only the id is known here.
        val model = Model(
            modelId = selectedModel,
            displayName = selectedModel,
        )
        return providerManager.getProviderByType(provider).streamText(
            providerSetting = provider,
            messages = messages,
            params = TextGenerationParams(model = model),
        )
    }

    /**
     * Failures never reach the caller; they collapse to an empty title.
     */
    suspend fun generateTitle(prompt: String): String = withContext(Dispatchers.IO) {
        suspend fun requestTextCompletion(
            messages: List<Pair<me.quanebex.ai.core.MessageRole, String>>,
            maxTokens: Int,
            temperature: Float,
            forceRefresh: Boolean,
        ): String {
            val config = ensureGatewayConfig(forceRefresh)
            val provider = ProviderSetting.OpenAI(
                baseUrl = config.baseUrl,
                apiKey = config.token,
                chatCompletionsPath = config.chatCompletionsPath,
            )
            // The model id is sent empty, with "auto" only as the display name.
            val selectedModel = Model(
                modelId = "",
                displayName = "auto",
            )
            val response = providerManager.getProviderByType(provider).generateText(
                providerSetting = provider,
                messages = messages.map {
                    me.quanebex.ai.ui.UIMessage(
                        role = it.first,
                        parts = listOf(me.quanebex.ai.ui.UIMessagePart.Text(it.second)),
                    )
                },
                params = TextGenerationParams(
                    model = selectedModel,
                    temperature = temperature,
                    maxTokens = maxTokens,
                ),
            )
            // The first choice's text is trimmed. If there are no choices or no message, the
            // result is "".
            return response.choices.firstOrNull()?.message?.toText()?.trim().orEmpty()
        }

        try {
            val records = listOf(
                me.quanebex.ai.core.MessageRole.SYSTEM to "你是会话标题生成助手。请基于用户输入生成简洁中文标题，长度15字以内，不要引号和标点。",
                me.quanebex.ai.core.MessageRole.USER to prompt
            )
            // runCatching and recoverCatching turn both attempts into a Result. A token error on
            // the first try triggers one forced-refresh retry, and any other error, or a failed
            // retry, yields "".
            runCatching {
                requestTextCompletion(
                    messages = records,
                    maxTokens = 32,
                    temperature = 0.3f,
                    forceRefresh = false,
                )
            }.recoverCatching {
                if (!isTokenError(it)) {
                    throw it
                }
                Log.w("AIChatService", "标题生成遇到令牌失效，准备刷新后重试: ${it.message}")
                clearCache("标题生成遇到令牌失效")
                requestTextCompletion(
                    messages = records,
                    maxTokens = 32,
                    temperature = 0.3f,
                    forceRefresh = true,
                )
            }.getOrDefault("")
        } catch (t: Throwable) {
            // Only reached by exceptions thrown outside the Result chain, such as building the
            // message list.
            Log.e("AIChatService", "生成标题失败: ${t.message}")
            ""
        }
    }

    suspend fun notifyUploadComplete(docId: Int) = withContext(Dispatchers.IO) {
        val result = docApi.notifyUploaded(docId)
        // A successful call returns Unit. An unsuccessful one throws with the server message, or a
        // generic one if that is null.
        if (!result.isSuccessful()) {
            throw IllegalStateException("上传完成回调失败: ${result.msg ?: "未知错误"}")
        }
    }

    suspend fun getUploadConfig(fileName: String, size: Long): AiVideoUploadConfig =
        withContext(Dispatchers.IO) {
            val result = docApi.createUploadRecord(fileName, size)
            if (!result.isSuccessful()) {
                throw IllegalStateException("获取上传配置失败: ${result.msg ?: "未知错误"}")
            }
            val data = result.data ?: throw IllegalStateException("获取上传配置失败: 服务端未返回数据")
            // The id and a non-blank URL are required because the upload PUT and the later
            // notifyUploadComplete call depend on them.
            val id = data.id ?: throw IllegalStateException("获取上传配置失败: id 为空")
            val url = data.url?.trim().orEmpty()
            if (url.isEmpty()) {
                throw IllegalStateException("获取上传配置失败: url 为空")
            }
            // The returned copy carries the non-null id and the trimmed URL, replacing the raw
            // fields.
            data.copy(id = id, url = url)
        }

    suspend fun uploadVideo(
        url: String,
        file: File,
        onProgress: (Long) -> Unit,
    ) = withContext(Dispatchers.IO) {
        // The file is sent as the PUT body with content type video/mp4, and onProgress is handed
        // to the body class.
        val request = Request.Builder()
            .url(url)
            .put(OssUploadRequestBody(file, "video/mp4", onProgress))
            .build()
        // execute() blocks the thread, which is why this runs inside withContext(Dispatchers.IO).
        val response = okHttpClient.newCall(request).execute()
        // use closes the response on both the success and failure paths.
        response.use {
            if (!it.isSuccessful) {
                val body = it.body?.string().orEmpty()
                // The error text includes the HTTP code and the response body, or the status
                // message when the body is blank.
                throw IllegalStateException("上传视频失败: ${it.code} ${body.ifBlank { it.message }}")
            }
        }
    }

    companion object
}
