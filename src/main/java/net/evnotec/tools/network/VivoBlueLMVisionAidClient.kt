/*
 * Sends image and text chat messages as JSON to a completions endpoint, either returning one
 * parsed VivoGPTResponse or streaming text pieces to a callback. Each request first gets its
 * gateway headers from the injected RecognizeRepository, keyed by a fresh random request ID that
 * also goes into the query string. The headers are then copied onto an HttpURLConnection POST.
 * Both request paths store the open connection in one shared field so release() can disconnect it,
 * and both clear that field when they finish. The companion object can also build HMAC-SHA256
 * signed headers locally from an app ID and key.
 */
package net.evnotec.tools.network

import android.content.Context
import android.net.Uri
import app.di.RepositoryEntryPoint
import app.util2.AccessibilityHelper
import app.util2.JsonUtils
import app.util2.Logger2
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.firstOrNull
import net.evnotec.tools.network.bean.VivoGPTRequest
import net.evnotec.tools.network.bean.VivoGPTResponse
import net.evnotec.tools.network.repository.RecognizeRepository
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Base64
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class VivoBlueLMVisionAidClient(
    private val context: Context, private val appId: String, private val appKey: String
) {
    /**
     * A JVM system property with this key replaces the default host, so requests can be pointed
     * elsewhere without code changes.
     */
    private val baseUrl = System.getProperty("evnotec.vivogpt", "https://api-ai.vivo.com.cn")
    /**
     * Holds only the most recently opened connection, so overlapping calls overwrite each other's
     * entry and release() reaches just the last one.
     */
    private var connection: HttpURLConnection? = null

    fun getImageBase64(imagePath: Uri): String {
        // 从URI读取图片并转换为Base64
        val outputStream = ByteArrayOutputStream()
        // If the resolver returns null for the URI, nothing is written and the encoded result is
        // empty rather than an exception.
        context.contentResolver.openInputStream(imagePath)?.use { inputStream ->
            outputStream.write(inputStream.readBytes())
        }
        val imageBytes = outputStream.toByteArray()
        // The Base64 encoder is chosen by API level, using the java.util encoder on Oreo and above
        // and the Android one below.
        val base64 = if (AccessibilityHelper.isAtLeastOreo())  Base64.getEncoder().encodeToString(imageBytes) else
            android.util.Base64.encodeToString(imageBytes, android.util.Base64.NO_PADDING)
        outputStream.close()
        return base64
    }

    /**
     * 获取请求头
     */
    private fun getHeaders(uri: String, requestId: String): Map<String, String> {
        try {
            val queryParam = HashMap<String, String>()
            queryParam["requestId"] = requestId
            // The request ID is the only query parameter signed, and the URI must match the path
            // the request is later sent to for the signature to line up.
            return genSignHeaders(appId, appKey, "POST", uri, queryParam)
        } catch (e: Exception) {
            Logger2.e("VivoBlueLMVisionAid", "Error generating headers: ${e.message}")
            // The exception is logged and then rethrown, so callers still see the failure.
            throw e
        }
    }

    /**
     * Resolved through the Hilt application entry point on every access rather than cached, so it
     * works in a class that is not itself injected.
     */
    private val repository: RecognizeRepository
        get() {
            val entryPoint = EntryPointAccessors.fromApplication(
                context, RepositoryEntryPoint::class.java
            )
            return entryPoint.getRecognizeRepository()
        }


    /**
     * 继续对话
     */
    suspend fun continueConversation(
        response: VivoGPTResponse, newText: String
    ): VivoGPTResponse {
        val request = VivoGPTRequest()
        return sendRequest(request)
    }

    fun getImageBase64(data: ByteArray): String {
        return if (AccessibilityHelper.isAtLeastOreo()) Base64.getEncoder().encodeToString(data) else
            android.util.Base64.encodeToString(data, android.util.Base64.NO_PADDING)
    }

    /**
     * 释放资源
     */
    fun release() {
        try {
            // Disconnecting from another thread makes a blocked read or write in either request
            // method fail with an exception.
            connection?.disconnect()
            connection = null
        } catch (e: Throwable) {
            // 忽略断开连接时的异常
        }
    }


    /**
     * 发送图片和文本消息
     */
    suspend fun sendImageAndText(
        imagePath: Uri, text: String
    ): VivoGPTResponse {
        val request = VivoGPTRequest()
        // The image message is added before the text message, so the server receives them in that
        // order.
        request.messages.add(
            VivoGPTRequest.Message(
                role = ROLE_USER, content = getImageBase64(imagePath), contentType = CONTENT_IMAGE
            )
        )
        request.messages.add(
            VivoGPTRequest.Message(
                role = ROLE_USER, content = text, contentType = CONTENT_TEXT
            )
        )
        return sendRequest(request)
    }

    /**
     * Blocking call that makes two network round trips in turn, first a synchronous repository
     * call for headers and then the POST. Exceptions from either trip are not caught here and
     * reach the caller, while the finally block still clears the shared connection.
     */
    fun sendRequest(request: VivoGPTRequest): VivoGPTResponse {
        val requestId = UUID.randomUUID().toString()
        val uri = "/vivogpt/completions"
        val result = repository.vahSync(requestId, "0").execute().body()
        val headers = result?.data
        // A missing body, missing header data or non-zero code stops before any connection is
        // opened and returns that code, or -1 when there is no result at all.
        if (result == null || headers == null || result.code != 0) {
            return VivoGPTResponse(result?.code ?: -1, null, result?.msg)
        }
        val requestBody = JsonUtils.toJson(request)
        return try {
            // 创建HttpURLConnection
            val urlConnection = URL("$baseUrl$uri?requestId=$requestId").openConnection() as HttpURLConnection
            // Stored before any I/O starts so release() can interrupt a request that is still in
            // progress.
            connection = urlConnection
            urlConnection.run {
                    requestMethod = "POST"
                    headers.forEach { (key, value) ->
                        setRequestProperty(key, value)
                    }
                    doOutput = true

                    // 发送请求体
                    outputStream.write(requestBody.toByteArray())

                    // 读取响应
                    val responseCode = responseCode
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        val responseText = inputStream.bufferedReader().use { it.readText() }
                        // An unparseable or null body becomes code -1 with an empty message
                        // instead of a null return.
                        JsonUtils.fromJson(responseText, VivoGPTResponse::class.java) ?: VivoGPTResponse(-1, null, "")
                    } else {
                        val errorText = errorStream.bufferedReader().use { it.readText() }
                        Logger2.e("VivoBlueLMVisionAid", "Error response: $errorText")
                        // Non-200 responses return the HTTP status as the code and the server's
                        // error text as the message.
                        VivoGPTResponse(responseCode, null, errorText)
                    }
                }
        } finally {
            connection = null
        }
    }

    /**
     * 发送流式请求，流程：获取请求头信息-》调用vivogpt/completions/stream接口-》解析响应流，回调调用方法
     *
     * @param request 请求对象
     * @param callback 回调函数，用于处理流式响应
     */
    suspend fun sendRequestStream(
        request: VivoGPTRequest, callback: (Int, String) -> Unit
    ) {
        val requestId = UUID.randomUUID().toString()
        val uri = "/vivogpt/completions/stream"
        // 获取签名请求头
        val result = repository.vah(requestId, "1").firstOrNull()
        val headers = result?.data
        if (result == null || headers == null || result.code != 0) {
            // Header failures reach the caller through the callback, not an exception, with -1
            // when there is no result.
            callback(result?.code ?: -1, result?.msg ?: "")
            return
        }
        val requestBody = JsonUtils.toJson(request)
        val startTime = System.currentTimeMillis()
        // Any exception, including JSON parse errors mid-stream, ends the request with a
        // callback carrying code -1 and the exception message.
        try {
            val urlConnection = URL("${baseUrl}$uri?requestId=$requestId").openConnection() as HttpURLConnection
            connection = urlConnection
            urlConnection.apply {
                    requestMethod = "POST"
                    headers.forEach { (key, value) ->
                        setRequestProperty(key, value)
                    }
                    doOutput = true

                    // 发送请求体
                    outputStream.write(requestBody.toByteArray())
                    val responseCode = responseCode
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        val reader = inputStream.bufferedReader()
                        // Tracks whether the first message line has arrived so the time to the
                        // first token is logged only once per request.
                        var firstToken = false
                        var line: String?
                        var currentData = ""
                        // Reads the stream line by line. Data lines carry JSON, an event line can
                        // close the stream, and a bare JSON line is treated as a code and message.
                        while (reader.readLine().also { line = it } != null) {
                            if (line?.startsWith("data:") == true) {
                                // Everything after the five-character prefix is kept, including a
                                // leading space, which the JSON parser skips as whitespace.
                                val jsonData = line?.substring(5)!!
                                // A raw substring check on the JSON text decides between the
                                // message branch and the code-and-msg branch below.
                                if (jsonData.contains("message")) {
                                    if (!firstToken) {
                                        val firstCharTime =
                                            System.currentTimeMillis() - startTime
                                        Logger2.d("VivoGPTStream", "首字耗时: ${firstCharTime / 1000.0}秒")
                                        firstToken = true
                                    }
                                    // 解析服务器返回的数据
                                    val jsonObject = JSONObject(jsonData)
                                    if(jsonObject.has("reply")){
                                        // A reply field ends reading at once with the special code
                                        // 10086, and the remaining lines are never read.
                                        callback(10086, jsonObject.getString("reply"))
                                        break
                                    }
                                    // 获取增量内容
                                    val deltaContent = jsonObject.getString("message")

                                    // 定义中英文标点符号
                                    val punctuations = charArrayOf(
                                        ',',
                                        '.',
                                        '!',
                                        '?',
                                        '，',
                                        '。',
                                        '？',
                                        '！',
                                        '\n'
                                    )

                                    // 查找最后一个标点符号的位置
                                    val lastPunctIndex =
                                        deltaContent.lastIndexOfAny(punctuations)

                                    // Pieces are sent up to the last punctuation mark. For
                                    // example, with currentData "Hel" and delta "lo. Wor", the
                                    // callback gets "Hello." and currentData becomes " Wor". A
                                    // delta with no punctuation, such as "ld", just grows
                                    // currentData to " World".
                                    if (lastPunctIndex >= 0) {
                                        // 截取到最后一个标点符号的内容
                                        val sentence = deltaContent.substring(0, lastPunctIndex + 1)
                                        // 将累积数据与标点符号及之前的内容一起回调
                                        callback(0, currentData + sentence)
                                        // All occurrences of the sentence text are removed from
                                        // the delta, not only the leading one, to leave the tail
                                        // after the punctuation.
                                        currentData = deltaContent.replace(sentence, "")
                                    } else {
                                        // 如果没有标点符号，继续累积数据
                                        currentData += deltaContent
                                    }
                                } else {
                                    val jsonObject = JSONObject(jsonData)
                                    // A missing code becomes -1 and a missing msg becomes empty.
                                    // The same defaults apply to the bare JSON lines further down.
                                    val code = if (jsonObject.has("code")) jsonObject.getInt("code") else -1
                                    val msg = if (jsonObject.has("msg")) jsonObject.getString("msg") else ""
                                    callback(code, msg)
                                }
                            } else if (line?.startsWith("event:") == true) {
                                // The event name is everything after the six-character prefix, so
                                // "close" only matches when no space follows the colon.
                                val event = line?.substring(6)!!
                                if (event == "close") {
                                    // On close, the buffered tail is flushed first, then an empty
                                    // piece with code 0 is sent, which callers can use as the end
                                    // marker.
                                    callback(0, currentData)
                                    callback(0,"")
                                }
                            } else if (line?.startsWith("{") == true) {
                                // 解析服务器返回的数据
                                val jsonObject = JSONObject(line)
                                val code = if (jsonObject.has("code")) jsonObject.getInt("code") else -1
                                val msg = if (jsonObject.has("msg")) jsonObject.getString("msg") else ""
                                callback(code, msg)
                            }
                        }
                        // Reached after normal end of stream or after the reply break. An
                        // exception skips it and the catch below handles the error.
                        reader.close()
                    } else {
                        // Non-200 statuses pass the HTTP code and the raw UTF-8 error body
                        // straight to the callback.
                        callback(responseCode, errorStream.readBytes().toString(Charsets.UTF_8))
                    }
                }
        } catch (e: Exception) {
            // 出错时直接结束流式请求
            Logger2.e("VivoGPTStream", "Stream request error: ${e.message}")
            callback(-1, e.message ?: "")
        } finally {
            connection = null
        }
    }

    companion object {
        // 常量定义
        const val ROLE_USER = "user"
        const val ROLE_ASSISTANT = "assistant"

        const val CONTENT_TEXT = "text"
        const val CONTENT_IMAGE = "image"

        // 计算API签名
        private fun generateCanonicalQueryString(query: Map<String, String>?): String {
            // Null and empty maps both produce an empty query string.
            if (query != null && query.isNotEmpty()) {
                val keys = ArrayList(query.keys)
                // Keys are sorted so the same parameters always produce the same canonical string,
                // whatever the map's order.
                keys.sort()

                val canonicalQueryString = java.lang.StringBuilder()

                for (key in keys) {
                    // Keys and values are form-URL-encoded and joined with "&". For example, {b="x
                    // y", a="1"} becomes "a=1&b=x+y" once the trailing "&" is trimmed below.
                    canonicalQueryString.append(
                        URLEncoder.encode(
                            key, Charsets.UTF_8.name()
                        )
                    ).append("=").append(
                        URLEncoder.encode(
                            query[key], Charsets.UTF_8.name()
                        )
                    ).append("&")
                }

                if (canonicalQueryString.isNotEmpty()) {
                    canonicalQueryString.setLength(canonicalQueryString.length - 1)
                }

                return canonicalQueryString.toString()
            } else {
                return ""
            }
        }


        private fun generateNonce(length: Int): String {
            val characters = "abcdefghijklmnopqrstuvwxyz0123456789"
            val nonce = StringBuilder(length)

            for (i in 0 until length) {
                // Math.random() is below 1, so the index always stays within 0 to 35 of the
                // 36-character alphabet.
                val index = (Math.random() * characters.length).toInt()
                nonce.append(characters[index])
            }

            return nonce.toString()
        }

        private fun generateSignature(appKey: String, signingString: String): String {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(appKey.toByteArray(Charsets.UTF_8), "HmacSHA256"))

            val hmacResult = mac.doFinal(signingString.toByteArray(Charsets.UTF_8))
            // The HMAC-SHA256 result is 32 bytes, so the padded standard Base64 signature is 44
            // characters long.
            return Base64.getEncoder().encodeToString(hmacResult)
        }


        fun genSignHeaders(
            appId: String, appKey: String, method: String, uri: String, query: Map<String, String>
        ): Map<String, String> {
            val requestMethod = method.uppercase(Locale.ROOT)
            // The timestamp is in whole seconds, not milliseconds.
            val timestamp = System.currentTimeMillis() / 1000
            val nonce = generateNonce(8)

            val canonicalQueryString = generateCanonicalQueryString(query)

            val canonicalHeaders = "x-ai-gateway-app-id:$appId\nx-ai-gateway-timestamp:$timestamp\nx-ai-gateway-nonce:$nonce"
            val signedHeaders = "x-ai-gateway-app-id;x-ai-gateway-timestamp;x-ai-gateway-nonce"

            // The signing string is six newline-joined parts: method, URI, canonical query, app
            // ID, timestamp, and the three canonical header lines. Any change to their order or
            // content changes the signature.
            val signingString =
                "$requestMethod\n$uri\n$canonicalQueryString\n$appId\n$timestamp\n$canonicalHeaders"

            val signature = generateSignature(appKey, signingString)

            // A LinkedHashMap keeps the headers in insertion order when they are copied onto the
            // connection.
            val headers = LinkedHashMap<String, String>()
            headers["X-AI-GATEWAY-APP-ID"] = appId
            headers["X-AI-GATEWAY-TIMESTAMP"] = timestamp.toString()
            headers["X-AI-GATEWAY-NONCE"] = nonce
            headers["X-AI-GATEWAY-SIGNED-HEADERS"] = signedHeaders
            headers["X-AI-GATEWAY-SIGNATURE"] = signature

            return headers
        }
    }

}
