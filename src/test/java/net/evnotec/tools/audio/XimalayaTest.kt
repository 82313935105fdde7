/*
 * Drives the Ximalaya screens under Robolectric against local HTTP servers: home, album detail,
 * track player, play history, radio, search, user page, category and the track list model. Before
 * each test the property evnotec.ximalaya points at the xmly path of the server
 * ForumServer.start() returns, and one test swaps in its own server. Each screen is built from the
 * intent the previous screen queued, and nextStartedActivity takes that intent off the queue.
 * Replies from background calls reach views only after settle() runs the main looper, and rows
 * exist only after a measure and layout pass.
 */
package net.evnotec.tools.audio

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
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
import org.robolectric.shadows.ShadowToast
import android.app.Activity
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import net.evnotec.tools.xmly.radio.RadioActivity
import net.evnotec.tools.xmly.album.CategoryContentActivity
import org.robolectric.RuntimeEnvironment
import net.evnotec.tools.xmly.radio.RadioListActivity
import net.evnotec.tools.xmly.radio.RadioPlayActivity
import net.evnotec.tools.xmly.search.AlbumSearchResultFragment
import net.evnotec.tools.xmly.search.SearchActivity
import net.evnotec.tools.xmly.user.XmlyUserActivity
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
        // Runs before every test, so each screen built afterwards finds the property already set.
        System.setProperty("evnotec.ximalaya", ForumServer.start().url() + "xmly/")
    }

    /** Lets the SDK stand-in's HTTP calls answer on the main thread. */
    private fun settle() {
        // Twenty rounds of idling plus a 30 ms sleep give background calls about 600 ms in all;
        // each idle runs whatever has been posted to the main looper by then.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }
    }

    private fun RecyclerView.row(i: Int): View {
        // A RecyclerView creates rows only in layout; a 1080×4000 area holds as many rows as fit
        // in 4000 px, and any position outside it has no view holder, so the !! throws.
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
        // Exactly one album fewer: 10 albums before the visit give 9 after it.
        assertEquals(albums - 1, list.adapter!!.itemCount - 2)
        // Positions run from 2, past the two fixed rows, to the last item.
        assertFalse((2 until list.adapter!!.itemCount).any { list.row(it).findViewById<TextView>(R.id.album_title).text.toString() == first })
        // subscribing needs the sign-in, which this build cannot give
        detail.get().findViewById<View>(R.id.button_subscribe).performClick()
        assertEquals(XmlyAuthActivity::class.java.name, shadowOf(detail.get()).nextStartedActivity.component!!.className)
    }

    /** Back home after an album was browsed, the shorter guess list lays out on a screen that shows half its albums. */
    @Test
    fun guessListShorterOnResumeLaysOut() {
        val home = Robolectric.buildActivity(XimalayaActivity::class.java, openFromHome("喜马拉雅")).setup()
        settle()
        // Only removes the sign-in intent from the queue.
        shadowOf(home.get()).nextStartedActivity
        val list = home.get().findViewById<RecyclerView>(R.id.list)
        val albums = list.adapter!!.itemCount - 2
        val firstAlbum = list.row(2)
        // Top of the first album plus half the album rows, taking rows as equal in height: a top
        // of 300 px, rows of 200 px and 10 albums give 300 + 200 × 10 / 2 = 1300 px.
        val height = firstAlbum.top + firstAlbum.height * albums / 2
        fun layOutHalf() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, height)
        }
        // The list is laid out at this height before the click, so it is half visible when it
        // later shrinks.
        layOutHalf()
        // the second album, so that the paid album stays first for the other cases
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        Robolectric.buildActivity(AlbumDetailActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup()
        settle()
        home.pause().resume()
        settle()
        // Laying out again after the list has lost a row must not fail; the count then shows the
        // one browsed album gone.
        layOutHalf()
        assertEquals(albums - 1, list.adapter!!.itemCount - 2)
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
        // Position 5 is the sixth track, the episode the caller checks by title.
        tracks.row(5).performClick()
        settle()
        val playerIntent = shadowOf(detail.get()).nextStartedActivity
        // The player is built from the intent the track tap queued on the detail screen.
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
        // Two forward presses reach 30 and one rewind returns to 15, so each press moves the
        // position by 15.
        assertEquals(30, XmlyPlayManager.getCurrentPosition())
        player.findViewById<View>(R.id.rewind).performClick()
        assertEquals(15, XmlyPlayManager.getCurrentPosition())
        // speed 1.5 from the speed sheet
        player.findViewById<View>(R.id.speed).performClick()
        val speeds = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.speedList)
        // Row 4 of the speed sheet is the 1.5 speed, as the label check confirms.
        speeds.row(4).performClick()
        assertEquals("语速1.5倍", player.findViewById<TextView>(R.id.speed).text.toString())
        // sleep in 15 minutes: the timer counts down
        player.findViewById<View>(R.id.timer).performClick()
        // The timer sheet reuses the speedList view; its row 2 sets timeOff to 15.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.speedList).row(2).performClick()
        assertEquals(15, XmlyPlayManager.timeOff)
        // the track is in the local play history
        settle()
        val history = Robolectric.buildActivity(XmlyPlayHistoryActivity::class.java).setup().get()
        settle()
        val local = history.findViewById<RecyclerView>(R.id.album_list)
        // Local history lists albums, so the played track shows under its album's title.
        assertEquals("盗墓笔记", local.row(0).findViewById<TextView>(R.id.album_title).text.toString())
        // the cloud history needs the Ximalaya sign-in
        history.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem = 1
        // The pager creates its pages during layout, so the second page appears, and starts the
        // sign-in, only after this pass.
        layOut(history)
        assertEquals(XmlyAuthActivity::class.java.name, shadowOf(history).nextStartedActivityForResult.intent.component!!.className)
        // a track picked in the local history opens the player once, not again when the screen is recreated
        val again = Robolectric.buildActivity(XmlyPlayHistoryActivity::class.java).setup()
        settle()
        again.get().findViewById<RecyclerView>(R.id.album_list).row(0).performClick()
        settle()
        assertEquals(TrackPlayActivity::class.java.name, shadowOf(again.get()).nextStartedActivity.component!!.className)
        // recreate destroys the activity and rebuilds it from saved state, which is where an
        // earlier pick could be replayed.
        again.recreate()
        settle()
        // generateSequence stops at the first null, so this drains every queued intent and fails
        // if any one of them opens the player.
        assertFalse(generateSequence { shadowOf(again.get()).nextStartedActivity }.any { it.component?.className == TrackPlayActivity::class.java.name })
    }

    private fun layOut(activity: Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        settle()
    }

    @Test
    fun radioRankLivePlayAndNationalList() {
        val home = Robolectric.buildActivity(XimalayaActivity::class.java, openFromHome("喜马拉雅")).setup()
        settle()
        // Removes the sign-in intent from the queue.
        shadowOf(home.get()).nextStartedActivity
        // Row 0 is the entry row, which holds the radio button.
        home.get().findViewById<RecyclerView>(R.id.list).row(0).findViewById<View>(R.id.radio).performClick()
        val radio = Robolectric.buildActivity(RadioActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup().get()
        settle()
        // no city known: the stations ranked by listeners
        val list = radio.findViewById<RecyclerView>(R.id.list)
        // One header row and seven stations.
        assertEquals(1 + 7, list.adapter!!.itemCount)
        assertEquals("中国之声", list.row(1).findViewById<TextView>(R.id.radio_name).text.toString())
        list.row(1).performClick()
        // One tap both starts playback in XmlyPlayManager and queues the play screen.
        assertEquals("中国之声", (XmlyPlayManager.getPlayingModel() as Radio).radioName)
        val play = Robolectric.buildActivity(RadioPlayActivity::class.java, shadowOf(radio).nextStartedActivity).setup().get()
        settle()
        assertEquals("中国之声", play.findViewById<TextView>(R.id.radio_name).text.toString())
        assertTrue(play.findViewById<TextView>(R.id.program_name).text.toString().startsWith("正在直播:中国之声"))
        // the national stations
        list.row(0).findViewById<View>(R.id.country_radio).performClick()
        val national = Robolectric.buildActivity(RadioListActivity::class.java, shadowOf(radio).nextStartedActivity).setup().get()
        settle()
        val stations = national.findViewById<RecyclerView>(R.id.list)
        // three stations and the end-of-list row
        assertEquals(3 + 1, stations.adapter!!.itemCount)
        // Of the 3 + 1 rows, row 2 is the third station, just before the end-of-list row.
        assertEquals("音乐之声", stations.row(2).findViewById<TextView>(R.id.radio_name).text.toString())
        // another station from the switch popup is live too
        play.findViewById<View>(R.id.switch_radio).performClick()
        // The switch list opens in a popup window, which Robolectric records on the application's
        // shadow.
        val others = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.list)
        val other = others.row(0).findViewById<TextView>(R.id.category_name).text.toString()
        others.row(0).performClick()
        settle()
        assertTrue(play.findViewById<TextView>(R.id.program_name).text.toString().startsWith("正在直播:$other"))
        // a 15-minute sleep timer counts down, also when set again after Ximalaya was closed and reopened
        fun sleepIn15Minutes(): String {
            // Taps the first station again, which queues a new play screen built on the next line.
            list.row(1).performClick()
            val screen = Robolectric.buildActivity(RadioPlayActivity::class.java, shadowOf(radio).nextStartedActivity).setup().get()
            screen.findViewById<View>(R.id.timer).performClick()
            // In this sheet, row 1 is the 15-minute entry.
            ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.speedList).row(1).performClick()
            settle()
            return screen.findViewById<TextView>(R.id.timer).text.toString()
        }
        sleepIn15Minutes()
        // Destroying home and building it again closes and reopens Ximalaya before the second
        // timer is set.
        home.destroy()
        Robolectric.buildActivity(XimalayaActivity::class.java, openFromHome("喜马拉雅")).setup()
        settle()
        // Accepts 14 or 15 minutes with two-digit seconds, since the countdown may tick during
        // settle: 14 分 59 秒 passes, 15 分 5 秒 does not.
        assertTrue(sleepIn15Minutes().matches(Regex("1[45] 分 \\d\\d 秒")))
    }

    /** A radio list longer than one page (20 stations): shown to its end, it loads the next page. */
    @Test
    fun radioListLoadsItsNextPageAtTheEnd() {
        // Port 0 lets the system pick any free port on the loopback address; a backlog of 0 takes
        // the system default.
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/xmly/openapi-gateway-app/live/radios") { ex ->
            val page = Regex("page=(\\d+)").find(ex.requestURI.query)!!.groupValues[1].toInt()
            // Page p holds ids p×20−19 through p×20, but never past 25: page 1 gives 1 to 20, page
            // 2 gives 21 to 25.
            val radios = (page * 20 - 19..minOf(page * 20, 25)).joinToString(",") { """{"id":$it,"kind":"radio","radio_name":"电台$it"}""" }
            val body = """{"radios":[$radios],"total_page":2,"total_count":25}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        http.start()
        // Replaces the address set in startServer with this server for the rest of the test.
        System.setProperty("evnotec.ximalaya", "http://127.0.0.1:${http.address.port}/xmly/")
        val intent = RadioListActivity.intentForType(RuntimeEnvironment.getApplication(), "省市台", 2, "110000")
        val stations = Robolectric.buildActivity(RadioListActivity::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.list)
        settle()
        // the first page and the end-of-list row
        assertEquals(20 + 1, stations.adapter!!.itemCount)
        // Laying out row 20, the end-of-list row, is what requests page 2.
        stations.row(20)
        settle()
        // 25 stations plus the end-of-list row.
        assertEquals(25 + 1, stations.adapter!!.itemCount)
        // Brings the 25th station into the laid-out range so that row can find its holder.
        stations.scrollToPosition(24)
        assertEquals("电台25", stations.row(24).findViewById<TextView>(R.id.radio_name).text.toString())
        // stop(0) closes the server at once, without waiting for open exchanges.
        http.stop(0)
    }

    @Test
    fun searchFindsAlbumsOfAnAnnouncer() {
        val home = Robolectric.buildActivity(XimalayaActivity::class.java, openFromHome("喜马拉雅")).setup()
        settle()
        shadowOf(home.get()).nextStartedActivity
        home.get().findViewById<View>(R.id.button_search).performClick()
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup().get()
        search.findViewById<EditText>(R.id.search_edit).setText("郭德纲")
        search.findViewById<View>(R.id.button_search).performClick()
        // Laying out the window creates the result pages, so the album fragment has a view to
        // read.
        layOut(search)
        // single() throws unless there is exactly one album result fragment.
        val albums = (search as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<AlbumSearchResultFragment>().single()
        val list = albums.requireView().findViewById<RecyclerView>(R.id.album_list)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("郭德纲相声精选", list.row(0).findViewById<TextView>(R.id.album_title).text.toString())
    }

    @Test
    fun userPageNeedsTheSignInWhichIsNotAvailable() {
        val home = Robolectric.buildActivity(XimalayaActivity::class.java, openFromHome("喜马拉雅")).setup()
        settle()
        shadowOf(home.get()).nextStartedActivity
        shadowOf(home.get()).clickMenuItem(R.id.user)
        val user = Robolectric.buildActivity(XmlyUserActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup().get()
        // The user page asks for the sign-in for a result as soon as it starts.
        val authIntent = shadowOf(user).nextStartedActivityForResult.intent
        assertEquals(XmlyAuthActivity::class.java.name, authIntent.component!!.className)
        val auth = Robolectric.buildActivity(XmlyAuthActivity::class.java, authIntent).setup().get()
        auth.findViewById<View>(R.id.button_auth).performClick()
        // In this build, tapping the authorize button only shows the error toast checked here.
        assertEquals("授权异常", ShadowToast.getTextOfLatestToast())
        // no sign-in: the user page closes
        shadowOf(user).receiveResult(authIntent, Activity.RESULT_CANCELED, null)
        assertTrue(user.isFinishing)
    }

    @Test
    fun categoryListsItsAlbumsMostPlayedFirst() {
        val intent = CategoryContentActivity.intentFor(RuntimeEnvironment.getApplication(), 1, "有声书")
        val category = Robolectric.buildActivity(CategoryContentActivity::class.java, intent).setup().get()
        settle()
        // The name passed in the intent becomes the activity title.
        assertEquals("有声书", category.title)
        val albums = category.findViewById<RecyclerView>(R.id.album_list)
        assertEquals(3, albums.adapter!!.itemCount)
        assertEquals("盗墓笔记", albums.row(0).findViewById<TextView>(R.id.album_title).text.toString())
        // Three albums, so row 2 is the last one.
        assertEquals("福尔摩斯探案集", albums.row(2).findViewById<TextView>(R.id.album_title).text.toString())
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
        // 20 tracks from page 2 plus 5 from page 3.
        assertEquals(25, model.repos.value!!.size)
        assertEquals("明朝那些事儿 第1集", model.repos.value!!.last().trackTitle)
        // pulling down loads page 1 above them
        model.requirePrevious()
        settle()
        // Page 1's 20 tracks go in front: 25 + 20 = 45, starting with episode 45.
        assertEquals(45, model.repos.value!!.size)
        assertEquals("明朝那些事儿 第45集", model.repos.value!!.first().trackTitle)
        // refreshing is false again once the pull-down load is done.
        assertFalse(model.refreshing.value!!)
        // pulling down first, then scrolling to the end still loads page 3
        val pulledFirst = TrackListViewModel()
        pulledFirst.requestTracks(101, false, 2)
        settle()
        pulledFirst.requirePrevious()
        settle()
        // 40 is the number loaded after pages 1 and 2; page 3 still follows and brings the total
        // to 45.
        pulledFirst.listScrolled(10, 35, 40)
        settle()
        assertEquals(45, pulledFirst.repos.value!!.size)
    }

    @Test
    fun unknownAlbumLoadsNothing() {
        val model = TrackListViewModel()
        // The server has no album 999, so repos stays null and refreshing ends false.
        model.requestTracks(999, true, 1)
        settle()
        assertNull(model.repos.value)
        assertFalse(model.refreshing.value!!)
    }
}
