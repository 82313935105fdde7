/*
 * Drives NoteEditViewModel against a fresh replacement server for each test. One test writes,
 * segments and saves a note, reopens it by id and checks the empty-title rule. The other saves
 * while the API points at an unreachable address, so the note lands in OfflineNoteStorage;
 * NoteSyncManager then pushes it to the live server. repository() sets the evnotec.tools property
 * right before ToolsApi.create, so each repository gets the base it was given. waitFor pumps the
 * main looper, where the view model's state updates arrive.
 */
package net.evnotec.tools.note

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.note.data.NoteRepository
import net.evnotec.tools.note.data.OfflineNoteStorage
import net.evnotec.tools.note.model.SegmentMode
import net.evnotec.tools.note.viewmodel.NoteEditViewModel
import note.sync.NoteSyncManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.TokenManager
import server.ReplacementServer

/** Editing and saving a note (segment edit), reopening it; a note saved offline and synced later. */
@RunWith(RobolectricTestRunner::class)
class NoteEditTest {
    private lateinit var server: ReplacementServer
    private lateinit var storage: OfflineNoteStorage

    @Before
    fun start() {
        server = ReplacementServer.start(0)
        storage = OfflineNoteStorage(RuntimeEnvironment.getApplication())
        // A non-empty token; NoteListTest shows that an empty one makes createNote fail with 未登录.
        TokenManager.getInstance().setToken("note-editor")
    }

    @After
    fun stop() = server.stop()

    private fun repository(base: String): NoteRepository {
        System.setProperty("evnotec.tools", base)
        return NoteRepository(ToolsApi.create(), storage)
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check()) {
            // Unlike ToolsServer.await, this fails the test on timeout, naming what it waited for;
            // idle() runs only tasks already due and does not advance the clock.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun editSaveAndReopenANote() {
        val repo = repository(server.url() + "tool/")
        val edit = NoteEditViewModel(repo, storage, SavedStateHandle())
        edit.onTitleChanged("会议记录")
        edit.onContentChanged("第一段\n第二段")
        edit.setSegmentMode(SegmentMode.PARAGRAPH)
        // PARAGRAPH mode splits the content at the newline, so "第一段\n第二段" gives two segments.
        assertEquals(listOf("第一段", "第二段"), edit.segments.value.map { it.text })
        // Index 1 is the second segment; the reopened content shows it rejoined with the newline,
        // as "第一段\n第二段改".
        edit.updateSegment(1, "第二段改")
        edit.saveNote()
        waitFor("the save") { !edit.dirty.value && !edit.saving.value }

        // single() also asserts the server holds exactly one note, so the save created no
        // duplicate.
        val saved = runBlocking { repo.getNoteList(1, 20).getOrThrow() }.result.single()
        // The noteId in SavedStateHandle makes the view model load that note asynchronously, hence
        // the wait on the title.
        val reopened = NoteEditViewModel(repo, storage, SavedStateHandle(mapOf("noteId" to saved.noteId)))
        waitFor("the note") { reopened.title.value == "会议记录" }
        assertEquals("第一段\n第二段改", reopened.content.value)

        reopened.onTitleChanged("")
        reopened.saveNote()
        // Checked without waiting: saveNote sets the empty-title error synchronously, before any
        // request.
        assertEquals("标题不能为空", reopened.errorMessage.value)
    }

    @Test
    fun offlineNoteIsSyncedLater() {
        // The connection to this base fails, so the save falls back to local storage.
        val down = NoteEditViewModel(repository("http://127.0.0.1:1/tool/"), storage, SavedStateHandle())
        down.onTitleChanged("地铁上写的")
        down.onContentChanged("没有网络")
        down.saveNote()
        waitFor("the local save") { storage.listOfflineNotes().isNotEmpty() }

        val repo = repository(server.url() + "tool/")
        // A success count of 1 together with an empty offline store shows the note was moved to
        // the server, not copied.
        val result = runBlocking { NoteSyncManager(storage, repo).syncWithTimeout() }
        assertEquals(1, result.successCount)
        assertTrue(storage.listOfflineNotes().isEmpty())
        val titles = runBlocking { repo.getNoteList(1, 20).getOrThrow() }.result.map { it.title }
        assertEquals(listOf("地铁上写的"), titles)
    }
}
