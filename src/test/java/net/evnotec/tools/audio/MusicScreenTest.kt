/*
 * Runs the music screens as a user would, in Robolectric activities. It fills the media store fake
 * from MusicLibraryTest with rows pointing at silent WAV files from MusicPlayerTest and grants the
 * audio permission. It also binds the activity to a service the test holds, so playback state can
 * be read directly. Each test finds views by id, clicks them or the rows of dialogs, then waits
 * with settle until the screen or the service shows the expected result, since list loads and
 * playback finish asynchronously. Pages inside the music home's ViewPager2 are reached through
 * nested fragment managers by their "f" plus position tags.
 */
package net.evnotec.tools.audio

import android.Manifest
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import android.content.ComponentName
import android.content.Intent
import net.evnotec.tools.music.playback.MusicPlaybackService
import net.evnotec.tools.music.ui.MusicActivity
import android.widget.EditText
import app.model.Song2
import app.music.injection.PlayMode
import net.evnotec.tools.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The music screen from the home list: the library's songs listed; a tap plays the list from that song. */
@RunWith(RobolectricTestRunner::class)
class MusicScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Waits up to 5 s. Each round advances the main looper's fake clock 20 ms and sleeps 10 ms so
     * other threads can run. A timeout is only caught by the assertion that follows.
     */
    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Lays the list out at a fixed 1080 by 1920 so the RecyclerView binds its visible rows. It
     * then returns the item views of the positions that have a bound holder; positions without one
     * are left out.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    @Test
    fun songsListedAndPlayed() {
        val dir = File(app.filesDir, "Music").apply { mkdirs() }
        // The provider rows are shared with MusicLibraryTest, so they are reset before this test's
        // two songs are added.
        MusicLibraryTest.rows.clear()
        // The rows' titles are x and y, yet the list below is asserted to show Blue and Autumn,
        // the file names.
        MusicLibraryTest.rows += arrayOf<Any>(1L, "x", "Miles", 3L, 200_000L, MusicPlayerTest.wav(File(dir, "Blue.wav")).path, 20L, 4_000L, "audio/wav")
        MusicLibraryTest.rows += arrayOf<Any>(2L, "y", "Bill", 3L, 200_000L, MusicPlayerTest.wav(File(dir, "Autumn.wav")).path, 10L, 4_000L, "audio/wav")
        File(dir, "Blue.lrc").writeText("[00:00.00]So what\n[00:00.80]Freddie\n")
        Robolectric.buildContentProvider(MusicLibraryTest.Songs::class.java).create(MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)

        // Robolectric hands bound clients the binder of a service it built
        val service = Robolectric.buildService(MusicPlaybackService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicPlaybackService::class.java), service.onBind(Intent(app, MusicPlaybackService::class.java)),
        )
        val intent = openFromHome("本地音乐")
        val activity = Robolectric.buildActivity(MusicActivity::class.java, intent).setup().get()
        var list: RecyclerView? = null
        // The song page's list lives inside the view pager and appears only once the pager's first
        // page is created, so it is looked up again on every poll.
        settle {
            list = activity.findViewById<View>(R.id.viewPager)?.let { pager ->
                (pager as android.view.ViewGroup).findViewById<RecyclerView>(R.id.recyclerView)
            }
            (list?.adapter?.itemCount ?: 0) == 2
        }
        val rows = list!!.rows()
        // Autumn (row id 2) sorts ahead of Blue (row id 1) by name.
        assertEquals(listOf("Autumn", "Blue"), rows.map { it.findViewById<TextView>(R.id.primaryText).text.toString() })

        // search by artist
        activity.findViewById<View>(R.id.secondImage).performClick()
        settle { activity.findViewById<View>(R.id.searchInput) != null }
        // "bill" matches only the artist Bill, so the single hit is Autumn.
        activity.findViewById<EditText>(R.id.searchInput).setText("bill")
        val hits = activity.findViewById<RecyclerView>(R.id.resultList)
        settle { hits.adapter?.itemCount == 1 }
        assertEquals("Autumn", hits.rows().single().findViewById<TextView>(R.id.primaryText).text.toString())
        // After going back, the pager's list is looked up afresh rather than reusing the earlier
        // reference.
        activity.onBackPressedDispatcher.onBackPressed()
        settle { activity.findViewById<View>(R.id.viewPager) != null }
        val rowsAgain = activity.findViewById<android.view.ViewGroup>(R.id.viewPager).findViewById<RecyclerView>(R.id.recyclerView)
        settle { rowsAgain.adapter?.itemCount == 2 }

        // a tap plays the list from that song and opens the player
        rowsAgain.rows()[1].performClick()
        settle { service.playbackState.value.isPlaying && activity.findViewById<TextView>(R.id.titleText)?.text == "Blue" }
        assertEquals(listOf(2L, 1L), service.playbackState.value.queue)
        assertEquals("Blue", activity.findViewById<TextView>(R.id.titleText).text.toString())
        // The play/pause button's content description switches between two labels as playing
        // changes, and the test reads it as the visible state.
        assertEquals("暂停", activity.findViewById<View>(R.id.playPauseButton).contentDescription)
        activity.findViewById<View>(R.id.playPauseButton).performClick()
        settle { !service.playbackState.value.isPlaying }
        assertEquals("播放", activity.findViewById<View>(R.id.playPauseButton).contentDescription)

        // the cover lyrics open the whole lyric
        settle { activity.findViewById<View>(R.id.lyricsView).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.lyricsView).performClick()
        var lines: RecyclerView? = null
        settle { lines = activity.findViewById(R.id.lyricsList); (lines?.adapter?.itemCount ?: 0) == 2 }
        // A lyric row may be a TextView itself or hold one with id text1, so both shapes are
        // accepted.
        assertEquals(listOf("So what", "Freddie"), lines!!.rows().map { (it as? TextView ?: it.findViewById(android.R.id.text1)).text.toString() })
    }

    /** The home page's last-played bar: a fresh service plays on from the queue and song that the one before saved. */
    @Test
    fun lastPlayedBarResumesInAFreshService() {
        val dir = File(app.filesDir, "Music").apply { mkdirs() }
        val files = listOf(MusicPlayerTest.wav(File(dir, "Blue.wav")), MusicPlayerTest.wav(File(dir, "Autumn.wav")))
        MusicLibraryTest.rows.clear()
        // Both rows share the title x; ids 1 and 2 follow the files' order, Blue then Autumn.
        files.forEachIndexed { i, f -> MusicLibraryTest.rows += arrayOf<Any>(i + 1L, "x", "Miles", 3L, 200_000L, f.path, 20L, 4_000L, "audio/wav") }
        Robolectric.buildContentProvider(MusicLibraryTest.Songs::class.java).create(MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val first = Robolectric.buildService(MusicPlaybackService::class.java).create()
        // Starting at index 1 makes Autumn the current song, which the home bar is later expected
        // to show.
        first.get().setPlaylist(files.mapIndexed { i, f ->
            Song2(id = i + 1L, title = f.nameWithoutExtension, artist = "Miles", duration = 200_000L, path = f.path, folderName = "Music",
                folderPath = dir.path, dateAdded = 20L, size = 4_000L, mimeType = "audio/wav", format = "wav")
        }, 1)
        settle { first.get().playbackState.value.isPlaying }
        first.get().pause()
        openFromHome("本地音乐")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle { home.findViewById<TextView>(R.id.main_sixth_text)?.text == "Autumn" }
        // The first service is destroyed only after the home bar shows Autumn; its teardown is
        // what leaves the state the second service resumes from.
        first.destroy()

        val second = Robolectric.buildService(MusicPlaybackService::class.java).create().get()
        // The second service's binder replaces the first, so the music screen started from the bar
        // binds to it.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicPlaybackService::class.java), second.onBind(Intent(app, MusicPlaybackService::class.java)),
        )
        // The click starts an activity; its intent is taken from the shadow and built as
        // MusicActivity, which is expected to make the fresh service resume.
        home.findViewById<View>(R.id.main_third_constraint_layout).performClick()
        Robolectric.buildActivity(MusicActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        settle { second.playbackState.value.currentSong != null }
        assertEquals("Autumn", second.playbackState.value.currentSong?.title)
        // The resumed queue keeps both ids in their original order, with Autumn current.
        assertEquals(listOf(1L, 2L), second.playbackState.value.queue)
    }

    /** The playlists tab: an empty name makes nothing; a named playlist is listed and opens its (empty) detail. */
    @Test
    fun playlistCreatedAndOpened() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val activity = Robolectric.buildActivity(MusicActivity::class.java).setup().get()
        // The navigation host's first child is the music home fragment that owns the pager.
        val home = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first()
        // Page 2 is the playlists tab. ViewPager2's fragment adapter tags each page fragment with
        // "f" plus its item id, hence "f2".
        activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem = 2
        var tab: androidx.fragment.app.Fragment? = null
        settle { tab = home.childFragmentManager.findFragmentByTag("f2"); tab?.view != null }
        // Opens the create dialog from the tab's title, types into the EditText that is the first
        // child of the dialog's content container, and confirms.
        fun create(name: String) {
            tab!!.requireView().findViewById<View>(R.id.titleText).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            (dialog.findViewById<View>(R.id.contentContainer) as android.view.ViewGroup).getChildAt(0).let { (it as EditText).setText(name) }
            dialog.findViewById<View>(R.id.positiveButton).performClick()
        }
        // The blank name goes first; single() below fails if it produced a playlist.
        create("  ")
        create("Evening")
        val list = tab!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        val row = list.rows().single()
        assertEquals("Evening", row.findViewById<TextView>(R.id.playlistTitle).text.toString())
        row.performClick()
        // The share icon's presence is taken as the sign that the playlist detail opened.
        settle { activity.findViewById<View>(R.id.shareIcon) != null }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.titleText).visibility)
    }

    /** The folders tab: a tap on a folder opens its detail with the folder's songs listed; its sort picks are kept. */
    @Test
    fun folderOpensItsSongs() {
        val dir = File(app.filesDir, "Music").apply { mkdirs() }
        MusicLibraryTest.rows.clear()
        MusicLibraryTest.rows += arrayOf<Any>(1L, "x", "Miles", 3L, 200_000L, MusicPlayerTest.wav(File(dir, "Blue.wav")).path, 20L, 4_000L, "audio/wav")
        MusicLibraryTest.rows += arrayOf<Any>(2L, "y", "Bill", 3L, 200_000L, MusicPlayerTest.wav(File(dir, "Autumn.wav")).path, 10L, 4_000L, "audio/wav")
        Robolectric.buildContentProvider(MusicLibraryTest.Songs::class.java).create(MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val activity = Robolectric.buildActivity(MusicActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment!!
        // Page 1 is the folders tab, tagged f1. Both songs sit in Music, so it lists one folder.
        activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem = 1
        var folders: RecyclerView? = null
        settle {
            folders = host.childFragmentManager.fragments.first().childFragmentManager.findFragmentByTag("f1")?.view?.findViewById(R.id.recyclerView)
            (folders?.adapter?.itemCount ?: 0) == 1
        }
        // After the tap, the host's first child is expected to be FolderDetailFragment instead of
        // the music home.
        folders!!.rows().single().performClick()
        var songs: RecyclerView? = null
        settle {
            songs = (host.childFragmentManager.fragments.firstOrNull() as? net.evnotec.tools.music.ui.home.FolderDetailFragment)?.view?.findViewById(R.id.recyclerView)
            (songs?.adapter?.itemCount ?: 0) == 2
        }
        // The detail first lists by name: Autumn, then Blue.
        assertEquals(listOf("Autumn", "Blue"), songs!!.rows().map { it.findViewById<TextView>(R.id.primaryText).text.toString() })

        // each sort pick keeps both its key and its direction (picks 1 and 2 change both)
        val folder = host.childFragmentManager.fragments.first() as net.evnotec.tools.music.ui.home.FolderDetailFragment
        // Alternating picks means every step changes both fields. Repeating the pair three times
        // checks that neither pick keeps the other pick's key or direction.
        for (pick in listOf(1, 2, 1, 2, 1, 2)) {
            folder.requireView().findViewById<View>(R.id.secondImage).performClick()
            // Dialog row 1 is expected to set FILE_NAME DESC and row 2 DATE_ADDED ASC.
            ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.listRecyclerView).rows()[pick].performClick()
            val want = if (pick == 1) "FILE_NAME DESC" else "DATE_ADDED ASC"
            settle { "${folder.sortOrder} ${folder.sortDirection}" == want }
            assertEquals(want, "${folder.sortOrder} ${folder.sortDirection}")
        }
    }

    /** The player's sleep timer: 播完本首后停止 keeps the timer and the play mode; 取消定时 clears it and playback goes on. */
    @Test
    fun sleepTimerDialog() {
        val controller = Robolectric.buildService(MusicPlaybackService::class.java).create()
        val service = controller.get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicPlaybackService::class.java), service.onBind(Intent(app, MusicPlaybackService::class.java)),
        )
        // The file lasts 10 s so the song is still playing while the dialog steps run.
        val file = MusicPlayerTest.wav(File(app.filesDir, "Blue.wav"), 10)
        service.setPlaylist(listOf(Song2(id = 1L, title = "Blue", artist = "Miles", duration = 10_000L, path = file.path, folderName = "files",
            folderPath = file.parent!!, dateAdded = 1L, size = file.length(), mimeType = "audio/wav", format = "wav")), 0)
        // EXTRA_OPEN_PLAYER opens the player screen directly; that screen holds the queueButton
        // used for the timer here.
        val intent = Intent(app, MusicActivity::class.java).putExtra(MusicActivity.EXTRA_OPEN_PLAYER, true)
        val activity = Robolectric.buildActivity(MusicActivity::class.java, intent).setup().get()
        settle { activity.findViewById<View>(R.id.queueButton) != null && service.playbackState.value.isPlaying }
        // Opens the dialog from queueButton and taps the given row. The same index means a
        // different choice once a timer runs, as the labels on the calls below show.
        fun pick(row: Int) {
            activity.findViewById<View>(R.id.queueButton).performClick()
            ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.listRecyclerView).rows()[row].performClick()
        }
        fun timer() = service.playbackState.value.sleepTimerState
        // The button's content description carries the timer label that the waits below read.
        fun label() = activity.findViewById<View>(R.id.queueButton).contentDescription.toString()
        pick(1) // 10分钟
        settle { label().startsWith("定时关闭，剩余") }
        pick(0) // 播完本首后停止
        settle { timer().isWaitingForCurrentSongEnd }
        // Waiting for the song's end keeps the timer active and leaves the play mode at
        // SEQUENTIAL.
        assertEquals(listOf(true, true, PlayMode.SEQUENTIAL), listOf(timer().isActive, timer().isWaitingForCurrentSongEnd, service.playbackState.value.playMode))
        pick(1) // 取消定时
        settle { label() == "定时关闭" && service.playbackState.value.isPlaying }
        // Cancelling clears both timer flags while the song keeps playing.
        assertEquals(listOf(false, false, true), listOf(timer().isActive, timer().isWaitingForCurrentSongEnd, service.playbackState.value.isPlaying))
        controller.destroy() // its player would play on into the next test
    }

    /** Settings from the music home: the duration filter set to 0 s brings the short song into the list. */
    @Test
    fun durationFilterLowered() {
        val dir = File(app.filesDir, "Music").apply { mkdirs() }
        MusicLibraryTest.rows.clear()
        MusicLibraryTest.rows += arrayOf<Any>(1L, "x", "Miles", 3L, 200_000L, MusicPlayerTest.wav(File(dir, "Blue.wav")).path, 20L, 4_000L, "audio/wav")
        // Ring is listed at 5 s, under the default 60 s cut, so only Blue shows at first.
        MusicLibraryTest.rows += arrayOf<Any>(2L, "y", "Bell", 3L, 5_000L, MusicPlayerTest.wav(File(dir, "Ring.wav")).path, 10L, 4_000L, "audio/wav")
        Robolectric.buildContentProvider(MusicLibraryTest.Songs::class.java).create(MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val activity = Robolectric.buildActivity(MusicActivity::class.java).setup().get()
        fun songs() = activity.findViewById<android.view.ViewGroup>(R.id.viewPager)?.findViewById<RecyclerView>(R.id.recyclerView)
        settle { songs()?.adapter?.itemCount == 1 }
        assertEquals(1, songs()!!.adapter!!.itemCount)

        // thirdImage opens the settings page, whose first label shows the current cut.
        activity.findViewById<View>(R.id.thirdImage).performClick()
        settle { activity.findViewById<TextView>(R.id.firstLabel)?.text == "短于 60 秒" }
        activity.findViewById<View>(R.id.firstOption).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The slider value is set directly, and the positive button then stores 0 s.
        dialog.findViewById<com.google.android.material.slider.Slider>(R.id.slider)!!.value = 0f
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle { activity.findViewById<TextView>(R.id.firstLabel)?.text == "短于 0 秒" }
        activity.onBackPressedDispatcher.onBackPressed()
        settle { songs()?.adapter?.itemCount == 2 }
        // Both rows now show, Blue before Ring by name.
        assertEquals(listOf("Blue", "Ring"), songs()!!.rows().map { it.findViewById<TextView>(R.id.primaryText).text.toString() })
    }

    /** Settings → excluded folders: a ticked folder, once saved, leaves its songs out of the list. */
    @Test
    fun folderExcluded() {
        val jazz = File(app.filesDir, "Music/Jazz").apply { mkdirs() }
        val pop = File(app.filesDir, "Music/Pop").apply { mkdirs() }
        MusicLibraryTest.rows.clear()
        MusicLibraryTest.rows += arrayOf<Any>(1L, "x", "Miles", 3L, 200_000L, MusicPlayerTest.wav(File(jazz, "Blue.wav")).path, 20L, 4_000L, "audio/wav")
        // Blue sits in Music/Jazz and Ring in Music/Pop, so the filter list offers two folders.
        MusicLibraryTest.rows += arrayOf<Any>(2L, "y", "Bell", 4L, 200_000L, MusicPlayerTest.wav(File(pop, "Ring.wav")).path, 10L, 4_000L, "audio/wav")
        Robolectric.buildContentProvider(MusicLibraryTest.Songs::class.java).create(MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val activity = Robolectric.buildActivity(MusicActivity::class.java).setup().get()
        fun songs() = activity.findViewById<android.view.ViewGroup>(R.id.viewPager)?.findViewById<RecyclerView>(R.id.recyclerView)
        settle { songs()?.adapter?.itemCount == 2 }

        activity.findViewById<View>(R.id.thirdImage).performClick()
        settle { activity.findViewById<View>(R.id.thirdOption) != null }
        activity.findViewById<View>(R.id.thirdOption).performClick()
        var folders: RecyclerView? = null
        settle { folders = activity.findViewById(R.id.folderFilterList); folders?.adapter?.itemCount == 2 }
        // The Jazz row is found by the folder name in its checkbox label, not by position.
        val jazzRow = folders!!.rows().single { it.findViewById<TextView>(R.id.folderCheckBoxId).text == "Jazz" }
        jazzRow.performClick()
        // folderFilterButton saves the ticked set; the third label then counts one excluded
        // folder.
        activity.findViewById<View>(R.id.folderFilterButton).performClick()
        settle { activity.findViewById<TextView>(R.id.thirdLabel)?.text == "已排除 1 个" }
        activity.onBackPressedDispatcher.onBackPressed()
        settle { songs()?.adapter?.itemCount == 1 }
        // With Jazz excluded, only Ring remains.
        assertEquals(listOf("Ring"), songs()!!.rows().map { it.findViewById<TextView>(R.id.primaryText).text.toString() })
    }
}
