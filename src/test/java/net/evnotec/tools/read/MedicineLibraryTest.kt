package net.evnotec.tools.read

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.repository.EBookRepository
import net.evnotec.tools.read.ui.MedicineBookViewModel
import nl.siegmann.epublib.epub.EpubReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ReplacementServer

/** The medicine e-book library's model against the replacement server: tags, search, download. */
@RunWith(RobolectricTestRunner::class)
class MedicineLibraryTest {
    @Test
    fun browseByTagSearchAndDownloadABook() = runBlocking {
        val server = ReplacementServer.start(0)
        try {
            System.setProperty("evnotec.tools", server.url() + "tool/")
            val model = MedicineBookViewModel(EBookRepository(ToolsApi.create()))
            val tags = model.getEBookTags().first().data!!
            assertEquals("中医经典" to "2", tags[0].bookTag to tags[0].bookCount)
            val classics = model.getBooksByTag("中医经典").first().data!!
            assertEquals(listOf("黄帝内经", "伤寒论"), classics.map { it.bookName })
            assertEquals(listOf("药理学"), model.searchEBook("药理").first().data!!.map { it.bookName })
            assertTrue(model.searchEBook("不存在的书").first().data!!.isEmpty())

            val response = model.downloadEBook(classics[1].bookUrl).first()
            assertTrue(response.isSuccessful)
            val epub = EpubReader().readEpub(response.body()!!.byteStream())
            assertEquals("伤寒论", epub.title)
        } finally {
            server.stop()
        }
    }
}
