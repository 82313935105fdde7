/*
 * Builds the library stack by hand on Robolectric (a fake media store provider, the Room database,
 * the repositories and the view models) and walks one long scenario through it. Song rows come
 * from the shared `rows` list, which the provider serves on every query; other test classes fill
 * the same list, so each test clears it first. The view models work asynchronously, so every
 * change is followed by settle, which pumps the main looper until the expected state appears, and
 * then by an assertion. Steps run in order, and each one builds on the state the previous one
 * left.
 */
package net.evnotec.tools.audio

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import app.filter.FilterSettingsRepository
import app.filter.LyricsRepository
import app.filter.MusicRepository
import app.filter.PlaylistRepository
import app.filter.RecentPlayRepository
import app.music.di.MusicModule
import app.saf.SafFolderManager
import app.saf.SafMusicScanner
import app.scanner.MediaStoreScanner
import kotlinx.coroutines.runBlocking
import lyrics.CueParser
import lyrics.LrcParser
import app.model.SortDirection
import app.model.SortOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.music.viewmodel.CueScanResult
import net.evnotec.tools.music.viewmodel.MusicHomeViewModel
import net.evnotec.tools.music.viewmodel.SearchViewModel
import net.evnotec.tools.music.viewmodel.SettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The local music library (media store songs, folders, playlists, search, duration filter, .lrc lyrics) as its view models see it. */
@RunWith(RobolectricTestRunner::class)
class MusicLibraryTest {
    /**
     * Once registered under MediaStore.AUTHORITY, this provider answers media store queries. Every
     * query returns all of `rows` in a cursor built with the caller's projection, whatever the
     * selection, and every write does nothing.
     */
    class Songs : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(p).apply { rows.forEach { addRow(it) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        /**
         * Each row must list its values in the projection's column order. The list lives in the
         * companion object so MusicScreenTest can fill it too, and it must be cleared before each
         * use.
         */
        val rows = mutableListOf<Array<Any>>()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Polls until the condition holds or 5 s of real time pass, running queued main-looper work
     * and sleeping 20 ms between tries. It never fails by itself, so the assertion that follows is
     * what reports a timeout.
     */
    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun librarySearchPlaylistsFilterAndLyrics() = runBlocking {
        val dir = File(app.filesDir, "Music/Jazz").apply { mkdirs() }
        File(dir, "b.lrc").writeText("[00:01.00]first line\n[00:05.00]second line\n")
        // The list is static, so it is cleared to drop whatever an earlier test added.
        rows.clear()
        // columns as the scanner asks for them: id, title, artist, album id, duration, data, date added, size, mime
        rows += arrayOf<Any>(1L, "b", "Miles", 3L, 200_000L, File(dir, "b.mp3").path, 20L, 4_000L, "audio/mpeg")
        rows += arrayOf<Any>(2L, "a", "Coltrane", 3L, 90_000L, File(dir, "a.mp3").path, 10L, 4_000L, "audio/mpeg")
        // The ringtone lasts 5 s and lies outside the app's folder. It only shows once the
        // duration filter is lowered, and it is the row that the later folder exclusion removes.
        rows += arrayOf<Any>(3L, "ring", "<unknown>", 3L, 5_000L, "/sdcard/Tones/ring.ogg", 30L, 100L, "audio/ogg")
        // The provider is registered before any scanner is built, so the scan reads these three
        // rows.
        Robolectric.buildContentProvider(Songs::class.java).create(MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)

        val db = MusicModule.provideMusicDatabase(app)
        val folders = SafFolderManager(app)
        val settings = FilterSettingsRepository(db.filterSettingsDao())
        val music = MusicRepository(app, MediaStoreScanner(app, CueParser(folders)), SafMusicScanner(app, folders, db.safSongDao()), settings, db.cueSongDao())
        val playlists = PlaylistRepository(db.musicDao(), music)
        val home = MusicHomeViewModel(music, RecentPlayRepository(db.playlistRepository(), music), settings, playlists)
        // The song list is only awaited after this call reports the permission as granted.
        home.setStoragePermission(true)
        // the default filter drops songs under 60 s; the list sorts by file name
        settle { home.uiState.value.songs.size == 2 }
        // With 60 s as the cut, a (90 s) and b (200 s) stay and the 5 s ringtone goes. a.mp3 sorts
        // before b.mp3, and both sit in Music/Jazz, which gives one folder.
        assertEquals(listOf("a", "b"), home.uiState.value.songs.map { it.title })
        assertEquals(1, home.uiState.value.folderCount)

        val search = SearchViewModel(music)
        // "mil" matches only the artist Miles, so the single hit is song b.
        search.setQuery("mil")
        settle { search.results.value.results.isNotEmpty() }
        assertEquals(listOf("b"), search.results.value.results.map { it.title })

        // an empty name makes no playlist; a named one keeps the songs picked
        home.createPlaylist("  ")
        home.createPlaylistWithSongs("Evening", listOf(1L, 2L))
        // singleOrNull also proves that the blank name created nothing, since a second playlist
        // would make this wait fail.
        settle { home.playlists.value.singleOrNull()?.songCount == 2 }
        assertEquals(listOf("Evening" to 2), home.playlists.value.map { it.name to it.songCount })
        val id = home.playlists.value.single().id
        // Removing song 2 and then renaming leaves Night with one song. The wait checks both
        // results at once because either update may arrive first.
        home.removeSongFromPlaylist(id, 2L)
        home.renamePlaylist(id, "Night")
        settle { home.playlists.value.singleOrNull()?.name == "Night" && home.playlists.value.single().songCount == 1 }
        assertEquals(listOf("Night" to 1), home.playlists.value.map { it.name to it.songCount })
        home.deletePlaylist(id)
        settle { home.playlists.value.isEmpty() }
        assertEquals(0, home.playlists.value.size)

        // lowering the duration filter to 0 s brings the ringtone in
        val settingsModel = SettingsViewModel(settings, music)
        // Waits until the model shows the stored 60 s default before writing 0, so the change is
        // made on settings that have already been loaded.
        settle { settingsModel.settingsStateFlow.value.durationFilterSeconds == 60 }
        settingsModel.setDurationFilterSeconds(0)
        settle { home.uiState.value.songs.size == 3 }
        assertEquals(3, home.uiState.value.songs.size)

        // an excluded folder drops its songs; date-added newest first
        // (each setting is a read-modify-write of one row, so they are made one after another)
        settingsModel.setExcludedFolders(setOf("/sdcard/Tones"))
        settle { home.uiState.value.songs.size == 2 }
        // the filter's folder list still offers the excluded folder
        assertEquals(setOf(dir.path, "/sdcard/Tones"), music.loadAllFoldersIncludingExcluded().map { it.path }.toSet())
        home.setSortOrder(SortOrder.DATE_ADDED)
        settle { home.uiState.value.sortOrder == SortOrder.DATE_ADDED }
        home.setSortDirection(SortDirection.DESC)
        // Newest first puts b (added 20) ahead of a (added 10). The ringtone (added 30) stays out
        // because its folder is excluded.
        settle { home.uiState.value.songs.map { it.title } == listOf("b", "a") }
        assertEquals(listOf("b", "a"), home.uiState.value.songs.map { it.title })

        // a CUE sheet beside a song asks for its folder to be granted before it is split
        File(dir, "b.cue").writeText("FILE \"b.mp3\" WAVE\n  TRACK 01 AUDIO\n    TITLE \"One\"\n    INDEX 01 00:00:00\n")
        val events = mutableListOf<CueScanResult>()
        // The collector starts before the scan so the event is not missed. It runs on the main
        // dispatcher, which the looper idling inside settle drives.
        CoroutineScope(Dispatchers.Main).launch { settingsModel.authorizationEvents.collect { events += it } }
        settingsModel.detectCueSplitTracks()
        settle { events.isNotEmpty() }
        // The event names the folder that holds the CUE sheet, not the sheet file itself.
        assertEquals(listOf(CueScanResult.NeedsAuthorization(setOf(dir.path))), events)

        // fetchLyrics is given song b, and the only lyric file present is b.lrc, written beside it
        // at the start of the test.
        val lyrics = LyricsRepository(LrcParser()).fetchLyrics(home.uiState.value.songs.first { it.title == "b" })!!
        assertEquals(listOf("first line", "second line"), lyrics.lines.map { it.text })
        // a time tag with a three-digit fraction is read as well
        assertEquals(listOf("third line"), LrcParser().parseLine("[00:01.123]third line").map { it.text })
        db.close()
    }
}
