/*
 * Queries the device's MediaStore for music rows, turns each cursor row into a Song2, and then
 * drops short songs and songs in excluded folders through SongFilters. When CUE handling is on, it
 * looks beside each song for a sheet named after that audio file. A sheet that can be accessed,
 * parsed and that points back at that same file replaces the whole-file song with per-track items
 * built by the CueParser. Folders whose sheet cannot be accessed are collected for the caller. All
 * work runs on the IO dispatcher, and the outcome is returned as a ScanResult.
 */
package app.scanner

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import android.provider.MediaStore.Audio.AudioColumns
import android.provider.MediaStore.Audio.Media
import app.model.Song2
import com.tencent.mars.xlog.Log
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lyrics.CueParser

/**
 * 本地音乐扫描器
 * <p>
 * 使用 Android [MediaStore] 扫描音频，可选按同名 CUE 文件分轨。
 */
open class MediaStoreScanner(
    context: Context,
    private val cueParser: CueParser
) {
    /**
     * IO 线程分发器
     */
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val contentResolver: ContentResolver = context.contentResolver

    /**
     * 扫描所有本地音频
     *
     * @param minDuration    最小时长（毫秒），低于此值不采集
     * @param excludedFolders 排除的文件夹路径集合
     */
    open suspend fun scanAllSongs(
        minDuration: Long,
        excludedFolders: Set<String>
    ): List<Song2> = scanAllSongsWithCueInfo(minDuration, excludedFolders).songs

    /**
     * 扫描所有本地音频，[cueEnabled] 为 true 时按 CUE 文件分轨
     */
    open suspend fun scanAllSongsWithCueInfo(
        minDuration: Long = 0L,
        excludedFolders: Set<String> = emptySet(),
        cueEnabled: Boolean = false
    ): ScanResult = withContext(ioDispatcher) {
            // Only rows whose IS_MUSIC column equals 1 are returned, so audio not flagged as music
            // never enters the scan.
            val selection = "${MediaStore.Audio.Media.IS_MUSIC}=1"
            // The duration filter runs before the folder filter; each returns its input unchanged
            // when minDuration <= 0 or the excluded set is empty.
            val songs = queryMediaStore(selection, null)
                .let { SongFilters.filterMinDuration(it, minDuration) }
                .let { SongFilters.excludeFolders(it, excludedFolders) }

            // CUE 开关关闭时跳过整个扫描 CUE 段，避免无意义 IO。
            if (!cueEnabled) {
                Log.i(TAG, "CUE 检测已关闭，跳过分轨处理，歌曲数: ${songs.size}")
                return@withContext ScanResult(songs, emptySet())
            }

            // coveredPaths holds the audio files that CUE tracks replace; pendingCueFolders holds
            // parent folders whose sheet the parser could not access.
            val (cueItems, coveredPaths, pendingCueFolders) = splitCueTracks(songs)

            // Whole-file entries that were split are removed, and the CUE tracks are appended
            // after all remaining songs, so they come last regardless of the newest-first query
            // order.
            val audioItems = (songs.filter { it.path !in coveredPaths } + cueItems)

            Log.i(TAG, "扫描完成: ${audioItems.size} 首歌曲, CUE分轨 ${cueItems.size} 首, 待授权文件夹 ${pendingCueFolders.size} 个")
            ScanResult(audioItems, pendingCueFolders)
        }

    /**
     * Walks the songs in order and returns the CUE track items, the paths of the songs they
     * replace, and the folders that need access. A song is left untouched when it has no sheet,
     * the sheet fails to parse, or the sheet names a different audio file.
     */
    private fun splitCueTracks(songs: List<Song2>): Triple<List<Song2>, Set<String>, Set<String>> {
        val startTime = System.currentTimeMillis()
        val cueItems = mutableListOf<Song2>()
        val coveredPaths = mutableSetOf<String>()
        val pendingCueFolders = mutableSetOf<String>()
        val processedCueFiles = mutableSetOf<String>()

        songs.forEach { song ->
            val audioFile = File(song.path)
            val cuePath = findCueFile(audioFile) ?: return@forEach
            // A sheet already split for an earlier song marks this song covered without reparsing
            // it. For example, a.flac and a.wav both map to a.cue: only the first is split, and
            // the second is dropped from the final list.
            if (cuePath in processedCueFiles) {
                coveredPaths.add(song.path)
                return@forEach
            }
            // The folder is recorded once, because a set is used, and the song stays as a single
            // whole-file entry.
            if (!cueParser.canAccessFile(cuePath)) {
                audioFile.parent?.let { pendingCueFolders.add(it) }
                return@forEach
            }
            val cueSheet = cueParser.parseCueFile(cuePath) ?: run {
                Log.w(TAG, "CUE 解析失败: $cuePath")
                return@forEach
            }
            // Absolute paths are compared ignoring case, so /M/A.FLAC matches /m/a.flac.
            if (!File(cueSheet.audioFilePath).absolutePath.equals(audioFile.absolutePath, ignoreCase = true)) {
                Log.d(TAG, "CUE 音频不匹配: $cuePath")
                return@forEach
            }
            // Marking the sheet as processed only after a successful match lets a later song with
            // a matching path still use the same sheet.
            processedCueFiles.add(cuePath)
            coveredPaths.add(song.path)
            // The length comes from the file itself rather than the MediaStore DURATION column,
            // and it is 0 when the file cannot be read.
            val audioDurationMs = getDurationMs(song.path)
            cueItems += cueParser.toAudioItems(
                cueSheet,
                song.size,
                audioDurationMs,
                cuePath
            )
            Log.i(TAG, "CUE 分轨: ${audioFile.name} -> ${cueSheet.tracks.size} 曲目")
        }

        val elapsed = System.currentTimeMillis() - startTime
        Log.i(TAG, "[性能] CUE分轨处理耗时: ${elapsed}ms, 检查歌曲数: ${songs.size}, CUE分轨歌曲数: ${cueItems.size}")
        return Triple(cueItems, coveredPaths, pendingCueFolders)
    }

    /**
     * 查找音频文件关联的 CUE
     */
    private fun findCueFile(audioFile: File): String? {
        val parent = audioFile.parentFile ?: return null
        val nameWithoutExt = audioFile.nameWithoutExtension
        val fileName = audioFile.name
        // Candidates are tried in order, and the first existing one wins. For /m/a.flac these are
        // a.cue, a.CUE, a.flac.cue and a.flac.CUE in /m.
        for (cueName in listOf(
            "$nameWithoutExt.cue",
            "$nameWithoutExt.CUE",
            "$fileName.cue",
            "$fileName.CUE"
        )) {
            val cueFile = File(parent, cueName)
            if (cueFile.exists()) return cueFile.absolutePath
        }
        return null
    }

    /**
     * 查询 MEDIA_STORE
     */
    private fun queryMediaStore(selection: String?, selectionArgs: Array<String>?): List<Song2> {
        val startTime = System.currentTimeMillis()
        val songs = mutableListOf<Song2>()
        val cursor = contentResolver.query(
            Media.EXTERNAL_CONTENT_URI,
            PROJECTION,
            selection,
            selectionArgs,
            Media.DATE_ADDED + " DESC"
        )
        // A null cursor yields an empty list, and use closes the cursor even if readSong throws.
        cursor?.use {
            while (it.moveToNext()) {
                songs.add(readSong(it))
            }
        }
        val elapsed = System.currentTimeMillis() - startTime
        Log.i(TAG, "[性能] MediaStore查询耗时: ${elapsed}ms, 结果数量: ${songs.size}")
        return songs
    }

    /**
     * 使用 MediaMetadataRetriever 获取准确时长
     */
    private fun getDurationMs(path: String): Long {
        val retriever = MediaMetadataRetriever()
        // Any Throwable from setting the source or reading the value yields 0. The retriever is
        // always released in finally, and a failure during release is ignored.
        return try {
            retriever.setDataSource(path)
            // Missing metadata gives 0, and a non-numeric value throws NumberFormatException,
            // which the catch also turns into 0.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: Throwable) {
            Log.w(TAG, "无法获取音频时长: $path")
            0L
        } finally {
            runCatching { retriever.release() }
        }
    }

    // region Cursor 读取

    /**
     * 从 [cursor] 当前行读取一首 [Song2]
     */
    private fun readSong(cursor: Cursor): Song2 {
        val id = cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns._ID))
        // The TITLE column is used only as a fallback when the file name without extension is
        // blank.
        val rawTitle = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.TITLE))
        // Every "<unknown>" inside the artist text is replaced regardless of case, and a null
        // artist becomes 未知.
        val rawArtist = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.ARTIST))
            ?.replace("<unknown>", "未知", ignoreCase = true)
            ?: "未知"
        // If reading the album column throws, albumId becomes null instead of failing the whole
        // row.
        val albumId = runCatching {
            cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.ALBUM_ID))
        }.getOrNull()
        val duration = cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.DURATION))
        val data = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.DATA))
        val dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.DATE_ADDED))
        val size = cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.SIZE))
        val mimeType = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.MIME_TYPE))
            ?: "audio/*"
        val file = File(data)
        // The title comes from the file name, not the TITLE column: /m/Song.mp3 gives "Song".
        val nameWithoutExt =
            file.nameWithoutExtension.ifBlank { rawTitle ?: "未知" }
        // The content URI is built from the row id and stored as coverPath.
        val uri =
            ContentUris.withAppendedId(
                Media.EXTERNAL_CONTENT_URI,
                id
            ).toString()
        // A path with no parent gives empty folder name and path strings.
        val folderName = file.parentFile?.name ?: ""
        val folderPath = file.parent ?: ""
        val ext = file.extension.lowercase()
        return Song2(
            id = id,
            title = nameWithoutExt,
            artist = rawArtist,
            albumId = albumId,
            duration = duration,
            path = data,
            folderName = folderName,
            folderPath = folderPath,
            dateAdded = dateAdded,
            size = size,
            mimeType = mimeType,
            format = ext,
            dataPath = null,
            coverPath = uri
        )
    }
    // endregion

    private companion object {
        const val TAG = "MediaStoreScanner"

        /**
         * Every column that readSong reads must be listed here, because getColumnIndexOrThrow
         * throws for a column missing from the projection.
         */
        private val PROJECTION = arrayOf(
            AudioColumns._ID,
            AudioColumns.TITLE,
            AudioColumns.ARTIST,
            AudioColumns.ALBUM_ID,
            AudioColumns.DURATION,
            AudioColumns.DATA,
            AudioColumns.DATE_ADDED,
            AudioColumns.SIZE,
            AudioColumns.MIME_TYPE
        )
    }
}
