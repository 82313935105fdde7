/*
 * Robolectric tests that drive the AI chat end to end against a local ReplacementServer. They
 * cover login, model listing, streamed replies, stored conversations, the Compose chat screen, the
 * points history, video upload and running out of points. start() launches the server and writes
 * its addresses into system properties, and stop() closes the shared chat database and the server.
 * Each test signs in through raw HTTP, stores the token in TokenManager, then builds an
 * AIChatViewModel or an activity. It then polls the resulting state with waitUntil, which keeps
 * the main looper running while background work completes.
 */
package net.evnotec.tools.vision

import android.os.Looper
import app.ai.chat.AIAttachment
import app.ai2.AiChatService
import app.di2.ChatModule
import app.document.api.DocApi
import com.google.gson.JsonParser
import conversationrepo.ConversationRepository
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import me.quanebex.ai.core.MessageRole
import me.quanebex.ai.ui.UIMessagePart
import net.evnotec.tools.AI.ui.chat.AIChatViewModel
import net.evnotec.tools.network.ToolsApi
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.AI.ui.points.AIPointsDetailActivity
import org.robolectric.Robolectric
import resources.ResourceIds
import org.junit.Before
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import net.evnotec.tools.AI.ui.chat.AIChatActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.TokenManager
import server.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class AIChatTest {
    /**
     * The Robolectric application, used as the context for the database, the activities and the
     * cache file.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started afresh in start() for every test, so no server state is shared between tests.
     */
    private lateinit var server: ReplacementServer
    /**
     * Opened on first use, by chat() or by the stored-conversation check; every repository built
     * in a test reads and writes this one database.
     */
    private val db by lazy { ChatModule.provideDatabase(app) }

    @Before
    fun start() {
        server = ReplacementServer.start(0)
        // The base addresses are set before any client is built, so the tools API, the AI token
        // endpoint and the document API all resolve to this test's server.
        System.setProperty("evnotec.tools", server.url() + "tool/")
        System.setProperty("evnotec.aitoken", server.url() + "ai2/ai/token")
        System.setProperty("evnotec.docs", server.url() + "ai2/")
    }

    @After
    fun stop() {
        // The database is closed before the server stops.
        db.close()
        server.stop()
    }

    /**
     * Each call builds a new view model: a repository over the shared database and an
     * AiChatService with a new OkHttpClient and the tools and document APIs.
     */
    private fun chat() = AIChatViewModel(
        ConversationRepository(ChatModule.provideChatDao(db)),
        AiChatService(OkHttpClient(), ToolsApi.create(), DocApi.factory.createApi())
    )

    /**
     * Polls up to 400 times, idling the main looper before each check and sleeping 50 ms after a
     * miss, so it gives up after about 20 s. It returns quietly on timeout, leaving the assertion
     * that follows to report the failure.
     */
    private fun waitUntil(done: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** A signed-in user picks up the models, sends a question, gets the streamed reply with its reasoning apart, and the conversation is kept with a title. */
    @Test
    fun replyIsStreamedWithReasoningAndKept() {
        // Each test signs in with a different phone number, so the account, its points and its
        // conversations don't carry over; the token is read from data.token of the login JSON.
        val login = post(server.url() + "tool/user/login", "phone=13800000002&password=pw")
        TokenManager.getInstance().setToken(JsonParser.parseString(login).asJsonObject["data"].asJsonObject["token"].asString)
        val chat = chat()
        // The view model fetches its model list by itself after construction, and the question is
        // sent only once at least one option has arrived.
        waitUntil { chat.uiState.value.modelOptions.isNotEmpty() }
        chat.updateInput("今天天气怎么样")
        chat.sendMessage()
        // Two messages means the user's question plus the assistant reply, and sending being false
        // means streaming has ended.
        waitUntil { !chat.uiState.value.sending && chat.uiState.value.messages.size == 2 }
        val reply = chat.uiState.value.messages.last()
        assertEquals(MessageRole.ASSISTANT, reply.role)
        // The reasoning arrives as its own part, apart from the answer text; single() also fails
        // if more than one reasoning part is present.
        assertEquals("用户问的是：今天天气怎么样", reply.parts.filterIsInstance<UIMessagePart.Reasoning>().single().reasoning)
        // Re-reads the stored conversations through a new repository on every call; single()
        // requires exactly one conversation to have been saved.
        val kept = { runBlocking { ConversationRepository(ChatModule.provideChatDao(db)).observeConversations().first() }.single() }
        // Saving and titling finish after the reply has streamed, so the test waits until the
        // stored title has left the default and the last stored message matches the streamed one.
        waitUntil { kept().title != ConversationRepository.DEFAULT_TITLE && kept().messages.last().toText() == reply.toText() }
        assertEquals(reply.toText(), kept().messages.last().toText())
        assertNotEquals(ConversationRepository.DEFAULT_TITLE, kept().title)
    }

    /** The chat page types a question, taps send, and shows the streamed reply. */
    @Test
    fun chatScreenShowsTheReply() {
        val login = post(server.url() + "tool/user/login", "phone=13800000004&password=pw")
        TokenManager.getInstance().setToken(JsonParser.parseString(login).asJsonObject["data"].asJsonObject["token"].asString)
        val page = Robolectric.buildActivity(AIChatActivity::class.java, AIChatActivity.createIntent(app)).setup().get()
        waitUntil { page.viewModel.uiState.value.modelOptions.isNotEmpty() }
        // The Compose view sits two levels below android.R.id.content; casting it to
        // ViewRootForTest exposes its semantics owner.
        val root = (page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        // Passing true reads the merged semantics tree, so nodes that merge their descendants
        // carry their children's texts.
        fun nodes() = root.semanticsOwner.getAllSemanticsNodes(true)
        fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        // The first node offering SetText is taken as the input field, and invoking its action
        // types the question as a user would.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!(AnnotatedString("明天下雨吗"))
        // Idles once so the typed text reaches the state before the send button is looked up and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()
        // texts(it) resolves to the one-argument member, not the local no-argument texts(), so
        // only this node's own text is matched.
        nodes().first { "发送" in texts(it) }.config[SemanticsActions.OnClick].action!!()
        waitUntil { "你说的是“明天下雨吗”。" in texts() }
        // The full list of on-screen texts is the failure message, so a mismatch shows what was
        // rendered.
        assertTrue(texts().toString(), texts().containsAll(listOf("思考：用户问的是：明天下雨吗", "你说的是“明天下雨吗”。")))
    }

    /**
     * Text values of one semantics node; a node without the Text property yields an empty list.
     */
    private fun texts(n: androidx.compose.ui.semantics.SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The points page lists what the chat cost. */
    @Test
    fun pointsPageListsTheReplyCost() {
        val login = post(server.url() + "tool/user/login", "phone=13800000003&password=pw")
        TokenManager.getInstance().setToken(JsonParser.parseString(login).asJsonObject["data"].asJsonObject["token"].asString)
        val chat = chat()
        waitUntil { chat.uiState.value.modelOptions.isNotEmpty() }
        chat.updateInput("你好")
        chat.sendMessage()
        waitUntil { !chat.uiState.value.sending && chat.uiState.value.messages.size == 2 }
        // The points page is opened only once the reply has finished.
        val page = Robolectric.buildActivity(AIPointsDetailActivity::class.java, AIPointsDetailActivity.createIntent(app)).setup().get()
        val list = page.findViewById<RecyclerView>(ResourceIds.points_list)
        // The adapter is filled asynchronously, so the test waits until it reports at least one
        // item.
        waitUntil { list.adapter!!.itemCount > 0 }
        // RecyclerView creates its child views only during layout, so the list is measured and
        // laid out at 480×800 before its first row is read.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        val row = list.getChildAt(0)
        // The row's content description, which a screen reader announces, is checked; only its
        // start is fixed.
        assertTrue(row.contentDescription.toString(), row.contentDescription.toString().startsWith("扣除1积分"))
    }

    /** Error path: without a signed-in user there is no gateway token, and the screen says the models could not be had. */
    @Test
    fun withoutLoginModelsFail() {
        // With no token stored, the gateway token cannot be obtained, so the model fetch ends in
        // the error text.
        TokenManager.getInstance().clearTokens()
        val chat = chat()
        waitUntil { chat.uiState.value.error != null }
        assertEquals("获取模型列表失败，请稍后重试", chat.uiState.value.error)
    }

    /** A local video is attached and sent: it goes up through the presigned upload and the message carries its address. */
    @Test
    fun videoIsUploadedAndSent() {
        login("13800000005")
        val chat = chat()
        waitUntil { chat.uiState.value.modelOptions.isNotEmpty() }
        // The 3000 bytes count up and wrap through the byte range, so a truncated or altered
        // upload fails the content comparison.
        val video = java.io.File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        chat.updateInput("视频里有什么")
        chat.addAttachmentAndSend(AIAttachment("v1", "clip", UIMessagePart.Video(android.net.Uri.fromFile(video).toString())), false)
        waitUntil { !chat.uiState.value.sending && chat.uiState.value.messages.size == 2 }
        // The user message's video part carries its ossUrl after the upload; !! fails the test if
        // the URL was never set.
        val sent = chat.uiState.value.messages.first().parts.filterIsInstance<UIMessagePart.Video>().single().ossUrl!!
        // Downloads from the returned address and compares the bytes with the local file.
        assertTrue(video.readBytes().contentEquals(URL(sent).readBytes()))
        // The reply text is expected to contain the same uploaded address.
        assertTrue(chat.uiState.value.messages.last().toText().contains(sent))
    }

    /** Error path: with the points used up, the reply is refused, the label shows 0 points and the user is told to top up. */
    @Test
    fun pointsUsedUpIsSaid() {
        // The gateway token comes from posting an empty body to the AI token endpoint, with the
        // login token in the token header.
        val gateway = JsonParser.parseString(post(server.url() + "ai2/ai/token", "", login("13800000006"))).asJsonObject["data"].asJsonObject["token"].asString
        // Calls the completion endpoint directly with the gateway token until the server answers
        // 403, spending this account's points; responseCode returns 403 rather than throwing, so
        // the loop can see it.
        while (true) {
            val c = URL(server.url() + "v1/chat/completions").openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Authorization", "Bearer $gateway")
            c.outputStream.use { it.write("""{"messages":[{"role":"user","content":"x"}]}""".toByteArray()) }
            if (c.responseCode == 403) break
        }
        val chat = chat()
        waitUntil { chat.uiState.value.modelOptions.isNotEmpty() }
        // The quota label shows the exhausted balance as soon as the models are loaded.
        assertEquals("0", chat.uiState.value.quotaText)
        chat.updateInput("你好")
        chat.sendMessage()
        waitUntil { chat.uiState.value.error != null }
        assertEquals("积分不足，请先充值后再试", chat.uiState.value.error)
    }

    /**
     * Signs in, stores the token in TokenManager and returns it for calls that need the token
     * header.
     */
    private fun login(phone: String): String {
        val token = JsonParser.parseString(post(server.url() + "tool/user/login", "phone=$phone&password=pw")).asJsonObject["data"].asJsonObject["token"].asString
        TokenManager.getInstance().setToken(token)
        return token
    }

    /**
     * Always sends form-encoded data, adding the token header only when one is given.
     * getInputStream throws on an error status, so a failed setup call stops the test at once.
     */
    private fun post(url: String, body: String, token: String? = null): String {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        token?.let { c.setRequestProperty("token", it) }
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.use { String(it.readBytes()) }
    }
}
