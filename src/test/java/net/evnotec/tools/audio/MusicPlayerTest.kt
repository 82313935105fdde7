/*
 * Drives the playback service directly. Each test builds the service with Robolectric, hands it a
 * queue of Song2 values that point at freshly written silent WAV files, and polls its
 * playbackState flow. Playback timing follows Robolectric's shadowed clock, so settle advances the
 * main looper's fake time in 20 ms steps while waiting. The database is opened afterwards to check
 * what the service wrote: recent plays and the saved playback state. The WAV helper in the
 * companion object is also used by MusicScreenTest.
 */
package net.evnotec.tools.audio

import android.os.Looper
import app.model.Song2
import app.music.di.MusicModule
import app.music.injection.PlayMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.filter.LyricsRepository
import lyrics.LrcParser
import net.evnotec.tools.music.playback.MusicPlaybackService
import net.evnotec.tools.music.viewmodel.PlayerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The music player service: queue, next/previous, play modes, speed, sleep timer, recent plays and a song that can't be read. */
@RunWith(RobolectricTestRunner::class)
class MusicPlayerTest {
    companion object {
        /** [seconds] of silence as 8 kHz 16-bit mono WAV. */
        fun wav(file: File, seconds: Int = 1): File {
            // At 8 kHz and 2 bytes per sample, one second is 16,000 data bytes. For 10 s that is
            // 160,000 bytes plus the 44-byte header, 160,044 bytes in all.
            val pcm = 16_000 * seconds
            val b = ByteBuffer.allocate(44 + pcm).order(ByteOrder.LITTLE_ENDIAN)
            // Writes the standard little-endian PCM header. The RIFF size is 36 plus the data
            // length. Then comes a 16-byte fmt chunk (format 1, one channel, 8000 Hz, 16,000 bytes
            // per second, 2-byte blocks, 16 bits), then the data chunk length. The samples are
            // left zero, which is silence.
            b.put("RIFF".toByteArray()).putInt(36 + pcm).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
                .putInt(8_000).putInt(16_000).putShort(2).putShort(16).put("data".toByteArray()).putInt(pcm)
            return file.apply { writeBytes(b.array()) }
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Long enough that a loaded machine doesn't reach the next song before the test looks. */
    private fun wav(name: String) = wav(File(app.filesDir, name), 10)

    /**
     * The duration field is fixed at 1 s whatever the file holds. dateAdded reuses the id, and the
     * size is read from disk, which gives 0 for a file that does not exist.
     */
    private fun song(id: Long, file: File) = Song2(
        id = id, title = file.nameWithoutExtension, artist = "A", duration = 1_000L, path = file.path,
        folderName = "files", folderPath = file.parent!!, dateAdded = id, size = file.length(), mimeType = "audio/wav", format = "wav",
    )

    /**
     * idleFor advances the main looper's fake time rather than only running tasks already due, so
     * delayed work comes due. It gives up silently after 5 s of real time.
     */
    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!until() && System.currentTimeMillis() < deadline) {
            // the player's own thread waits on the (shadowed) clock
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    @Test
    fun queueModesTimerAndRecentPlays() {
        // create() runs onCreate, and get() returns the service object itself, so its methods are
        // called directly without binding.
        val service = Robolectric.buildService(MusicPlaybackService::class.java).create().get()
        val songs = listOf(song(1, wav("one.wav")), song(2, wav("two.wav")), song(3, wav("three.wav")))
        service.setPlaylist(songs, 0)
        settle { service.playbackState.value.isPlaying }
        assertTrue(service.playbackState.value.isPlaying)
        assertEquals("one", service.playbackState.value.currentSong!!.title)

        // Skips are checked right away without settle, so the current song must change within the
        // call.
        service.skipToNext()
        assertEquals("two", service.playbackState.value.currentSong!!.title)
        service.skipToPrevious()
        assertEquals(0, service.playbackState.value.queueIndex)
        // The mode goes in as an ordinal and comes back as the PlayMode value.
        service.setRepeatMode(PlayMode.REPEAT_ONE.ordinal, false)
        assertEquals(PlayMode.REPEAT_ONE, service.playbackState.value.playMode)
        // in repeat-one a user's next still moves on
        service.skipToNext()
        assertEquals("two", service.playbackState.value.currentSong!!.title)
        service.setPlaybackSpeed(1.5f)
        assertEquals(1.5f, service.playbackState.value.playbackSpeed)

        service.setSleepTimer(10, finishCurrentSongBeforeStop = false)
        settle { service.playbackState.value.sleepTimerState.isActive }
        val label = service.playbackState.value.sleepTimerState.remainingLabel!!
        // A 10-minute timer shows 10:00, or 09:5x if a few seconds of fake time passed while
        // waiting for the timer to start.
        assertTrue(label, label == "10:00" || label.startsWith("09:5"))
        // Zero minutes with finishCurrentSongBeforeStop ends the countdown but leaves the service
        // waiting for the current song to end.
        service.setSleepTimer(0, finishCurrentSongBeforeStop = true)
        settle { !service.playbackState.value.sleepTimerState.isActive }
        assertTrue(service.playbackState.value.sleepTimerState.isWaitingForCurrentSongEnd)

        service.pause()
        settle { !service.playbackState.value.isPlaying }
        assertEquals(false, service.playbackState.value.isPlaying)
        val db = MusicModule.provideMusicDatabase(app)
        settle { runBlocking { db.playlistRepository().observePlaylists().first().isNotEmpty() } }
        val recent = runBlocking { db.playlistRepository().observePlaylists().first() }
        // The first listed entry stores the whole queue as comma-separated song ids, in queue
        // order.
        assertEquals(listOf(1L, 2L, 3L), recent.first().queueJson.split(",").map { it.toLong() })
        db.close()
    }

    @Test
    fun aSongThatCannotBeReadIsSkipped() {
        val service = Robolectric.buildService(MusicPlaybackService::class.java).create().get()
        // No file is ever written for this song, so it cannot be opened and playback has to move
        // on to song 8.
        val missing = song(7, File(app.filesDir, "gone.mp3"))
        service.setPlaylist(listOf(missing, song(8, wav("eight.wav"))), 0)
        settle { service.playbackState.value.currentSong?.id == 8L && service.playbackState.value.isPlaying }
        assertEquals(8L, service.playbackState.value.currentSong!!.id)
    }

    /** A service destroyed while a song plays writes the playback state that a fresh service resumes from. */
    @Test
    fun aDestroyedServiceSavesItsState() {
        val controller = Robolectric.buildService(MusicPlaybackService::class.java).create()
        controller.get().setPlaylist(listOf(song(4, wav("four.wav"))), 0)
        settle { controller.get().playbackState.value.isPlaying }
        // destroy runs the service's teardown; the test then polls the database for the saved
        // state.
        controller.destroy()
        val db = MusicModule.provideMusicDatabase(app)
        settle { runBlocking { db.filterSettingsStore().getState() } != null }
        // The saved current song is song 4, the only one in the queue.
        assertEquals(4L, runBlocking { db.filterSettingsStore().getState() }?.currentSongId)
        db.close()
    }

    /** The player screen's view model follows the service, loads the .lrc beside the song and sets the sleep timer. */
    @Test
    fun playerViewModelShowsSongAndLyrics() {
        val service = Robolectric.buildService(MusicPlaybackService::class.java).create().get()
        val file = wav("lyric.wav")
        // The .lrc has the same base name and folder as the WAV; its one line starts at 0.5 s.
        File(file.parentFile, "lyric.lrc").writeText("[00:00.50]la la\n")
        val model = PlayerViewModel(LyricsRepository(LrcParser()))
        // After this call the test reads the service's own state following calls made on the
        // model, so the model must be tied to this instance.
        model.attachController(service)
        model.playSongs(listOf(song(5, file)), 0)
        settle { model.uiState.value.lyrics != null && model.uiState.value.isPlaying }
        assertEquals("lyric", model.uiState.value.currentSong!!.title)
        assertEquals(listOf("la la"), model.uiState.value.lyrics!!.lines.map { it.text })
        model.setSleepTimer(5, finishCurrentSongBeforeStop = false)
        settle { service.playbackState.value.sleepTimerState.isActive }
        assertTrue(service.playbackState.value.sleepTimerState.isActive)
        model.pause()
        settle { !model.uiState.value.isPlaying }
        assertEquals(false, model.uiState.value.isPlaying)
    }
}
