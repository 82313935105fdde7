/*
 * Checks the file picker and the shelf's smart search with Robolectric. The first test serves a
 * fake documents provider and walks the folder-chooser path to a picked document uri. The second
 * writes files to emulated external storage, finds the book by smart search and feeds the result
 * back to the shelf, which imports and opens it. FileProvider's static root cache is cleared
 * before use, because storage paths differ from one test to the next in the same JVM.
 */
package net.evnotec.tools.read

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.filepicker.FilePickerActivity
import net.evnotec.tools.filepicker.SmartSearchActivity
import net.evnotec.tools.read.ui.BookReadActivity
import net.evnotec.tools.read.ui.BookShelfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FilePickerTest {
    private val app = RuntimeEnvironment.getApplication()

    /** FileProvider keeps each authority's roots in a static cache; an earlier test's storage folders are gone. */
    @Before
    fun forgetEarlierFileProviderRoots() {
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            // This only drains the looper and gives up quietly at the deadline, leaving the
            // caller's asserts to fail.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun rows(list: RecyclerView): List<android.view.View> {
        // A forced measure and layout at 320×1000 binds every row, since
        // findViewHolderForAdapterPosition only returns holders that are bound.
        list.measure(0, 0); list.layout(0, 0, 320, 1000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** A documents provider holding one folder with a book and a subfolder. */
    class Docs : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query, whatever the uri or selection, answers the same two rows: a 12-byte text
         * file and a directory. The values are placed by column position in the cursor built from
         * the requested projection.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(p).apply {
                addRow(arrayOf<Any>("root/book.txt", "book.txt", 1_700_000_000_000L, 12L, "text/plain"))
                addRow(arrayOf<Any>("root/more", "more", 1_700_000_000_000L, 0L, Document.MIME_TYPE_DIR))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun pickAFileInAChosenFolderReturnsItsUri() {
        // The provider is registered under the authority that the tree uri below names.
        ShadowContentResolver.registerProviderInternal("test.docs", Docs())
        val picker = Robolectric.buildActivity(FilePickerActivity::class.java, FilePickerActivity.intentFor(app)).setup().get()
        // the only way offered from Android 11 on: the system's folder chooser
        val ways = findList(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // On the SDK the test runs, the dialog's first way is the system chooser, which the test
        // picks.
        assertEquals("系统文件选择器", ways.adapter.getItem(0))
        ways.performItemClick(null, 0, 0)
        val chooser = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, chooser.intent.action)
        val tree = DocumentsContract.buildTreeDocumentUri("test.docs", "root")
        // The chooser's reply is a tree uri rooted at the provider's "root" document.
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(tree))

        val list = picker.findViewById<RecyclerView>(R.id.fileList)
        waitFor { list.adapter!!.itemCount == 2 }
        val names = rows(list).map { it.findViewById<TextView>(R.id.file_name).text.toString() }
        // folders first
        assertEquals(listOf("more", "book.txt"), names)
        rows(list)[1].performClick()
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The result is the document uri built under the granted tree, not a bare document uri.
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "root/book.txt"), shadowOf(picker).resultIntent.data)
    }

    @Test
    fun smartSearchFindsABookOnTheStorageAndTheShelfImportsIt() {
        // The shelf's import depends on the local service set up here.
        ServiceLocator.getInstance().initLocalService(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The permission and mounted state come first, so the smart search sees readable external
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // FileProvider keeps its roots from the first use in this JVM, when the storage had another temp path
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as HashMap<*, *>).clear() }
        val dir = File(Environment.getExternalStorageDirectory(), "Download").apply { mkdirs() }
        File(dir, "红楼梦.txt").writeText("第一回 甄士隐梦幻识通灵\n此开卷第一回也。\n")
        // A non-book file is placed next to the book; the search result must leave it out.
        File(dir, "photo.jpg").writeText("x")

        val shelf = Robolectric.buildActivity(BookShelfActivity::class.java).setup().get()
        shelf.findViewById<TextView>(R.id.addBook).performClick()
        // the import dialog's last row: 智能检索
        findList(ShadowDialog.getLatestDialog().window!!.decorView)!!.performItemClick(null, 4, 4)
        val search = shadowOf(shelf).nextStartedActivityForResult
        // Robolectric records a start for result among the plain starts too, so that one is
        // dropped here and the later peek only sees what the import starts.
        shadowOf(shelf).nextStartedActivity
        val activity = Robolectric.buildActivity(SmartSearchActivity::class.java, search.intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.fileList)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val found = rows(list)
        assertEquals(listOf("红楼梦.txt"), found.map { it.findViewById<TextView>(R.id.file_name).text.toString() })
        found[0].performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // the shelf imports what was found and opens it
        shadowOf(shelf).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        // The import dialog's confirm button starts the import and the opening of the book.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.button_ok).performClick()
        waitFor { shadowOf(shelf).peekNextStartedActivity() != null }
        val next = shadowOf(shelf).nextStartedActivity
        assertEquals(BookReadActivity::class.java.name, next.component?.className)
        // The book name is the file name without its ".txt".
        assertEquals("红楼梦", next.getStringExtra("book_name"))
    }

    /**
     * A depth-first search of the view tree that returns the first ListView found, or null if
     * there is none.
     */
    private fun findList(v: android.view.View): ListView? {
        if (v is ListView) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findList(v.getChildAt(i))?.let { return it }
        return null
    }
}
