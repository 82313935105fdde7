/*
 * Forwards lyrics search and lookup to MiscRepository and song storage calls to SongRepository as
 * suspend functions, so callers must run them from a coroutine. Nothing here writes to the three
 * LiveData fields or to lastKeyword, so callers store results in them for observers to read back.
 */
package net.evnotec.tools.misc.lyrics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.tally.SongRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.db.entities.Song
import net.evnotec.tools.network.repository.MiscRepository

@HiltViewModel
class LyricsViewModel @Inject constructor(
    private val repository: MiscRepository,
    private val songRepository: SongRepository
) : ViewModel() {

    suspend fun searchLyrics(keyword: String) = repository.searchLyrics(keyword)

    suspend fun getLyrics(songmid: String?, name: String) = repository.getLyrics(songmid, name)

    suspend fun insertSong(song: Song) = songRepository.insertSong(song)

    suspend fun deleteSong(song: Song) = songRepository.deleteSong(song)

    val lyricsLiveData = MutableLiveData<Result<Lyrics>>()

    val searchResultsLiveData = MutableLiveData<Result<List<SongInfo>>>()

    val songsLiveData = MutableLiveData<List<Song>>()

    /**
     * Starts empty and lives as long as the view model, so it outlasts configuration changes.
     */
    var lastKeyword: String = ""

    suspend fun findSong(songmid: String) = songRepository.findSong(songmid)

    suspend fun loadAllSongs() = songRepository.loadAllSongs()

    suspend fun saveSongs(songs: List<Song>) {
        songRepository.saveSongs(songs)
    }
}
