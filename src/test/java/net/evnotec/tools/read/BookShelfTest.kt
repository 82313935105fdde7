/*
 * Imports TXT, PDF, EPUB, Word and unknown files through BookShelfActivity by handing it a file
 * Uri as intent data and answering its dialogs. Each import test checks the BookReadActivity
 * intent the shelf starts and what it writes under the book cache dir: catalogue.txt for chapters,
 * and a UTF-16BE text file for PDF and Word. Reading tests build BookReadActivity from that intent
 * and drive paging, bookmarks, catalogue jumps and read-aloud through TtsReadService, using
 * Robolectric's shadow TTS engine and MediaPlayer. DAO reads are submitted to a single-thread
 * executor and awaited with get(), so they stay off the test's main thread. Tests that need a
 * server start their own and stop it in finally.
 */
package net.evnotec.tools.read

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.widget.TextView
import net.evnotec.tools.R
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.read.ui.BookReadActivity
import net.evnotec.tools.read.ui.BookShelfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import net.evnotec.tools.read.vo.Book
import net.evnotec.tools.read.vo.BookMark
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.utils.FileUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import java.util.concurrent.Executors
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import net.evnotec.tools.TtsReadService
import net.evnotec.tools.ReadSourceManager
import org.obrotec.sonic.DoubleSpeedTextToSpeech
import java.io.File
import nl.siegmann.epublib.domain.Resource
import nl.siegmann.epublib.epub.EpubWriter

@RunWith(RobolectricTestRunner::class)
class BookShelfTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before each test; the activities and the direct DAO reads below reach their
        // services through ServiceLocator.
        ServiceLocator.getInstance().initLocalService(app)
    }

    /** Runs the main looper until cond holds, giving the IO threads time to post back. */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Idles first and sleeps after, and returns without failing on timeout; the extra idle
        // after the loop runs whatever was posted during the last sleep.
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Imports a two-chapter TXT through the shelf, as a user does, and returns the intent it starts. */
    private fun importTxt(): Intent {
        // Two lines start with 第一章 and 第二章 and become the chapters; the file name without .txt
        // becomes the book name 三国.
        val txt = File(app.cacheDir, "三国.txt")
        txt.writeText("第一章 桃园结义\n话说天下大势，分久必合。\n第二章 温酒斩华雄\n关公提刀上马。\n")
        // The shelf starts importing the data Uri as it is created, which is why the split
        // question is already showing after setup().
        val shelf = Robolectric.buildActivity(
            BookShelfActivity::class.java,
            Intent(app, BookShelfActivity::class.java).setData(Uri.fromFile(txt))
        ).setup().get()
        // the shelf asks whether to split the book into chapters: yes
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.button_ok).performClick()
        // peek leaves the intent queued, and the next line takes it.
        waitFor { shadowOf(shelf).peekNextStartedActivity() != null }
        return shadowOf(shelf).nextStartedActivity
    }

    @Test
    fun importTxtSplitsChaptersAndOpensTheBook() {
        val next = importTxt()
        assertEquals(BookReadActivity::class.java.name, next.component?.className)
        assertEquals("三国", next.getStringExtra("book_name"))
        // single() also asserts that exactly one book was stored.
        val book = Executors.newSingleThreadExecutor().submit<List<Book>> {
            ServiceLocator.getInstance().bookDao().all
        }.get().single()
        assertEquals("三国", book.bookName)
        // the catalogue holds both chapters
        val catalogue = File(FileUtils.getBookCacheDir(app), "三国/catalogue.txt").readText()
        assertTrue(catalogue.contains("桃园结义") && catalogue.contains("温酒斩华雄"))
    }

    @Test
    fun readTheBookThenListenToIt() {
        val read = Robolectric.buildActivity(BookReadActivity::class.java, importTxt()).setup()
        val activity = read.get()
        val page = activity.findViewById<TextView>(R.id.pageView)
        // The page text is filled asynchronously after setup.
        waitFor { page.text.contains("桃园结义") }
        assertTrue(page.text.contains("话说天下大势"))
        // on a chapter's first page the title shows the book name
        assertEquals("三国", activity.findViewById<TextView>(R.id.chapterTitle).text.toString())

        // listen: the read-aloud service speaks the page with the system TTS engine; its keep-alive
        // MediaPlayer has no source, which Robolectric's player needs to be told
        val silence = DataSource.toDataSource("keep-alive")
        // Registers a zero-length source so the shadow player can be prepared; the create listener
        // gives every new MediaPlayer that source and marks it PREPARED, so starting it raises no
        // illegal-state error.
        ShadowMediaPlayer.addMediaInfo(silence, ShadowMediaPlayer.MediaInfo(0, 0))
        ShadowMediaPlayer.setCreateListener { _, shadow ->
            shadow.setDataSource(silence)
            shadow.state = ShadowMediaPlayer.State.PREPARED
        }
        // Created directly, so its foreground notification can be read from this instance later.
        val service = Robolectric.buildService(TtsReadService::class.java).create().get()
        // the listen page starts reading aloud as it opens
        activity.findViewById<TextView>(R.id.voiceBook).performClick()
        waitFor { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        // the system engine reports that it is ready
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        waitFor { lastSpoken() != null }
        // the engine finishes each utterance; the service goes on with the next sentence
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Runs once with it = 0: onDone for the current play item's utterance, then a wait until
        // two texts were spoken, as "话说天下大势，分久必合。" splits at the comma into 话说天下大势 and 分久必合.
        repeat(1) {
            tts.utteranceProgressListener.onDone(ReadSourceManager.getPlayItem()?.utteranceId)
            waitFor { tts.spokenTextList.size > it + 1 }
        }
        assertEquals(listOf("话说天下大势", "分久必合"), tts.spokenTextList.take(2))
        // a foreground notification names the chapter being read
        val notification = shadowOf(service).lastForegroundNotification
        val title = notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString()
        // Either chapter title is accepted.
        assertTrue(title, title == "第一章 桃园结义" || title == "第二章 温酒斩华雄")

        // at 0.75x (the sheet's 0.75倍) text still goes to the engine to be spoken
        TtsReadService.updateTtsSpeed(0.75f)
        (tts.utteranceProgressListener as DoubleSpeedTextToSpeech).speak("慢读", TextToSpeech.QUEUE_FLUSH, null, "slow")
        assertEquals("慢读", tts.lastSpokenText)

        // speed 1.5x is chosen and kept; a 15-minute sleep timer starts counting down
        activity.findViewById<TextView>(R.id.speed).performClick()
        // Row 4 of the speed sheet is 1.5x, which is stored as the string "1.5" under
        // pref_voice_speed_key.
        chooseInLatestSheet(R.id.speedList, 4)
        assertEquals("语速1.5倍", activity.findViewById<TextView>(R.id.speed).text.toString())
        assertEquals("1.5", SharedPreferencesUtils.getSharedPreferences(app).getString(app.getString(R.string.pref_voice_speed_key), null))
        activity.findViewById<TextView>(R.id.timer).performClick()
        // The timer sheet reuses the speedList id, and row 1 is 15 minutes; startsWith("1")
        // accepts a countdown such as 15:00 or 14:59.
        chooseInLatestSheet(R.id.speedList, 1)
        waitFor { activity.findViewById<TextView>(R.id.timer).text.contains(":") }
        assertTrue(activity.findViewById<TextView>(R.id.timer).text.toString(), activity.findViewById<TextView>(R.id.timer).text.startsWith("1"))
    }

    private fun chooseInLatestSheet(listId: Int, row: Int) {
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(listId)
        // measure(0, 0) passes UNSPECIFIED specs, and the layout gives a 320x470 box, enough for
        // the rows the tests click.
        list.measure(0, 0); list.layout(0, 0, 320, 470)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // Runs the handlers the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun lastSpoken(): String? {
        // Null until the service has created an engine.
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance() ?: return null
        return shadowOf(tts).lastSpokenText
    }

    @Test
    fun bookmarkAPageAndJumpThroughTheCatalogue() {
        val activity = Robolectric.buildActivity(BookReadActivity::class.java, importTxt()).setup().get()
        val page = activity.findViewById<TextView>(R.id.pageView)
        waitFor { page.text.contains("桃园结义") }

        // bookmark this page: a row is stored with the page's text
        activity.findViewById<android.view.View>(R.id.bookMark).performClick()
        // The lambda queries again on each call; the book id comes from the only stored book.
        val marks = { Executors.newSingleThreadExecutor().submit<List<BookMark>> {
            ServiceLocator.getInstance().bookMarkDao().selectAll(ServiceLocator.getInstance().bookDao().all.single().bookId)
        }.get() }
        waitFor { marks().isNotEmpty() }
        assertTrue(marks().single().markText.contains("桃园结义"))
        // the same button on the same page removes that bookmark
        waitFor { activity.model?.bookMark?.value != null }
        activity.findViewById<android.view.View>(R.id.bookMark).performClick()
        waitFor { marks().isEmpty() }
        assertTrue(marks().isEmpty())

        // the catalogue lists both chapters; choosing the second shows its text
        activity.findViewById<TextView>(R.id.catalogue).performClick()
        waitFor { activity.findViewById<RecyclerView>(R.id.catalogueList)?.adapter?.itemCount == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.catalogueList)
        // Laid out so the catalogue's holders exist.
        list.measure(0, 0); list.layout(0, 0, 320, 470)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("第二章 温酒斩华雄", second.findViewById<TextView>(R.id.text).text.toString())
        second.performClick()
        waitFor { activity.findViewById<TextView>(R.id.pageView)?.text?.contains("关公提刀上马") == true }
        assertTrue(activity.findViewById<TextView>(R.id.pageView).text.contains("关公提刀上马"))

        // the next start of the shelf reopens the book where it was left: the second chapter
        val shelf = Robolectric.buildActivity(BookShelfActivity::class.java).setup().get()
        val again = Robolectric.buildActivity(BookReadActivity::class.java, shadowOf(shelf).nextStartedActivity).setup().get()
        waitFor { again.findViewById<TextView>(R.id.pageView)?.text?.contains("关公提刀上马") == true }
        assertTrue(again.findViewById<TextView>(R.id.pageView).text.contains("关公提刀上马"))
    }

    @Test
    fun importPdfReadsTheTextOfItsPages() {
        val pdf = File(app.cacheDir, "guide.pdf")
        val doc = com.itextpdf.text.Document()
        com.itextpdf.text.pdf.PdfWriter.getInstance(doc, pdf.outputStream())
        // Sixteen characters repeated 40 times plus the opening give about 660 characters, enough
        // text for the local parse to succeed.
        doc.open(); doc.add(com.itextpdf.text.Paragraph("Chapter 1 Hello reader. " + "A page of text. ".repeat(40))); doc.close()
        val shelf = Robolectric.buildActivity(
            BookShelfActivity::class.java, Intent(app, BookShelfActivity::class.java).setData(Uri.fromFile(pdf))
        ).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.button_ok).performClick()
        waitFor { shadowOf(shelf).peekNextStartedActivity() != null }
        assertEquals("guide.pdf", shadowOf(shelf).nextStartedActivity.getStringExtra("book_name"))
        // The PDF's text is stored as name/name.txt in UTF-16BE, and the book name keeps its .pdf
        // extension, unlike a TXT import.
        val text = File(FileUtils.getBookCacheDir(app), "guide.pdf/guide.pdf.txt").readText(Charsets.UTF_16BE)
        assertTrue(text, text.contains("Hello reader"))

        // a .pdf the parser can't read: the shelf offers cloud parsing
        val broken = File(app.cacheDir, "broken.pdf").apply { writeText("no pdf inside") }
        Robolectric.buildActivity(BookShelfActivity::class.java, Intent(app, BookShelfActivity::class.java).setData(Uri.fromFile(broken))).setup()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.button_ok).performClick()
        dialogWith("文件解析失败，是否尝试云解析！")
    }

    @Test
    fun theShelfListsTheBookAndALongPressRemovesIt() {
        importTxt()
        val shelf = Robolectric.buildActivity(BookShelfActivity::class.java).setup().get()
        val list = shelf.findViewById<RecyclerView>(R.id.bookList)
        waitFor { list.adapter?.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 320, 470)
        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("三国", item.findViewById<TextView>(R.id.book_name).text.toString())
        // The reader is never built in this test, so the book shows 0% read.
        assertEquals("已读：0%", item.findViewById<TextView>(R.id.read_progress).text.toString())

        // A long press asks to confirm the removal; OK deletes the book and its cache folder, and
        // the empty shelf swaps the list for emptyList.
        item.performLongClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.button_ok).performClick()
        waitFor { list.visibility == android.view.View.GONE }
        assertEquals(android.view.View.VISIBLE, shelf.findViewById<TextView>(R.id.emptyList).visibility)
        assertTrue(!File(FileUtils.getBookCacheDir(app), "三国").exists())
    }

    @Test
    fun importEpubKeepsItsTableOfContents() {
        val epub = File(app.cacheDir, "西游.epub")
        val book = nl.siegmann.epublib.domain.Book()
        book.metadata.addTitle("西游")
        // The cover section has no heading; the catalogue lists it as 序章, followed by one entry
        // per section.
        book.addSection("封面", Resource("<html><body><p>西游记</p><p>吴承恩 著</p></body></html>".toByteArray(), "cover.html"))
        book.addSection("第一回 灵根孕育", Resource("<html><body><h1>第一回 灵根孕育</h1><p>混沌未分天地乱。</p></body></html>".toByteArray(), "c1.html"))
        book.addSection("第二回 悟彻菩提", Resource("<html><body><h1>第二回 悟彻菩提</h1><p>美猴王得道。</p></body></html>".toByteArray(), "c2.html"))
        epub.outputStream().use { EpubWriter().write(book, it) }

        val shelf = Robolectric.buildActivity(
            BookShelfActivity::class.java,
            Intent(app, BookShelfActivity::class.java).setData(Uri.fromFile(epub))
        ).setup().get()
        // No dialog is answered here: an EPUB import starts the reader without the split question.
        waitFor { shadowOf(shelf).peekNextStartedActivity() != null }

        assertEquals("西游", shadowOf(shelf).nextStartedActivity.getStringExtra("book_name"))
        val catalogue = File(FileUtils.getBookCacheDir(app), "西游/catalogue.txt").readText()
        // the front matter, then one chapter per entry of the book's table of contents
        assertTrue(catalogue, catalogue.contains("序章") && catalogue.contains("第一回 灵根孕育") && catalogue.contains("第二回 悟彻菩提"))
    }

    @Test
    fun aFileOfUnknownTypeAsksWhatItIs() {
        val unknown = File(app.cacheDir, "notes.dat")
        unknown.writeText("第一章 开篇\n正文。\n")
        val shelf = Robolectric.buildActivity(
            BookShelfActivity::class.java,
            Intent(app, BookShelfActivity::class.java).setData(Uri.fromFile(unknown))
        ).setup().get()
        // nothing is imported yet: the shelf asks for the type
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The type list is tried in turn through android.R.id.list, the AlertDialog's listView and
        // a search of its window; the first non-null wins.
        val types = dialog.findViewById<android.widget.ListView>(android.R.id.list) ?: (dialog.listView
            ?: (dialog.window!!.decorView as android.view.ViewGroup).let { findList(it) })
        assertEquals("TXT文本", types!!.adapter.getItem(0))
        // Nothing is started before a type is chosen, and the question is the only dialog showing.
        assertEquals(null, shadowOf(shelf).peekNextStartedActivity())
        // no loading spinner stays up behind the question
        assertEquals(listOf(dialog), ShadowDialog.getShownDialogs().filter { it.isShowing })
        // choosing TXT imports it as text
        types.performItemClick(null, 0, 0)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.button_ok).performClick()
        waitFor { shadowOf(shelf).peekNextStartedActivity() != null }
        assertEquals("notes.dat", shadowOf(shelf).nextStartedActivity.getStringExtra("book_name"))
    }

    private fun findList(v: android.view.View): android.widget.ListView? {
        if (v is android.widget.ListView) return v
        // Depth-first, returning the first ListView found or null.
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findList(v.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun importWordAsTextFromTheServerAndRefuseAnOldDoc() {
        // A server for the Word conversion, stopped in finally even when an assertion fails.
        val server = server.ReplacementServer.start(0)
        try {
            System.setProperty("evnotec.tools", server.url() + "tool/")
            val docx = File(app.cacheDir, "讲义.docx")
            // A minimal docx, a zip holding only word/document.xml with two paragraphs; the
            // converted text lands in 讲义.docx/讲义.docx.txt.
            java.util.zip.ZipOutputStream(docx.outputStream()).use {
                it.putNextEntry(java.util.zip.ZipEntry("word/document.xml"))
                it.write("<w:document><w:body><w:p><w:r><w:t>第一章 总论</w:t></w:r></w:p><w:p><w:r><w:t>医者仁心。</w:t></w:r></w:p></w:body></w:document>".toByteArray())
            }
            val shelf = Robolectric.buildActivity(BookShelfActivity::class.java, Intent(app, BookShelfActivity::class.java).setData(Uri.fromFile(docx))).setup().get()
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.button_ok).performClick()
            waitFor { shadowOf(shelf).peekNextStartedActivity() != null }
            assertEquals("讲义.docx", shadowOf(shelf).nextStartedActivity.getStringExtra("book_name"))
            assertTrue(File(FileUtils.getBookCacheDir(app), "讲义.docx/讲义.docx.txt").readText(Charsets.UTF_16BE).contains("医者仁心"))

            // an old binary .doc the server can't read: the shelf says so
            val doc = File(app.cacheDir, "旧稿.doc").apply { writeBytes(byteArrayOf(0xD0.toByte(), 0xCF.toByte(), 0x11, 0xE0.toByte())) }
            val again = Robolectric.buildActivity(BookShelfActivity::class.java, Intent(app, BookShelfActivity::class.java).setData(Uri.fromFile(doc))).setup().get()
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.button_ok).performClick()
            waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Word文本获取失败" }
            assertEquals("Word文本获取失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            assertEquals(null, shadowOf(again).peekNextStartedActivity())
        } finally {
            server.stop()
        }
    }

    /** The shown dialog whose texts include [text], once it is there. */
    private fun dialogWith(text: String): android.app.Dialog {
        // Matches a TextView with exactly this text anywhere in the view tree.
        fun has(v: android.view.View): Boolean = (v as? TextView)?.text?.toString() == text ||
            (v is android.view.ViewGroup && (0 until v.childCount).any { has(v.getChildAt(it)) })
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && has(it.window!!.decorView) } }
        // last() picks the newest matching dialog when several show the same text.
        return ShadowDialog.getShownDialogs().last { it.isShowing && has(it.window!!.decorView) }
    }

    @Test
    fun aPdfWithoutTextIsParsedInTheCloudForMembersAndListedInTheirHistory() {
        val server = ReaderServer.start()
        try {
            // too little text on its pages for the shelf: it offers cloud parsing
            val pdf = File(app.cacheDir, "讲稿.pdf")
            val doc = com.itextpdf.text.Document()
            com.itextpdf.text.pdf.PdfWriter.getInstance(doc, pdf.outputStream())
            // One short line of text, too little for the shelf, which leads to the 解析内容为空 offer.
            doc.open(); doc.add(com.itextpdf.text.Paragraph("Chapter 1 Hello cloud")); doc.close()
            // Repeats the whole import for each user: answer the split question, then accept the
            // cloud parse; the shelf is returned for the intent it starts.
            fun importInTheCloud(): BookShelfActivity {
                val shelf = Robolectric.buildActivity(BookShelfActivity::class.java, Intent(app, BookShelfActivity::class.java).setData(Uri.fromFile(pdf))).setup().get()
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.button_ok).performClick()
                dialogWith("解析内容为空，是否尝试云解析！").findViewById<TextView>(R.id.button_ok).performClick()
                return shelf
            }

            // A non-member gets the refusal dialog, which is dismissed so that dialogWith no
            // longer matches it.
            ReaderServer.signIn(server, "13900000181", vip = false)
            importInTheCloud()
            dialogWith("非会员用户无法使用此功能！").dismiss()

            ReaderServer.signIn(server, "13900000182", vip = true)
            val shelf = importInTheCloud()
            waitFor { shadowOf(shelf).peekNextStartedActivity() != null }
            assertEquals("讲稿.pdf", shadowOf(shelf).nextStartedActivity.getStringExtra("book_name"))
            val text = File(FileUtils.getBookCacheDir(app), "讲稿.pdf/讲稿.pdf.txt").readText(Charsets.UTF_16BE)
            assertTrue(text, text.contains("Hello cloud"))

            // the menu's history lists the parse; importing it opens the book again
            shadowOf(shelf).clickMenuItem(R.id.history)
            val history = Robolectric.buildActivity(net.evnotec.tools.read.ui.CloudParsingHistoryActivity::class.java,
                shadowOf(shelf).nextStartedActivity).setup().get()
            val list = history.findViewById<RecyclerView>(R.id.historyList)
            waitFor { list.adapter?.itemCount == 1 }
            // Raw numbers as specs have zero mode bits, so the list is measured UNSPECIFIED with
            // these sizes; getChildAt(0) is the first row.
            list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
            val row = list.getChildAt(0)
            assertEquals("讲稿.pdf", row.findViewById<TextView>(R.id.file_name).text.toString())
            row.findViewById<android.view.View>(R.id.button_import).performClick()
            waitFor { shadowOf(history).peekNextStartedActivity() != null }
            // Importing from the history names the book without .pdf and stores its text under
            // 讲稿/讲稿.txt.
            assertEquals("讲稿", shadowOf(history).nextStartedActivity.getStringExtra("book_name"))
            assertTrue(File(FileUtils.getBookCacheDir(app), "讲稿/讲稿.txt").readText(Charsets.UTF_16BE).contains("Hello cloud"))
        } finally {
            // The token is cleared so that later tests start signed out.
            resources.TokenManager.getInstance().setToken("")
            server.stop()
        }
    }
}
