/*
 * Finds a lyrics file next to a song's audio file and parses it, with the file checks running on
 * the IO dispatcher.
 */
package app.filter

import app.model.LrcLyrics
import app.model.Song2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import lyrics.LrcParser

class LyricsRepository(private val lrcParser: LrcParser) {

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    suspend fun fetchLyrics(song: Song2): LrcLyrics? = withContext(ioDispatcher) {
        val songFile = File(song.path)
        // A song path with no parent directory yields no lyrics.
        val parentDir = songFile.parentFile ?: return@withContext null
        val baseName = songFile.nameWithoutExtension
        val candidates = listOf(
            File(parentDir, "$baseName.lrc"),
            File(parentDir, "$baseName.LRC")
        )
        // Only the same base name is tried, lower-case .lrc first; for example, /m/a.mp3 checks
        // /m/a.lrc, then /m/a.LRC.
        val lrcFile = candidates.firstOrNull { it.exists() } ?: return@withContext null
        lrcParser.parse(lrcFile.absolutePath)
    }
}
