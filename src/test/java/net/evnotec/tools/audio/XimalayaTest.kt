package net.evnotec.tools.audio

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.xmly.XimalayaActivity
import net.evnotec.tools.xmly.album.AlbumDetailActivity
import net.evnotec.tools.xmly.user.XmlyAuthActivity
import net.evnotec.tools.xmly.XmlyPlayManager
import net.evnotec.tools.xmly.album.TrackPlayActivity
import net.evnotec.tools.xmly.history.XmlyPlayHistoryActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Robolectric
import net.evnotec.tools.bbs.ForumServer
import net.evnotec.tools.xmly.album.TrackListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

    private fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun homeGuessLikeOpensAlbumWithTracks() {
        val home = Robolectric.buildActivity(XimalayaActivity::class.java, openFromHome("喜马拉雅")).setup()
        settle()
        // first visit without a Ximalaya sign-in asks for one
        assertEquals(XmlyAuthActivity::class.java.name, shadowOf(home.get()).nextStartedActivity.component!!.className)
        val list = home.get().findViewById<RecyclerView>(R.id.list)
        // the entry row, the title, then the albums (most played first, browsed ones left out)
        val albums = list.adapter!!.itemCount - 2
        assertTrue(albums > 0)
        val first = list.row(2).findViewById<TextView>(R.id.album_title).text.toString()
        list.row(2).performClick()
        val detailIntent = shadowOf(home.get()).nextStartedActivity
        val detail = Robolectric.buildActivity(AlbumDetailActivity::class.java, detailIntent).setup()
        settle()
        assertEquals(first, detail.get().findViewById<TextView>(R.id.album_title).text.toString())
        val tracks = detail.get().findViewById<RecyclerView>(R.id.track_list)
        assertTrue(tracks.adapter!!.itemCount > 0)
        // back home, the album just browsed is no longer guessed
        home.pause().resume()
        settle()
        assertEquals(albums - 1, list.adapter!!.itemCount - 2)
        assertFalse((2 until list.adapter!!.itemCount).any { list.row(it).findViewById<TextView>(R.id.album_title).text.toString() == first })
        // subscribing needs the sign-in, which this build cannot give
        detail.get().findViewById<View>(R.id.button_subscribe).performClick()
        assertEquals(XmlyAuthActivity::class.java.name, shadowOf(detail.get()).nextStartedActivity.component!!.className)
    }

    /** Opens the paid album from the home list and taps its 6th track, a trial clip. */
    private fun playTrialTrack(): TrackPlayActivity {
        val home = Robolectric.buildActivity(XimalayaActivity::class.java, openFromHome("喜马拉雅")).setup()
        settle()
        val list = home.get().findViewById<RecyclerView>(R.id.list)
        list.row(2).performClick()
        val detail = Robolectric.buildActivity(AlbumDetailActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup()
        settle()
        val tracks = detail.get().findViewById<RecyclerView>(R.id.track_list)
        tracks.row(5).performClick()
        settle()
        val playerIntent = shadowOf(detail.get()).nextStartedActivity
        return Robolectric.buildActivity(TrackPlayActivity::class.java, playerIntent).setup().get()
    }

    @Test
    fun trackPlayerSeeksSpeedTimerAndHistory() {
        val player = playTrialTrack()
        assertEquals("盗墓笔记 第6集", player.findViewById<TextView>(R.id.track_title).text.toString())
        // a paid track not bought plays its first 60 s only
        assertEquals("当前试听前60秒中", player.findViewById<TextView>(R.id.sample_hint).text.toString())
        player.findViewById<View>(R.id.forward).performClick()
        player.findViewById<View>(R.id.forward).performClick()
        assertEquals(30, XmlyPlayManager.getCurrentPosition())
        player.findViewById<View>(R.id.rewind).performClick()
        assertEquals(15, XmlyPlayManager.getCurrentPosition())
        // speed 1.5 from the speed sheet
        player.findViewById<View>(R.id.speed).performClick()
        val speeds = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.speedList)
        speeds.row(4).performClick()
        assertEquals("语速1.5倍", player.findViewById<TextView>(R.id.speed).text.toString())
        // sleep in 15 minutes: the timer counts down
        player.findViewById<View>(R.id.timer).performClick()
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.speedList).row(2).performClick()
        assertEquals(15, XmlyPlayManager.timeOff)
        // the track is in the local play history
        settle()
        val history = Robolectric.buildActivity(XmlyPlayHistoryActivity::class.java).setup().get()
        settle()
        val local = history.findViewById<RecyclerView>(R.id.album_list)
        assertEquals("盗墓笔记", local.row(0).findViewById<TextView>(R.id.album_title).text.toString())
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
