package net.evnotec.tools.audio

import android.os.Looper
import net.evnotec.tools.bbs.ForumServer
import net.evnotec.tools.xmly.album.TrackListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XimalayaTest {

    @Before
    fun startServer() {
        System.setProperty("evnotec.ximalaya", ForumServer.start().url() + "xmly/")
    }

    /** Lets the SDK stand-in's HTTP calls answer on the main thread. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }
    }

    @Test
    fun albumTracksPageBothWays() {
        val model = TrackListViewModel()
        // newest first, opened at page 2 (as after resuming a track there)
        model.requestTracks(101, false, 2)
        settle()
        assertEquals(45, model.totalCount.value)
        assertEquals("明朝那些事儿 第25集", model.repos.value!!.first().trackTitle)
        // scrolling to the end loads page 3, the last 5
        model.listScrolled(10, 15, 20)
        settle()
        assertEquals(25, model.repos.value!!.size)
        assertEquals("明朝那些事儿 第1集", model.repos.value!!.last().trackTitle)
        // pulling down loads page 1 above them
        model.requirePrevious()
        settle()
        assertEquals(45, model.repos.value!!.size)
        assertEquals("明朝那些事儿 第45集", model.repos.value!!.first().trackTitle)
        assertFalse(model.refreshing.value!!)
    }

    @Test
    fun unknownAlbumLoadsNothing() {
        val model = TrackListViewModel()
        model.requestTracks(999, true, 1)
        settle()
        assertNull(model.repos.value)
        assertFalse(model.refreshing.value!!)
    }
}
