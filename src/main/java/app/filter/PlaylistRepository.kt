package app.filter

import app.core.MusicDao
import app.db.entity.PlaylistEntity
import app.db.entity.PlaylistSongEntity
import app.model.Playlist
import app.model.Song2
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

/**
 * Wraps the playlist DAO for callers. Each suspend method switches to the IO dispatcher itself, so
 * it can be called from any dispatcher, and both observe flows combine DAO output into model
 * lists.
 */
class PlaylistRepository(
    private val playlistDao: MusicDao,
    private val musicRepository: MusicRepository
) {
    /**
     * Fixed to Dispatchers.IO. Every suspend method's withContext and both flows' flowOn use this
     * one dispatcher.
     */
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    
    /**
     * 创建歌单
     */
    suspend fun createPlaylist(name: String): Long = withContext(ioDispatcher) {
        // Trimming first means " Mix " and "Mix" count as the same name for the blank check and
        // the duplicate lookup, and the trimmed value is what gets stored.
        val trimmedName = name.trim()
        if (trimmedName.isBlank()) {
            Log.w("PlaylistRepository", "创建歌单失败：名称为空")
            // -1 tells the caller that creation failed, both here for a blank name and below for a
            // name already in use; no row is inserted in either case.
            return@withContext -1L
        }

        val existsPlaylist = playlistDao.findByName(trimmedName)
        if (existsPlaylist != null) {
            Log.w("PlaylistRepository", "创建歌单失败：名称已存在 - $trimmedName")
            return@withContext -1L
        }

        val playlist = PlaylistEntity(name = trimmedName)
        val playlistId = playlistDao.insert5(playlist)
        Log.i("PlaylistRepository", "创建歌单成功：$trimmedName, id=$playlistId")
        // On success the result is whatever id insert5 returned.
        playlistId
    }

    /**
     * 重命名歌单
     */
    suspend fun renamePlaylist(id: Long, newName: String): Boolean = withContext(ioDispatcher) {
        val trimmedName = newName.trim()
        if (trimmedName.isBlank()) return@withContext false

        val exists = playlistDao.findByName(trimmedName)
        // A match with the same id is allowed, so renaming a playlist to its own current trimmed
        // name still calls renameById and returns true.
        if (exists != null && exists.id != id) {
            Log.w("PlaylistRepository", "重命名失败：名称已存在 - $trimmedName")
            return@withContext false
        }
        playlistDao.renameById(id, trimmedName)
        Log.i("PlaylistRepository", "重命名歌单成功：id=$id, newName=$trimmedName")
        true
    }

    /**
     * 删除歌单
     */
    suspend fun deletePlaylist(id: Long) {
        // Returns Unit, so the caller cannot tell from this method whether a row was actually
        // removed.
        withContext(ioDispatcher) {
            playlistDao.deleteByIdAndOwner(id)
            Log.i("PlaylistRepository", "删除歌单：id=$id")
        }
    }

    /**
     * 观察所有歌单
     */
    fun observePlaylists(): Flow<List<Playlist>> = combine(
        playlistDao.observeAll(),
        playlistDao.observeCount()
    ) { entities, relationCount ->
        val songCountByPlaylist = relationCount.groupingBy { it.playlistId }.eachCount()
        // Song counts come from grouping the relation rows by playlistId. For example, rows for
        // playlists 1, 1 and 2 give {1: 2, 2: 1}, and a playlist with no rows gets 0. Because of
        // combine, the list is rebuilt whenever either DAO flow emits.
        entities.map { entity ->
            Playlist(
                id = entity.id,
                name = entity.name,
                songCount = songCountByPlaylist[entity.id] ?: 0,
                createdAt = entity.createdAt
            )
        }
    }.flowOn(ioDispatcher)

    /**
     * 观察歌单内的歌曲
     */
    fun observeSongs(playlistId: Long): Flow<List<Song2>> = combine(
        playlistDao.observeByQueue(playlistId),
        musicRepository.songsFlow
    ) { relations, songs ->
        val songMap = songs.associateBy { it.id }
        // A relation whose songId has no match in songsFlow is dropped. The output follows the
        // order of the relations, not the order of the song list.
        relations.mapNotNull { songMap[it.songId] }  // 直接用 Song2.id 查找
    }.flowOn(ioDispatcher)

    /**
     * 将歌曲添加到歌单
     */
    suspend fun addSongToPlaylist(playlistId: Long, songId: Long) {
        withContext(ioDispatcher) {
            // Nothing here checks that the playlist or song exists; the pair goes to the DAO as
            // given.
            val relation = PlaylistSongEntity(playlistId = playlistId, songId = songId)
            playlistDao.upsert(relation)
            Log.i("PlaylistRepository", "添加歌曲到歌单：playlistId=$playlistId, songId=$songId")
        }
    }

    /**
     * 从歌单移除歌曲
     */
    suspend fun removeSongFromPlaylist(playlistId: Long, songId: Long) {
        withContext(ioDispatcher) {
            playlistDao.swapIds(playlistId, songId)
            Log.i("PlaylistRepository", "从歌单移除歌曲：playlistId=$playlistId, songId=$songId")
        }
    }

    companion object
}
