/*
 * Robolectric tests of the document parse list, run against a local ReplacementServer. Each test
 * picks a file through the screen's upload menu, waits for the adapter to list the parsed record,
 * and then opens, renames, deletes or reparses it, checks the empty-result and deep-link tips, or
 * lists stored records with the network off. start() must run first: it points the document
 * endpoints at the server through a system property, empties the database on a worker thread and
 * signs in so that TokenManager holds a token. The helpers pick, row, choose, option and waitFor
 * are shared by the tests. waitFor pumps the main looper, because the list, dialogs and toasts all
 * update there.
 */
package net.evnotec.tools.read

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.document3.DocumentRecordAdapter
import database.AppDatabaseProvider
import com.google.gson.JsonParser
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import net.evnotec.tools.ToolsOpenActivity
import net.evnotec.tools.read.document.ui.DocumentParseListActivity
import net.evnotec.tools.read.ui.BookMainActivity
import app.document2.DocumentModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import resources.TokenManager
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.ui.read.BookReadingActivity
import server.ReplacementServer

/** The document parse list: pick a file, it is uploaded, parsed and listed; open, rename, delete; failures. */
@RunWith(RobolectricTestRunner::class)
class DocumentParseListTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set anew in start for each test on a port the server picks (port 0) and stopped in stop; the
     * offline test also stops it early.
     */
    private lateinit var server: ReplacementServer

    @Before
    fun start() {
        server = ReplacementServer.start(0)
        // The document endpoints are pointed at this test's server before any activity is built.
        System.setProperty("evnotec.docs", server.url() + "ai2/")
        // clearAllTables runs on a worker thread and is awaited with get(), because Room rejects
        // it on the main thread.
        Executors.newSingleThreadExecutor().submit { AppDatabaseProvider.getDatabase().clearAllTables() }.get()
        // a signed-in account: the model's parse is charged to its points
        val login = URL(server.url() + "tool/user/login").openConnection() as HttpURLConnection
        login.requestMethod = "POST"
        login.doOutput = true
        // The login form is posted as URL-encoded fields; reading inputStream next sends the
        // request and returns the JSON reply.
        login.outputStream.use { it.write("phone=13800000032&password=pw".toByteArray()) }
        val reply = JsonParser.parseString(login.inputStream.use { String(it.readBytes()) }).asJsonObject
        // The token is read from data.token in the reply; a reply without those members throws
        // here and fails the setup.
        TokenManager.getInstance().setToken(reply["data"].asJsonObject["token"].asString)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aPickedFileIsUploadedParsedListedOpenedRenamedAndDeleted() {
        // the shelf's top button opens the list
        val shelf = Robolectric.buildActivity(BookMainActivity::class.java).setup().get()
        shelf.findViewById<android.view.View>(R.id.topImage).performClick()
        assertEquals(DocumentParseListActivity::class.java.name, shadowOf(shelf).nextStartedActivity.component!!.className)

        val screen = Robolectric.buildActivity(DocumentParseListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.documentList)
        val adapter = list.adapter as DocumentRecordAdapter
        pick(screen, file("报告.txt", "# 年度报告\n今年收入增长。\n\u000C第二页。"))
        // The record is checked through adapter.snapshot().items, the list the adapter currently
        // holds, and it appears only once the upload and listing have finished.
        waitFor { adapter.snapshot().items.size == 1 }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast())
        val record = adapter.snapshot().items.single()
        // One pair assertion checks the stored filename and a nativeState of 2 for this text file.
        assertEquals("报告.txt" to 2, record.filename to record.nativeState)

        // a tap opens the native result: downloaded, unzipped and saved as a book of two page chapters
        row(list).performClick()
        val db = AppDatabaseProvider.getDatabase()
        val url = "document://doc_parse_${record.id}_native"
        // the reading screen is started once the book is saved, after its chapters are in the database
        waitFor { db.bookChapterDao().getChapterList(db.bookDao().getByUrl(url).bookId.toString()).size == 2 && shadowOf(screen).peekNextStartedActivity() != null }
        val book = db.bookDao().getByUrl(url)
        assertEquals(listOf("第1页", "第2页"), db.bookChapterDao().getChapterList(book.bookId.toString()).map { it.title })
        // and the reading screen shows its first page
        ReadBook.book = null
        val reading = Robolectric.buildActivity(BookReadingActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val paragraphs = reading.findViewById<RecyclerView>(R.id.paragraphList).adapter as BookReadingActivity.ParagraphAdapter
        // getParagraph may give null for positions not loaded yet; the safe calls make those
        // positions count as no match rather than throw.
        waitFor { (0 until paragraphs.itemCount).any { paragraphs.getParagraph(it)?.text?.contains("今年收入增长") == true } }

        // rename keeps the extension
        choose(list, "重命名")
        val rename = ShadowDialog.getLatestDialog()
        // Only the base name is typed; the row is expected to show it with .txt kept.
        rename.findViewById<EditText>(R.id.rename_doc_name_edit_text).setText("年度报告")
        rename.findViewById<TextView>(R.id.rename_doc_confirm_button).performClick()
        waitFor { row(list).findViewById<TextView>(R.id.secondText).text.toString() == "年度报告.txt" }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())

        // delete after confirming
        choose(list, "删除")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        waitFor { adapter.itemCount == 0 }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // A 404 from the document API shows the record was deleted on the server, not only taken
        // out of the list; runBlocking is needed because getDocument suspends.
        assertEquals(404, runBlocking { DocumentModule.provideDocumentApi().getDocument(record.id!!).code })
    }

    @Test
    fun aPdfIsParsedByTheModelAndEitherResultOpens() {
        val screen = Robolectric.buildActivity(DocumentParseListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.documentList)
        val adapter = list.adapter as DocumentRecordAdapter
        pick(screen, file("扫描.pdf", "# 扫描件\n正文。"))
        // For a PDF the test waits on apiState reaching 2; singleOrNull gives null while the list
        // is empty, so the condition stays false until then.
        waitFor { adapter.snapshot().items.singleOrNull()?.apiState == 2 }
        val id = adapter.snapshot().items.single().id
        // both results are done: a tap asks which one to open
        row(list).performClick()
        // Both results are finished, so the tap shows a choice, and option picks the entry whose
        // text equals the label.
        option("大模型解析结果")
        val db = AppDatabaseProvider.getDatabase()
        // The model's result is saved under the _ai URL, and this one-page file gives one chapter.
        waitFor { db.bookChapterDao().getChapterList(db.bookDao().getByUrl("document://doc_parse_${id}_ai").bookId.toString()).size == 1 }

        // parsing again by the model costs points: the user confirms first
        choose(list, "大模型解析")
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirmation must state the page count of 1 before the charge is accepted.
        assertTrue(confirm.findViewById<TextView>(android.R.id.message)!!.text.contains("共 1 页"))
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick()
        // Both parts are needed: the confirmation dialog must be closed, and the record's apiState
        // must be 2 again after the second parse.
        waitFor { !ShadowDialog.getLatestDialog().isShowing && adapter.snapshot().items.single().apiState == 2 }
        // each model parse's charge (type 113, 扣除) is in the points list
        val log = runBlocking { DocumentModule.provideDocumentApi().getPointsList(1, 20) }.data!!.result
        // There are two entries of 10 points each, one for the parse at upload and one for the
        // parse just confirmed.
        assertEquals(listOf(113 to 10, 113 to 10), log.map { it.type to it.points })

        // an upper-case extension is parsed by the model as well
        pick(screen, file("封面.PDF", "# 封面\n标题。"))
        // all checks the earlier record and the new upper-case .PDF one together.
        waitFor { adapter.snapshot().items.size == 2 && adapter.snapshot().items.all { it.apiState == 2 } }
    }

    @Test
    fun anEmptyResultAndAnUnknownDeepLinkEndInATip() {
        val screen = Robolectric.buildActivity(DocumentParseListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.documentList)
        // A text made only of line breaks gives a parse result with no content.
        pick(screen, file("空白.txt", "\n\n"))
        waitFor { list.adapter!!.itemCount == 1 }
        row(list).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "解析结果没有内容" }

        // ToolsOpenActivity?target_class=…&doc_id= opens the list on that record; an unknown one is refused
        val link = Uri.parse("evnotec://open?target_class=${DocumentParseListActivity::class.java.name}&doc_id=99")
        // ToolsOpenActivity is given a VIEW Intent with the link, and the activity it starts must
        // carry doc_id as the int extra extra_doc_id.
        val open = Robolectric.buildActivity(ToolsOpenActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val started = shadowOf(open).nextStartedActivity
        assertEquals(99, started.getIntExtra("extra_doc_id", 0))
        val byLink = Robolectric.buildActivity(DocumentParseListActivity::class.java, started).setup().get()
        // start cleared the tables, so no record 99 exists and the list shows its tip.
        waitFor { ShadowToast.getTextOfLatestToast() == "记录不存在" }
        // The screen stays open after the tip instead of finishing.
        assertTrue(!byLink.isFinishing)
    }

    @Test
    fun offlineTheListShowsTheRecordsKeptOnThePhone() {
        val online = Robolectric.buildActivity(DocumentParseListActivity::class.java).setup().get()
        val adapter = online.findViewById<RecyclerView>(R.id.documentList).adapter as DocumentRecordAdapter
        pick(online, file("笔记.txt", "# 笔记\n正文。"))
        waitFor { adapter.snapshot().items.size == 1 }

        // The server is stopped and the active network is removed, so the new screen gets no reply
        // and no connection and can only show the record saved while online.
        server.stop()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val list = Robolectric.buildActivity(DocumentParseListActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.documentList)
        waitFor { row(list).findViewById<TextView>(R.id.secondText).text.toString() == "笔记.txt" }
    }

    private fun file(name: String, text: String): Uri =
        Uri.fromFile(File(app.cacheDir, name).apply { writeText(text) })

    /** The upload action's picker answers with [uri]. */
    private fun pick(screen: DocumentParseListActivity, uri: Uri) {
        // Menu item id 1 is taken as the upload action; the assertion below confirms it by the
        // ACTION_OPEN_DOCUMENT request it starts.
        shadowOf(screen).clickMenuItem(1)
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // receiveResult answers that request as the picker would, with RESULT_OK and the Uri as
        // data.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * findViewHolderForAdapterPosition returns null while position 0 is not laid out, and !! then
     * throws; inside waitFor that counts as false.
     */
    private fun row(list: RecyclerView) = list.findViewHolderForAdapterPosition(0)!!.itemView

    /** A long press on the first record, then the option [label]. */
    private fun choose(list: RecyclerView, label: String) {
        row(list).performLongClick()
        option(label)
    }

    private fun option(label: String) {
        val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // first throws NoSuchElementException if no entry's text equals label exactly.
        val index = (0 until options.adapter.count).first { options.adapter.getItem(it).toString() == label }
        options.performItemClick(null, index, index.toLong())
    }

    /**
     * Polls cond for up to 10 real seconds. Each round advances the main looper by 50 ms of fake
     * time so that posted and delayed work runs, then sleeps 20 ms so that background threads can
     * progress.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            // runCatching turns a throwing condition, such as a row not bound yet, into false so
            // that polling goes on.
            if (runCatching(cond).getOrDefault(false)) return
            Thread.sleep(20)
        }
        // After the timeout, cond runs once more without runCatching, so its false result or its
        // exception becomes the test failure.
        assertTrue(cond())
    }
}
