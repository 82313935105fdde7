/*
 * Exercises NoteListViewModel and NoteGroupViewModel over a NoteRepository bound to a fresh
 * replacement server. Notes are seeded directly through the repository, and one draft is written
 * only to OfflineNoteStorage. The list test checks that the merged list puts offline notes first,
 * then narrows it by keyword and by group, and reorders it by updatedAt after an edit. Every
 * change is observed by polling notesFlow while the main looper runs. The second test shows the
 * repository refusing a call when no token is set.
 */
package net.evnotec.tools.note

import android.os.Looper
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.note.data.NoteRepository
import net.evnotec.tools.note.data.OfflineNoteStorage
import net.evnotec.tools.note.viewmodel.NoteGroupViewModel
import net.evnotec.tools.note.viewmodel.NoteListViewModel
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

/** Cloud notes against the replacement server: offline notes first, search, groups, sort, login rule. */
@RunWith(RobolectricTestRunner::class)
class NoteListTest {
    private lateinit var server: ReplacementServer
    private lateinit var repository: NoteRepository
    private lateinit var storage: OfflineNoteStorage

    @Before
    fun start() {
        server = ReplacementServer.start(0)
        System.setProperty("evnotec.tools", server.url() + "tool/")
        storage = OfflineNoteStorage(RuntimeEnvironment.getApplication())
        // The property is set before ToolsApi.create, so the repository's API targets this test's
        // server.
        repository = NoteRepository(ToolsApi.create(), storage)
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun listSearchGroupAndSortNotes() {
        TokenManager.getInstance().setToken("note-user")
        val groups = NoteGroupViewModel(repository)
        groups.createGroup("读书")
        // The group is created asynchronously and its id is only known from the refreshed group
        // list, so it is looked up by name.
        waitFor("the new group") { groups.groups.value.any { it.groupName == "读书" } }
        val books = groups.groups.value.first { it.groupName == "读书" }.groupId
        runBlocking {
            repository.createNote("购物清单", "牛奶 面包", 0).getOrThrow()
            repository.createNote("读书笔记", "三体 第一部", books).getOrThrow()
        }
        // Stored locally and never sent, so this draft is the one note that is flagged isOffline.
        storage.saveOfflineNote("离线草稿", "还没同步", 0)

        val list = NoteListViewModel(repository, storage)
        list.refresh()
        waitFor("the notes") { list.notesFlow.value.size == 3 }
        // The offline draft comes first, then the server notes with the later-created 读书笔记 ahead
        // of 购物清单.
        assertEquals(listOf("离线草稿", "读书笔记", "购物清单"), list.notesFlow.value.map { it.title })
        assertTrue(list.notesFlow.value[0].isOffline)

        list.setKeyword("三体")
        // 三体 appears only in the content of 读书笔记, so the search covers content as well as titles,
        // and the draft drops out too.
        waitFor("the search") { list.notesFlow.value.map { it.title } == listOf("读书笔记") }
        list.clearKeyword()
        list.setGroupId(books)
        // Offline notes are filtered out, so whether the draft shows under a group is left
        // unchecked.
        waitFor("the group's notes") { list.notesFlow.value.filter { !it.isOffline }.map { it.title } == listOf("读书笔记") }

        list.setGroupId(null)
        waitFor("all notes again") { list.notesFlow.value.size == 3 }
        val shopping = list.notesFlow.value.first { it.title == "购物清单" }
        // The edit makes 购物清单 the most recently updated note, so ordering by updatedAt puts it
        // ahead of 读书笔记 although it was created first.
        runBlocking { repository.updateNote(shopping.id, "购物清单", "牛奶 面包 鸡蛋", 0).getOrThrow() }
        list.setOrderBy("updatedAt")
        waitFor("newest update first") { list.notesFlow.value.filter { !it.isOffline }.map { it.title } == listOf("购物清单", "读书笔记") }
    }

    @Test
    fun notesNeedALogin() {
        // With an empty token, createNote returns a failed Result carrying 未登录 rather than
        // throwing.
        TokenManager.getInstance().setToken("")
        val result = runBlocking { repository.createNote("标题", "内容", 0) }
        assertEquals("未登录", result.exceptionOrNull()?.message)
    }
}
