/*
 * Tests the data side of cloud document parsing against the replacement server, with no list
 * screen involved. It covers uploading to a presigned url, marking the upload and reading the
 * parsed record through the paging source. The native result is then downloaded and unzipped into
 * a book folder, with one chapter per page. Further checks cover the view model's helpers, point
 * charging and refusal, rename and delete, and sign-in refusal. A last test opens a table from a
 * prepared content list. Tables are cleared before each test, and the one signed-in test logs in
 * by itself.
 */
package net.evnotec.tools.read

import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.read.document.ui.DocumentTableViewerActivity
import net.evnotec.tools.read.ui.replacerule.ReplaceRuleActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import app.document2.DocumentModule
import database.AppDatabaseProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.document.DocParseViewModel
import net.evnotec.tools.read.document.DocumentContentLoader
import net.evnotec.tools.read.document.model.DocLocalRecord
import net.evnotec.tools.read.document.paging.DocParseRecordPagingSource
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.TokenManager
import server.ReplacementServer

/** Cloud document parsing's data side against the replacement server: upload, parse, open as a book. */
@RunWith(RobolectricTestRunner::class)
class DocumentParseTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ReplacementServer

    @Before
    fun start() {
        server = ReplacementServer.start(0)
        System.setProperty("evnotec.docs", server.url() + "ai2/")
        // clearAllTables is run off the test thread, since Room refuses it on the main thread;
        // get() waits for it.
        Executors.newSingleThreadExecutor().submit { AppDatabaseProvider.getDatabase().clearAllTables() }.get()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun uploadedDocumentIsParsedAndOpensAsAPagedBook() = runBlocking {
        TokenManager.getInstance().setToken(post("tool/user/login", "phone=13800000031&password=pw")["data"].asJsonObject["token"].asString)
        val api = DocumentModule.provideDocumentApi()
        val record = api.makeUploadUrl("报告.txt", "md5-1").data!!
        // Marking before any bytes are sent is refused with this message, so the second call below
        // proves the PUT was what made the difference.
        assertEquals("文件未上传", api.markUploaded(record.id!!, 1).msg)
        // One form feed splits this into two pages. The first page holds a heading, a line and a
        // two-row pipe table.
        val text = "# 年度报告\n今年收入增长。\n|季度|收入|\n|一|10|\n\u000C第二页的正文。"
        OkHttpClient().newCall(Request.Builder().url(record.sourceUrl!!).put(text.toByteArray().toRequestBody()).build()).execute().close()
        val parsed = api.markUploaded(record.id!!, 1).data!!
        // A finished native parse (state 2) of two pages, matching the one form feed.
        assertEquals(2 to 2, parsed.nativeState to parsed.pages)

        // A refresh from the first page: null key, load size 15, no placeholders.
        val page = DocParseRecordPagingSource(api).load(PagingSource.LoadParams.Refresh(null, 15, false))
        assertEquals(listOf("报告.txt"), (page as PagingSource.LoadResult.Page).data.map { it.filename })

        // the result opens as a book: downloaded, unzipped into the book's folder, one chapter a page
        val repository = DocumentModule.provideDocumentRepository(api, app)
        val db = AppDatabaseProvider.getDatabase()
        db.bookDao().insert(Book(name = "报告", bookUrl = "doc_${record.id}", origin = "doc", type = 256))
        // The book is read back after inserting to get its generated bookId, which keys the
        // chapter list.
        val book = db.bookDao().getByUrl("doc_${record.id}")
        val zip = File(repository.getDocumentDir().apply { mkdirs() }, "native_${record.id}.zip")
        // The callbacks do nothing and the predicate always answers false, so the download runs to
        // the end and its boolean is asserted.
        assertTrue(repository.resumableDownload(parsed.nativeResultUrl!!, zip, { _, _, _ -> }, { false }, {}))
        val folder = DocumentContentLoader.getDocumentFolder(book)
        assertTrue(repository.unzip(zip, folder))
        // Items read from the unzipped folder are turned into chapters, one per page, stored under
        // the book's id.
        repository.toDocumentItems(book, repository.readDocumentItems(folder)!!)
        val chapters = db.bookChapterDao().getChapterList(book.bookId.toString())
        assertEquals(listOf("第1页", "第2页"), chapters.map { it.title })
        val paragraphs = DocumentContentLoader.getChapterParagraphs(book, chapters[0])
        assertEquals("年度报告", paragraphs[0].content)
        // The "# " heading becomes paragraph 0 with its marker stripped and flagged as a title.
        assertTrue(paragraphs[0].isTitle)
        // Paragraph 1 is the plain line and paragraph 2 is a placeholder for the table, marked
        // with "doc-table:".
        assertTrue(paragraphs[2].content.contains("doc-table:"))
        assertEquals("第二页的正文。", DocumentContentLoader.getChapterParagraphs(book, chapters[1]).single().content)

        // the list screen's model from the graph: a title suggested from the result, the local cache renamed
        val screen = Robolectric.buildActivity(ReplaceRuleActivity::class.java).setup().get()
        // Any activity can own the model; the list screen itself is not needed to get it.
        val model = ViewModelProvider(screen)[DocParseViewModel::class.java]
        assertEquals("年度报告", model.suggestName(parsed))
        assertEquals(record.id, model.loadFirstResult(parsed).data!!.result.single().id)
        model.cacheLocal(DocLocalRecord(record.id!!, parsed.userId, "报告.txt", "md5-1"))
        // cacheLocal returns before the write lands, so the read is polled.
        waitFor { runBlocking { model.getLocalRecords().isNotEmpty() } }
        model.renameLocal(record.id!!, "年度报告.txt")
        waitFor { runBlocking { model.getLocalRecords().singleOrNull()?.filename == "年度报告.txt" } }

        // the AI parse charges its points to the account, and is refused when they don't cover it; rename and delete go to the server
        assertEquals(20, api.parseWithAi(record.id!!, 1).data!!.points)
        assertEquals(80, post("tool/user/info", "")["data"].asJsonObject["points"].asInt)
        // Four more parses spend 80 − 4 × 20 = 0, so the next one is refused with code 1 and the
        // balance stays at 0.
        repeat(4) { api.parseWithAi(record.id!!, 1) }
        val refused = api.parseWithAi(record.id!!, 1)
        assertEquals(1 to "用户额度不足", refused.code to refused.msg)
        assertEquals(0, post("tool/user/info", "")["data"].asJsonObject["points"].asInt)
        assertEquals("年度报告.txt", api.changeFilename(record.id!!, "年度报告.txt").data!!.filename)
        api.deleteDocument(record.id!!)
        // After deletion the server answers 404 for the same id.
        assertEquals(404, api.getDocument(record.id!!).code)
    }

    @Test
    fun withoutSignInTheServerRefuses() = runBlocking {
        // With no token stored, the call goes out unauthenticated and the server answers 403.
        TokenManager.getInstance().clearTokens()
        val reply = DocumentModule.provideDocumentApi().makeUploadUrl("a.txt", "m")
        assertEquals(403 to "未登录", reply.code to reply.msg)
    }

    @Test
    fun aTableOfTheDocumentOpensCellByCellAndATextItemIsRefused() {
        val db = AppDatabaseProvider.getDatabase()
        db.bookDao().insert(Book(name = "表", bookUrl = "doc_t", origin = "doc", type = 256))
        val book = db.bookDao().getByUrl("doc_t")
        // The content list has a text item at index 0 and a table at index 1, both on page 0.
        File(DocumentContentLoader.getDocumentFolder(book).apply { mkdirs() }, "t_content_list.json").writeText(
            """[{"type":"text","text":"说明","page_idx":0},{"type":"table","table_caption":["收入"],"table_body":"<table><tr><td>季度</td><td>收入</td></tr><tr><td>一</td><td>10</td></tr></table>","page_idx":0}]""")
        val viewer = Robolectric.buildActivity(DocumentTableViewerActivity::class.java,
            DocumentTableViewerActivity.createIntent(app, "doc_t", 1, null)).setup().get()
        // This file's waitFor does not drive the looper, so the condition idles it on each poll.
        waitFor { shadowOf(Looper.getMainLooper()).idle(); viewer.title.toString().startsWith("2行2列") }
        // The title is the row and column counts, 2 and 2, followed by the caption.
        assertEquals("2行2列 收入", viewer.title.toString())
        val rows = viewer.findViewById<RecyclerView>(R.id.tableRows)
        @Suppress("UNCHECKED_CAST") val cells = rows.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A holder is created and bound by hand for the last position. Cells run row by row, so
        // the last one is "10".
        val last = cells.createViewHolder(rows, 0).also { cells.bindViewHolder(it, cells.itemCount - 1) }
        assertEquals("10", (last.itemView as TextView).text.toString())

        val refused = Robolectric.buildActivity(DocumentTableViewerActivity::class.java,
            DocumentTableViewerActivity.createIntent(app, "doc_t", 0, null)).setup().get()
        waitFor { shadowOf(Looper.getMainLooper()).idle(); refused.isFinishing }
        assertEquals("表格加载失败", ShadowToast.getTextOfLatestToast())
    }

    private fun post(path: String, body: String): JsonObject {
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // The current token goes in a "token" header; tool/user/info is posted with an empty body.
        c.setRequestProperty("token", TokenManager.getInstance().token)
        c.outputStream.use { it.write(body.toByteArray()) }
        return JsonParser.parseString(c.inputStream.use { String(it.readBytes()) }).asJsonObject
    }

    private fun waitFor(cond: () -> Boolean) {
        // Unlike the list test's version, this polls without advancing the main looper. Five
        // seconds is the limit, and a throwing condition fails at once.
        val end = System.currentTimeMillis() + 5_000
        while (!cond() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(cond())
    }
}
