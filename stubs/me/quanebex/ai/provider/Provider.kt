/*
 * Stand-in for the LLM provider library me.quanebex.ai (no registry serves it). It speaks to an
 * OpenAI-compatible endpoint over OkHttp: GET {baseUrl}/models lists the models, POST
 * {baseUrl}{chatCompletionsPath} answers a chat (with "stream": true as server-sent events).
 */
package me.quanebex.ai.provider

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import me.quanebex.ai.core.MessageRole
import me.quanebex.ai.ui.MessageChunk
import me.quanebex.ai.ui.UIMessage
import me.quanebex.ai.ui.UIMessageChoice
import me.quanebex.ai.ui.UIMessagePart
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

data class Model(
    val modelId: String,
    val displayName: String = modelId,
)

sealed class ProviderSetting {
    data class OpenAI(
        val baseUrl: String,
        val apiKey: String,
        val chatCompletionsPath: String = "/chat/completions",
    ) : ProviderSetting()
}

data class TextGenerationParams(
    val model: Model,
    val temperature: Float? = null,
    val maxTokens: Int? = null,
)

class ProviderManager(private val client: OkHttpClient) {
    fun getProviderByType(setting: ProviderSetting): OpenAIProvider = OpenAIProvider(client)
}

class OpenAIProvider(private val client: OkHttpClient) {
    suspend fun listModels(providerSetting: ProviderSetting): List<Model> = withContext(Dispatchers.IO) {
        val setting = providerSetting as ProviderSetting.OpenAI
        val request = Request.Builder().url(setting.baseUrl.trimEnd('/') + "/models")
            .header("Authorization", "Bearer " + setting.apiKey).build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw IllegalStateException(errorMessage(body, response.code))
            JsonParser.parseString(body).asJsonObject.getAsJsonArray("data")
                .map { Model(it.asJsonObject["id"].asString) }
        }
    }

    fun streamText(
        providerSetting: ProviderSetting,
        messages: List<UIMessage>,
        params: TextGenerationParams,
    ): Flow<MessageChunk> = flow {
        val setting = providerSetting as ProviderSetting.OpenAI
        client.newCall(chatRequest(setting, messages, params, true)).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException(errorMessage(response.body?.string().orEmpty(), response.code))
            val source = response.body!!.source()
            while (!source.exhausted()) {
                val line = source.readUtf8Line() ?: break
                if (!line.startsWith("data:")) continue
                val data = line.removePrefix("data:").trim()
                if (data == "[DONE]") break
                emit(parseChunk(JsonParser.parseString(data).asJsonObject, "delta"))
            }
        }
    }.flowOn(Dispatchers.IO)

    suspend fun generateText(
        providerSetting: ProviderSetting,
        messages: List<UIMessage>,
        params: TextGenerationParams,
    ): MessageChunk = withContext(Dispatchers.IO) {
        val setting = providerSetting as ProviderSetting.OpenAI
        client.newCall(chatRequest(setting, messages, params, false)).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw IllegalStateException(errorMessage(body, response.code))
            parseChunk(JsonParser.parseString(body).asJsonObject, "message")
        }
    }

    private fun chatRequest(setting: ProviderSetting.OpenAI, messages: List<UIMessage>, params: TextGenerationParams, stream: Boolean): Request {
        val body = JsonObject().apply {
            addProperty("model", params.model.modelId)
            addProperty("stream", stream)
            params.temperature?.let { addProperty("temperature", it) }
            params.maxTokens?.let { addProperty("max_tokens", it) }
            add("messages", JsonArray().apply {
                for (m in messages) add(JsonObject().apply {
                    addProperty("role", m.role.name.lowercase())
                    addProperty("content", m.parts.joinToString("\n") { part ->
                        when (part) {
                            is UIMessagePart.Text -> part.text
                            is UIMessagePart.Video -> part.ossUrl ?: part.fileUrl
                            is UIMessagePart.Image -> part.url
                            else -> ""
                        }
                    }.trim())
                })
            })
        }
        return Request.Builder().url(setting.baseUrl.trimEnd('/') + setting.chatCompletionsPath)
            .header("Authorization", "Bearer " + setting.apiKey)
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
    }

    private fun parseChunk(json: JsonObject, field: String): MessageChunk {
        val choices = json.getAsJsonArray("choices")?.map { choice ->
            val m = choice.asJsonObject.getAsJsonObject(field)
            val parts = mutableListOf<UIMessagePart>()
            m?.get("reasoning_content")?.takeIf { !it.isJsonNull }?.asString?.let { parts.add(UIMessagePart.Reasoning(it)) }
            m?.get("content")?.takeIf { !it.isJsonNull }?.asString?.let { parts.add(UIMessagePart.Text(it)) }
            val message = UIMessage(role = MessageRole.ASSISTANT, parts = parts)
            if (field == "delta") UIMessageChoice(delta = message) else UIMessageChoice(message = message)
        } ?: emptyList()
        return MessageChunk(id = json["id"]?.takeIf { !it.isJsonNull }?.asString ?: "", choices = choices)
    }

    private fun errorMessage(body: String, code: Int): String = runCatching {
        JsonParser.parseString(body).asJsonObject.getAsJsonObject("error")["message"].asString
    }.getOrElse { "HTTP $code" }
}
