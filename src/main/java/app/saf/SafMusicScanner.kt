/*
 * Keeps a database of songs found in the user's granted music folders in step with those folders,
 * with all work running on the IO dispatcher. scanAllSongs reads only the database: it returns
 * stored songs whose folderUri is still in the folder list and deletes rows for folders that are
 * no longer listed. scanFolders walks each folder tree with DocumentFile and compares each audio
 * file's size and lastModified with the stored values. It reads metadata only for new or changed
 * files, deletes rows for files that have vanished, and then returns that folder's rows.
 */
package app.saf

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.core.SafSongDao
import app.db.entity.SafSongEntity
import app.db.entity.toSongModel
import app.model.Song2
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * SAF 模式音乐文件扫描器
 * 递归扫描文件夹提取音频文件元数据
 */
class SafMusicScanner(
    private val context: Context,
    private val folderManager: SafFolderManager,
    private val songDao: SafSongDao
) {

    /**
     * Both public methods switch to this dispatcher because DocumentFile listing,
     * MediaMetadataRetriever and the DAO calls are blocking.
     */
    private val dispatcher = Dispatchers.IO
    companion object {}

    /**
     * 从数据库读取已授权文件夹中的歌曲，并清理已移除文件夹的记录
     */
    suspend fun scanAllSongs(): List<Song2> = withContext(dispatcher) {
        val folders = folderManager.getMusicFolders()
        if (folders.isEmpty()) {
            return@withContext emptyList()
        }

        val previous = songDao.getAll()
        // When the table is empty, the method returns early and nothing is pruned.
        if (previous.isEmpty()) {
            return@withContext emptyList()
        }

        // Membership is an exact string match between a song's folderUri and the granted folder
        // URI strings.
        val validFolders = folders.toHashSet()
        val filtered = ArrayList<SafSongEntity>()
        // The set removes duplicate folder URIs, so deleteByFolderUri runs once per removed folder
        // even when many songs share it.
        val removedFolders = LinkedHashSet<String>()

        for (song in previous) {
            if (song.folderUri in validFolders) {
                filtered.add(song)
            } else {
                removedFolders.add(song.folderUri)
            }
        }

        for (folderUri in removedFolders) {
            songDao.deleteByFolderUri(folderUri)
        }

        filtered.map { it.toSongModel() }
    }

    /**
     * 全量扫描所有文件夹并同步数据库
     */
    suspend fun scanFolders(forceClean: Boolean): List<Song2> = withContext(dispatcher) {
        val folderUris = folderManager.getMusicFolders()

        // Each folder is handled on its own: a null tree or a thrown exception makes that folder
        // contribute nothing, and the other folders are still scanned.
        return@withContext folderUris.mapNotNull { folderUri ->
            try {
                val rootFolder = androidx.documentfile.provider.DocumentFile
                    .fromTreeUri(context, android.net.Uri.parse(folderUri))
                    ?: return@mapNotNull null

                syncFolder(rootFolder, folderUri, forceClean)
            } catch (e: Exception) {
                Log.e("SafMusicScanner", "扫描文件夹失败: $folderUri, ${e.message}")
                null
            }
        }.flatten()
    }

    /**
     * 递归收集文件夹中的音频文件
     */
    private fun collectAudioFiles(
        folder: androidx.documentfile.provider.DocumentFile,
        folderName: String,
        folderUri: String,
        results: MutableList<SafAudioFile>
    ) {
        for (file in folder.listFiles()) {
            when {
                file.isDirectory -> {
                    // A subfolder with no name inherits its parent's name, and the subfolder's own
                    // URI becomes folderPath for the files inside it.
                    val subFolderName = file.name ?: folderName
                    collectAudioFiles(file, subFolderName, file.uri.toString(), results)
                }
                file.isFile -> {
                    if (isAudioFile(file)) {
                        results.add(
                            SafAudioFile(
                                uri = file.uri.toString(),
                                displayName = file.name ?: "未知",
                                size = file.length(),
                                lastModified = file.lastModified(),
                                mimeType = file.type ?: "audio/*",
                                folderName = folderName,
                                folderPath = folderUri
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 判断是否为音频文件
     */
    private fun isAudioFile(file: androidx.documentfile.provider.DocumentFile): Boolean {
        // Files are classified by MIME type alone, so a file with no reported type is skipped
        // whatever its extension.
        val mime = file.type ?: return false
        return mime.startsWith("audio/")
    }

    /**
     * 用 MediaMetadataRetriever 提取歌曲信息（IO 密集操作）
     */
    private fun buildSong(audioFile: SafAudioFile, folderUri: String): SafSongEntity? {
        val uri = Uri.parse(audioFile.uri)
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            // The title comes from the file name without its extension, such as "song.mp3" giving
            // "song", and the embedded title is used only when that is blank, as with ".mp3". A
            // name with no dot is kept whole.
            val title = audioFile.displayName.substringBeforeLast(".")
                .ifBlank { retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) ?: "未知" }
            val artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
                ?.replace("<unknown>", "未知", ignoreCase = true) ?: "未知"
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull() ?: 0L
            // Only the final extension is taken and lowercased, so "Track.FLAC" gives "flac" and a
            // name without a dot gives "". dateAdded below converts milliseconds to seconds, so
            // 1700000000123 becomes 1700000000.
            val fileFormat = audioFile.displayName.substringAfterLast('.', "").lowercase()
            return SafSongEntity(
                uri = audioFile.uri,
                folderUri = folderUri,
                title = title,
                artist = artist,
                duration = duration,
                folderName = audioFile.folderName,
                folderPath = audioFile.folderPath,
                size = audioFile.size,
                lastModified = audioFile.lastModified,
                mimeType = audioFile.mimeType,
                format = fileFormat,
                dateAdded = audioFile.lastModified / 1000  // 毫秒转秒
            )
        } catch (e: Exception) {
            Log.w("SafMusicScanner", "读取元数据失败: ${audioFile.displayName}, ${e.message}")
        } finally {
            // Errors from release are swallowed so they cannot replace the returned entity or the
            // logged failure.
            try { retriever.release() } catch (_: Throwable) { /* ignore */ }
        }
        // This line is reached only after the catch block.
        return null
    }

    /**
     * 增量同步文件夹：按 (size+lastModified) 比对，只入库新增/变更，删除已经消失的记录
     */
    private suspend fun syncFolder(
        folder: androidx.documentfile.provider.DocumentFile,
        folderUri: String,
        forceClean: Boolean
    ): List<Song2> {
        // 1. 读取数据库中已有记录（轻量字段）
        val existing = songDao.getSizeInfoByFolderUri(folderUri)
            .associate { it.uri to Pair(it.size, it.lastModified) }

        // 2. 扫描 SAF 文件列表
        val rootFolderName = folder.name ?: folderUri
        val nodes = ArrayList<SafAudioFile>()
        collectAudioFiles(folder, rootFolderName, folder.uri.toString(), nodes)

        val liveUris = HashSet<String>(nodes.size)
        val toInsert = ArrayList<SafAudioFile>()
        val toUpdate = ArrayList<SafAudioFile>()
        for (node in nodes) {
            liveUris.add(node.uri)
            val prev = existing[node.uri]
            // A URI not stored yet is inserted. A stored URI is re-read when forceClean is set or
            // when size or lastModified differs, for example a stored size of 1000 against a
            // scanned size of 1200. Unchanged files skip metadata extraction.
            if (prev == null) {
                toInsert.add(node)
            } else if (forceClean || prev.first != node.size || prev.second != node.lastModified) {
                toUpdate.add(node)
            }
        }

        // 3. 找出已删除的文件
        val deletedUris = existing.keys - liveUris

        // 4. 解析需要入库/更新的条目（先新增，后变更）
        val toUpsert = ArrayList<SafSongEntity>()
        for (node in toInsert) {
            // A file whose metadata can't be read is dropped from this pass, so a changed file
            // keeps its old row.
            val song = buildSong(node, folderUri) ?: continue
            toUpsert.add(song)
        }
        for (node in toUpdate) {
            val song = buildSong(node, folderUri) ?: continue
            toUpsert.add(song)
        }

        // 5. 持久化：先删后插
        if (deletedUris.isNotEmpty()) {
            // Rows are deleted by file URI, limited to URIs that were stored for this folderUri.
            songDao.deleteByUris(deletedUris.toList())
        }
        if (toUpsert.isNotEmpty()) {
            // New and changed entities go to the DAO in a single insertAll call.
            songDao.insertAll(toUpsert)
        }

        // 6. 返回该文件夹下所有歌曲（含历史 + 新增）
        return songDao.getByFolderUri(folderUri).map { it.toSongModel() }
    }

    /**
     * SAF 模式音频文件信息
     */
    data class SafAudioFile(
        val uri: String,
        val displayName: String,
        val size: Long,
        val lastModified: Long,
        val mimeType: String,
        val folderName: String,
        val folderPath: String
    )
}
