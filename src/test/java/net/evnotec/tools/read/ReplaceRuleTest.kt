package net.evnotec.tools.read

import android.net.Uri
import database.AppDatabaseProvider
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.ReplaceRule
import net.evnotec.tools.read.ui.replacerule.ReplaceRuleIo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReplaceRuleTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun exportedRulesImportBackAndABadRuleIsRefused() = runBlocking {
        val dao = AppDatabaseProvider.getDatabase().replaceRuleDao()
        dao.insert(ReplaceRule(id = 1, name = "去广告", pattern = "本章未完.*", replacement = "", scope = "global"))
        val file = Uri.fromFile(File(app.cacheDir, "replace_rules.json"))
        assertTrue(ReplaceRuleIo.exportRules(app, dao.getAll(), file))

        // importing the same file again keeps both: the copy is named ..._导入
        val again = ReplaceRuleIo.importRules(app, file)
        assertEquals(1, again.success)
        assertEquals(listOf("去广告", "去广告_导入"), dao.getAll().map { it.name })

        // a rule whose regex does not compile is refused, a valid one beside it comes in
        File(app.cacheDir, "bad.json").writeText("""[{"name":"坏","pattern":"(未闭合"},{"name":"好","pattern":"甲","replacement":"乙","isRegex":false}]""")
        val mixed = ReplaceRuleIo.importRules(app, Uri.fromFile(File(app.cacheDir, "bad.json")))
        assertEquals(2, mixed.total); assertEquals(1, mixed.success); assertEquals(1, mixed.failed)
        assertTrue(dao.getAll().any { it.name == "好" && it.replacement == "乙" && !it.isRegex })

        // an empty file: nothing found
        File(app.cacheDir, "empty.json").writeText("[]")
        assertEquals(0, ReplaceRuleIo.importRules(app, Uri.fromFile(File(app.cacheDir, "empty.json"))).total)
    }

    @Test
    fun aBookOnTheReadersShelfIsFoundByIdAndByNameAndOrigin() {
        val books = AppDatabaseProvider.getDatabase().bookDao()
        books.insert(Book(bookUrl = "file:///书/红楼梦.epub", origin = "红楼梦.epub", name = "红楼梦", author = "曹雪芹", type = 264))
        val stored = books.getAll().single()
        assertEquals("红楼梦", books.getById(stored.bookId)!!.name)
        assertEquals(stored, books.getByNameAndAuthor("红楼梦", "红楼梦.epub"))
    }
}
