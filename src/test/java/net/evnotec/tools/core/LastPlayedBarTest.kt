/*
 * Plays a short WAV through MusicPlaybackService so a last-played song is recorded. It then checks
 * that the home page's last-played bar shows that song and that tapping the bar opens
 * MusicActivity with auto-resume requested. settle() is this file's own polling wait: unlike
 * CoreServer.await, it moves the looper clock forward 20 ms each round and gives up after 5 s.
 * Playback, pause and the database wait all finish before HomeActivity is built.
 */
package net.evnotec.tools.core

import android.os.Looper
import android.view.View
import app.model.Song2
import app.music.di.MusicModule
import app.util2.PrefsUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.SdkInitializer
import net.evnotec.tools.audio.MusicPlayerTest
import net.evnotec.tools.music.playback.MusicPlaybackService
import net.evnotec.tools.music.ui.MusicActivity
import net.evnotec.tools.ui.HomeActivity
import net.evnotec.tools.ui.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.ResourceIds3
import java.io.File

/** After a song was played, the home page shows the last-played bar; a tap resumes it in the music screen. */
@RunWith(RobolectricTestRunner::class)
class LastPlayedBarTest {
    /**
     * idleFor advances Robolectric's clock, so delayed main-thread posts also run; idle() alone
     * runs only what is already due.
     */
    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    @Test
    fun theLastPlayedSongShowsOnTheHomePage() {
        CoreServer.url()
        val app = RuntimeEnvironment.getApplication()
        PrefsUtils.getDefaultPrefs(app).edit().putBoolean(app.getString(ResourceIds3.key_privacy), true).commit()
        SdkInitializer.loadPrivacyState(app)
        // MusicPlayerTest.wav writes a playable file into the app's files dir, and its path is
        // handed to the service.
        val file = MusicPlayerTest.wav(File(app.filesDir, "evening.wav"))
        val service = Robolectric.buildService(MusicPlaybackService::class.java).create().get()
        // A one-song playlist that starts at index 0; its size is taken from the file written
        // above.
        service.setPlaylist(listOf(Song2(id = 4, title = "evening", artist = "A", duration = 1_000L, path = file.path,
            folderName = "files", folderPath = file.parent!!, dateAdded = 4, size = file.length(), mimeType = "audio/wav", format = "wav")), 0)
        settle { service.playbackState.value.isPlaying }
        service.pause()
        val db = MusicModule.provideMusicDatabase(app)
        // Waits until the music database returns filter settings, then closes this handle so it
        // stays open only for the wait.
        settle { runBlocking { db.filterSettingsStore().getSettings().first() } != null }
        db.close()

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val page = home.supportFragmentManager.findFragmentByTag("f0") as HomeFragment
        val bar = page.binding!!.thirdConstraintLayout
        // The bar may become visible later than setup, so the test waits for it before reading the
        // title.
        settle { bar.visibility == View.VISIBLE }
        assertEquals("evening", page.binding!!.sixthTextView.text.toString())
        bar.performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(MusicActivity::class.java.name, started.component!!.className)
        // The extra defaults to false here, so if it is missing the check fails.
        assertTrue(started.getBooleanExtra(MusicActivity.EXTRA_AUTO_RESUME, false))
    }
}
