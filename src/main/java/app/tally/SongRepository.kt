/*
 * A thin wrapper that forwards each suspend call to SongDao: lookup by songmid, loading all songs,
 * inserting through insert4, and the save and delete calls.
 */
package app.tally

import app.dao.SongDao

import net.evnotec.tools.db.entities.Song

class SongRepository(private val dao: SongDao) {
    suspend fun saveSongs(songs: List<Song>) = dao.deleteMultiple(songs)
    suspend fun findSong(songmId: String) = dao.findBySongmid(songmId)
    suspend fun loadAllSongs() = dao.getAll()
    suspend fun insertSong(song: Song) = dao.insert4(song)
    suspend fun deleteSong(song: Song) = dao.update(song)
}
