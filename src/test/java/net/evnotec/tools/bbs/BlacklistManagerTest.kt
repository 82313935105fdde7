/*
 * Tests the blacklist manager screen for the zd forum. Each test blocks users through
 * ForumUserService.bindUser, builds the screen, works its row dialogs and then waits on the
 * repository's blacklist flow for the change. Removal is confirmed through the MessageDialog's
 * negativeButton. waitFor only waits, so each caller asserts afterwards and a timeout shows up as
 * a failed assertion.
 */
package net.evnotec.tools.bbs

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.ResourceIds
import resources.TokenManager
import ui.MessageDialog

@RunWith(RobolectricTestRunner::class)
class BlacklistManagerTest {

    /**
     * Polls condition every 20 ms with the main looper idled, for at most 10 s, and returns
     * without error on timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The blacklist manager lists the forum's blocked users; removing one unblocks them. */
    @Test
    fun listsBlockedUsersAndRemovesOne() {
        ForumServer.start()
        val app = RuntimeEnvironment.getApplication()
        TokenManager.getInstance().setToken("account-blacklist-screen")
        val users = EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getForumUserRepository()
        runBlocking { ForumUserService.bindUser(users, "88", "zd", "刷屏的人") }

        val activity = Robolectric.buildActivity(
            BlacklistManagerActivity::class.java, BlacklistManagerActivity.createIntent(app, "zd")
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(ResourceIds.entry_list)
        // The adapter is set only once the blacklist has loaded.
        waitFor { list.adapter != null }
        // measure(0, 0) passes an unspecified spec; the layout call then gives the list a full
        // screen so row 0 gets a view holder.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // blacklist_action shows the blocked user's name.
        assertEquals("刷屏的人", row.findViewById<TextView>(ResourceIds.blacklist_action).text.toString())

        row.performClick()
        val actions = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 0 of the row's action list is removal, which brings up the confirmation dialog.
        actions.listView.performItemClick(null, 0, 0)
        val confirm = ShadowDialog.getLatestDialog() as MessageDialog
        confirm.findViewById<TextView>(ResourceIds.negativeButton).performClick()

        // The removal ends in the background, so this polls the repository's first emitted
        // blacklist until it is empty.
        waitFor { runBlocking { users.getBlacklist().first().data!!.isEmpty() } }
        assertTrue(runBlocking { users.getBlacklist().first().data!!.isEmpty() })
        // The service's isBlocked must agree with the repository once the user is removed.
        assertFalse(ForumUserService.isBlocked("zd", "88"))
    }

    /** A row selected earlier and left in place stays blocked when another user is removed from its row. */
    @Test
    fun removingOneUserKeepsAnotherThatWasSelected() {
        ForumServer.start()
        val app = RuntimeEnvironment.getApplication()
        TokenManager.getInstance().setToken("account-blacklist-selection")
        val users = EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getForumUserRepository()
        runBlocking { ForumUserService.bindUser(users, "71", "zd", "发广告的"); ForumUserService.bindUser(users, "72", "zd", "骂人的") }

        val activity = Robolectric.buildActivity(
            BlacklistManagerActivity::class.java, BlacklistManagerActivity.createIntent(app, "zd")
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(ResourceIds.entry_list)
        // Both bound users must be listed before rows are looked up by name.
        waitFor { list.adapter?.itemCount == 2 }
        // Lays the list out again on each call and returns the child showing that name; first
        // throws when none does, so a bare call checks the row is still shown.
        val row = { name: String ->
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(ResourceIds.blacklist_action).text.toString() == name }
        }
        // Select one row in selection mode, then leave selection mode without removing it.
        activity.binding.removeButton.performClick()
        row("发广告的").performClick()
        activity.binding.removeButton.performClick()

        // Outside selection mode a row tap opens the action dialog; item 0 and the confirm button
        // then remove only this user.
        row("骂人的").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        (ShadowDialog.getLatestDialog() as MessageDialog).findViewById<TextView>(ResourceIds.negativeButton).performClick()

        // Done once exactly one user remains in the repository.
        waitFor { runBlocking { users.getBlacklist().first().data!!.size == 1 } }
        assertEquals(1, list.adapter!!.itemCount)
        // Throws unless the row selected earlier is still in the list.
        row("发广告的")
        assertTrue(ForumUserService.isBlocked("zd", "71"))
    }
}
