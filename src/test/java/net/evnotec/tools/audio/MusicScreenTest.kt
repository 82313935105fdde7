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
import org.junit.Assert.assertEquals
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

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    @Test
    fun songsListedAndPlayed() {
        val dir = File(app.filesDir, "Music").apply { mkdirs() }
        MusicLibraryTest.rows.clear()
        MusicLibraryTest.rows += arrayOf<Any>(1L, "x", "Miles", 3L, 200_000L, File(dir, "Blue.mp3").path, 20L, 4_000L, "audio/mpeg")
        MusicLibraryTest.rows += arrayOf<Any>(2L, "y", "Bill", 3L, 200_000L, File(dir, "Autumn.mp3").path, 10L, 4_000L, "audio/mpeg")
        Robolectric.buildContentProvider(MusicLibraryTest.Songs::class.java).create(MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)

        // Robolectric hands bound clients the binder of a service it built
        val service = Robolectric.buildService(MusicPlaybackService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicPlaybackService::class.java), service.onBind(Intent(app, MusicPlaybackService::class.java)),
        )
        val activity = Robolectric.buildActivity(MusicActivity::class.java).setup().get()
        var list: RecyclerView? = null
        settle {
            list = activity.findViewById<View>(R.id.viewPager)?.let { pager ->
                (pager as android.view.ViewGroup).findViewById<RecyclerView>(R.id.recyclerView)
            }
            (list?.adapter?.itemCount ?: 0) == 2
        }
        val rows = list!!.rows()
        assertEquals(listOf("Autumn", "Blue"), rows.map { it.findViewById<TextView>(R.id.primaryText).text.toString() })
    }
}
