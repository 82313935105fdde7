/*
 * Keeps a history of recently played songs with their playback position, progress and queue, and
 * exposes it as a flow of RecentPlay models. observeRecentPlays joins the stored rows with the
 * current song list, while addRecentPlay and removeRecentPlay write through the DAO; all three run
 * on the IO dispatcher.
 */
package app.filter

import app.core.PlaylistRepository as RecentPlayDao
import app.db.entity.RecentPlayEntity
import app.model.RecentPlay
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class RecentPlayRepository(
    private val recentPlayDao: RecentPlayDao,
    private val musicRepository: MusicRepository
) {
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    fun observeRecentPlays(): Flow<List<RecentPlay>> {
        // combine emits nothing until both sources have emitted once, then rebuilds the whole list
        // on every later emission from either.
        return combine(
            recentPlayDao.observePlaylists(),
            musicRepository.songsFlow
        ) { recentEntities, songs ->
            val songMap = songs.associateBy { it.id }
            // Rows whose songId is missing from the song list are dropped, so a vanished song
            // hides its history entry without deleting the stored row.
            recentEntities.mapNotNull { entity ->
                val song = songMap[entity.songId] ?: return@mapNotNull null
                // The queue is stored as comma-separated song ids; unparsable entries are skipped
                val queue = if (entity.queueJson.isBlank()) emptyList() else entity.queueJson.split(",").mapNotNull { it.toLongOrNull() }
                RecentPlay(
                    songId = entity.songId,
                    song = song,
                    position = entity.position,
                    progressPercent = entity.progressPercent,
                    playedAt = entity.playedAt,
                    queue = queue,
                    queueIndex = entity.queueIndex
                )
            }
        }.flowOn(dispatcher)
    }

    suspend fun addRecentPlay(songId: Long, position: Long, progressPercent: Int,
                              queue: List<Long>, queueIndex: Int): Unit = withContext(dispatcher) {
        // playedAt is stamped here, and a queue of [3, 7, 12] is stored as "3,7,12", the format
        // parsed back in observeRecentPlays.
        val entity = RecentPlayEntity(
            songId = songId,
            position = position,
            progressPercent = progressPercent,
            playedAt = System.currentTimeMillis(),
            queueJson = queue.joinToString(","),
            queueIndex = queueIndex
        )
        recentPlayDao.insertPlaylistEntry(entity)
    }

    suspend fun removeRecentPlay(songId: Long): Unit = withContext(dispatcher) {
        recentPlayDao.deletePlaylistWithSongs(songId)
    }
}
