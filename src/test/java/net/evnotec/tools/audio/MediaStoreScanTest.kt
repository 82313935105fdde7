/*
 * Registers a content provider under the media store's authority that returns two fixed audio rows
 * for any query. It then runs MediaStoreScanner with two minimum durations. A zero filter keeps
 * both rows, while a 30 000 ms filter keeps only the first, whose folder name and format come from
 * its path.
 */
package net.evnotec.tools.audio

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import app.saf.SafFolderManager
import app.scanner.MediaStoreScanner
import kotlinx.coroutines.runBlocking
import lyrics.CueParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The library scan reads the media store's audio rows and drops songs shorter than the duration filter. */
@RunWith(RobolectricTestRunner::class)
class MediaStoreScanTest {
    class MediaRows : ContentProvider() {
        override fun onCreate() = true
        /**
         * MatrixCursor takes its columns from the projection the scanner passes, so each row's
         * values must follow that projection's order.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(p).apply {
                addRow(arrayOf(1L, "Song A", "Band", 3L, 200_000L, "/sdcard/Music/Rock/a.mp3", 20L, 4_000L, "audio/mpeg"))
                addRow(arrayOf(2L, "Ring", "<unknown>", 3L, 5_000L, "/sdcard/Music/Tones/r.ogg", 10L, 100L, "audio/ogg"))
            }
        /**
         * The scan only reads, so the other operations return empty results.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun scansSongsAboveMinDuration() = runBlocking {
        // create(MediaStore.AUTHORITY) makes this provider answer queries to media store URIs.
        Robolectric.buildContentProvider(MediaRows::class.java).create(MediaStore.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        val scanner = MediaStoreScanner(app, CueParser(SafFolderManager(app)))
        // Filter 0 keeps both rows, including the short one.
        assertEquals(2, scanner.scanAllSongs(0L, emptySet()).size)
        val songs = scanner.scanAllSongs(30_000L, emptySet())
        // The expected title is a, the file name in the path without its extension, not the row's
        // title text.
        assertEquals(listOf("a"), songs.map { it.title })
        // Rock is the name of the folder holding a.mp3.
        assertEquals("Rock", songs[0].folderName)
        // mp3 matches the file's extension.
        assertEquals("mp3", songs[0].format)
    }
}
