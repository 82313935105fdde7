/*
 * Turns a CUE sheet into per-track songs. Bytes come through SafFolderManager and each charset is
 * tried in turn. Lines are fed one by one into a ParseState, and the collected tracks are checked
 * and timed into a CueSheet, which toAudioItems maps to one Song2 per track over a shared audio
 * file. Line order matters: a TITLE or PERFORMER before the first TRACK belongs to the sheet.
 */
package lyrics

import app.model.CueSheet
import app.model.CueTrack
import app.model.Song2
import app.saf.SafFolderManager
import com.tencent.mars.xlog.Log
import java.io.File
import java.nio.ByteBuffer
import java.nio.charset.Charset
import kotlin.math.max

// ==================== CUE 文件解析器 ====================

class CueParser(private val safFolderManager: SafFolderManager) {

    companion object

    /**
     * Order matters: the first charset whose decoding yields a usable sheet wins. UTF-8 is
     * decoded strictly and rejected on malformed bytes; the others replace bad bytes rather than
     * throwing, so a wrong charset is usually rejected later, by the FILE, audio-file or track
     * checks.
     */
    private val charsets = listOf(
        Charsets.UTF_8,
        Charset.forName("GBK"),
        Charset.forName("GB18030"),
    )
    /**
     * CUE times count frames at 75 per second; parseTimestamp divides by this to get milliseconds.
     */
    private val framesPerSecond = 75

    /**
     * Mutable accumulator for one parse pass; a track stays in currentTrack until the next TRACK
     * line or the final flushTrack moves it into tracks.
     */
    class ParseState {
        var fileName: String? = null
        var performer: String? = null
        var title: String? = null
        var currentTrack: TrackBuilder? = null
        val tracks = ArrayList<TrackBuilder>()

        fun flushTrack() {
            currentTrack?.let { tracks.add(it) }
            currentTrack = null
        }
    }

    /**
     * A trackNumber of 0 or a null startTime means the line that sets it was not seen.
     */
    data class TrackBuilder(
        var trackNumber: Int = 0,
        var title: String? = null,
        var performer: String? = null,
        var startTime: Long? = null,
    )

    /**
     * The path hash fills the upper 32 bits and the track number is added below, e.g. hash 5 and
     * track 3 give 5 * 2^32 + 3.
     */
    fun hashTrackId(filePath: String, trackNumber: Int): Long {
        // 用文件路径 + 轨道号生成稳定指纹，避免 ID 冲突
        return (filePath.hashCode().toLong() shl 32) + trackNumber
    }

    /**
     * Tracks with no INDEX time are dropped; each kept track ends where the next starts and the
     * last has a null end, e.g. starts 0, 180000, 360000 give ends 180000, 360000, null.
     */
    fun buildTracks(state: ParseState): List<CueTrack> {
        val validTracks = state.tracks.filter { it.startTime != null }
        return validTracks.mapIndexed { index, builder ->
            val trackNumber = if (builder.trackNumber > 0) {
                builder.trackNumber
            } else {
                index + 1
            }
            val title = builder.title ?: state.title ?: "Track ${index + 1}"
            val performer = builder.performer ?: state.performer
            val start = builder.startTime!!
            val end = validTracks.getOrNull(index + 1)?.startTime
            CueTrack(trackNumber, title, performer, start, end)
        }
    }

    /**
     * Takes the text between the first and last double quote; with no quoted span it takes
     * everything after the first space, so FILE song.wav WAVE yields "song.wav WAVE", and an empty
     * remainder gives null.
     */
    fun extractQuoted(line: String): String? {
        val firstQuote = line.indexOf('"')
        val lastQuote = line.lastIndexOf('"')
        return when {
            firstQuote >= 0 && lastQuote > firstQuote -> line.substring(firstQuote + 1, lastQuote)
            else -> line.substringAfter(' ').trim().takeIf { it.isNotEmpty() }
        }
    }

    fun canAccessFile(filePath: String): Boolean {
        // 检查文件是否在授权的 CUE 文件夹内
        return safFolderManager.isInCueFolder(filePath)
    }

    /**
     * 解析 CUE 文件
     * 支持 GBK、GB18030、UTF-8 编码
     */
    fun parseCueFile(cueFilePath: String): CueSheet? {
        // 通过 SAF 读取
        val bytes = safFolderManager.readFileBytes(cueFilePath)
        if (bytes == null) {
            Log.e("CueParser", "无法读取 CUE 文件（未授权或不存在）: $cueFilePath")
            return null
        }

        for (charset in charsets) {
            val cueSheet = parseWithCharset(bytes, charset, cueFilePath)
            if (cueSheet != null) {
                Log.i("CueParser", "解析成功 [${charset.name()}]: $cueFilePath, ${cueSheet.tracks.size} 曲目")
                return cueSheet
            }
        }

        Log.e("CueParser", "CUE 解析失败: $cueFilePath")
        return null
    }

    fun parseLine(line: String, state: ParseState) {
        when {
            // Keywords match by case-insensitive prefix; lines matching none of them are ignored.
            line.startsWith("FILE", ignoreCase = true) -> {
                state.fileName = extractQuoted(line)
            }
            line.startsWith("TITLE", ignoreCase = true) -> {
                if (state.currentTrack == null) {
                    state.title = extractQuoted(line)
                } else {
                    state.currentTrack!!.title = extractQuoted(line)
                }
            }
            line.startsWith("PERFORMER", ignoreCase = true) -> {
                if (state.currentTrack == null) {
                    state.performer = extractQuoted(line)
                } else {
                    state.currentTrack!!.performer = extractQuoted(line)
                }
            }
            line.startsWith("TRACK", ignoreCase = true) -> {
                state.flushTrack()
                // The second whitespace-separated token is the number, e.g. "TRACK 03 AUDIO" gives
                // 3; if it is not an integer, the count of flushed tracks plus one is used.
                val numberToken = line.split(Regex("\\s+")).getOrNull(1)
                state.currentTrack =
                    TrackBuilder(trackNumber = numberToken?.toIntOrNull() ?: (state.tracks.size + 1))
            }
            // INDEX 01 always overwrites the start, so an INDEX 00 listed before it is discarded;
            // outside a track, index lines have no effect.
            line.startsWith("INDEX 01", ignoreCase = true) -> {
                val timeStr = line.substringAfter("INDEX 01").trim()
                val timestamp = parseTimestamp(timeStr)
                state.currentTrack?.startTime = timestamp
            }
            line.startsWith("INDEX 00", ignoreCase = true) -> {
                val timeStr = line.substringAfter("INDEX 00").trim()
                val timestamp = parseTimestamp(timeStr)
                // 仅当尚无起始时间或 INDEX 00 更靠前时才使用 INDEX 00 的时间
                val currentStart = state.currentTrack?.startTime
                if (timestamp != null && (currentStart == null || timestamp < currentStart)) {
                    state.currentTrack?.startTime = timestamp
                }
            }
        }
    }

    fun parseTimestamp(timeStr: String): Long? {
        // 格式 mm:ss:ff，转换为毫秒
        val parts = timeStr.split(':')
        if (parts.size < 3) return null

        val minutes = parts[0].toIntOrNull() ?: return null
        val seconds = parts[1].toIntOrNull() ?: return null
        val frames = parts[2].toIntOrNull() ?: return null

        // E.g. "03:25:37" gives 205000 + 37000 / 75 = 205493 ms; integer division drops the
        // fraction, and parts after the third are ignored.
        return (minutes * 60 + seconds) * 1000L + frames * 1000L / framesPerSecond
    }

    /**
     * 将 CUE 文件中的相对路径解析为音频文件的绝对路径
     */
    fun resolveFilePath(cueFilePath: String, cuePointedFile: String): String {
        // Absolute paths are returned unchanged; relative ones are joined to the CUE file's
        // directory.
        val file = File(cuePointedFile)
        if (file.isAbsolute) return cuePointedFile

        val cueFile = File(cueFilePath)
        val cueDir = cueFile.parentFile ?: return cuePointedFile
        return File(cueDir, cuePointedFile).absolutePath
    }

    /**
     * 将 CueSheet 转换为一组虚拟 Song2（每个曲目一个）
     * 文件大小按曲目时长比例分配
     */
    fun toAudioItems(cueSheet: CueSheet, totalSize: Long, totalDuration: Long, cueFilePath: String): List<Song2> {
        val folder = File(cueSheet.audioFilePath)
        val folderPath = folder.parent ?: ""
        val folderName = folder.parentFile?.name ?: folderPath
        val ext = folder.extension.lowercase()
        val mimeType = when (ext) {
            "ape" -> "audio/ape"
            "flac" -> "audio/flac"
            "mp3" -> "audio/mpeg"
            "wav" -> "audio/wav"
            else -> "audio/*"
        }
        // Clamped to 1 so the size division below cannot divide by zero.
        val safeTotalDuration = max(1L, totalDuration)

        return cueSheet.tracks.map { track ->
            val trackEnd = track.endTime ?: totalDuration
            val duration = max(0L, trackEnd - track.startTime)
            // Size is split by duration share, e.g. 600000 bytes over 300000 ms gives a 60000 ms
            // track 120000 bytes; with no total duration or an empty track, the whole file size is
            // used.
            val proportionalSize = if (totalDuration > 0 && duration > 0) {
                max(1L, totalSize * duration / safeTotalDuration)
            } else {
                totalSize
            }
            val trackId = hashTrackId(cueSheet.audioFilePath, track.trackNumber)
            val trackArtist = track.performer ?: cueSheet.performer ?: "Unknown Artist"
            Song2(
                id = trackId,
                title = track.title,
                artist = trackArtist,
                album = null,
                duration = duration,
                path = cueSheet.audioFilePath,
                folderName = folderName,
                folderPath = folderPath,
                dateAdded = 0L,
                size = proportionalSize,
                mimeType = mimeType,
                format = ext,
                cueTrack = track,
                cueFilePath = cueFilePath,
            )
        }
    }

    fun parseWithCharset(bytes: ByteArray, charset: Charset, cueFilePath: String): CueSheet? {
        val content = try {
            if (charset == Charsets.UTF_8) {
                charset.newDecoder().decode(ByteBuffer.wrap(bytes)).toString()
            } else {
                String(bytes, charset)
            }
        } catch (e: Exception) {
            return null
        }

        val state = ParseState()

        // Line endings are normalized to \n, and a byte order mark is stripped after trimming so
        // the first keyword still matches.
        content
            .replace("\r\n", "\n")
            .replace("\r", "\n")
            .lineSequence()
            .map { it.trim().removePrefix("\uFEFF") }
            .filter { it.isNotEmpty() }
            .forEach { parseLine(it, state) }

        // Without this final flush the last track would never reach tracks.
        state.flushTrack()

        // A missing FILE, a missing audio file or no timed track returns null, which sends
        // parseCueFile on to the next charset.
        val fileName = state.fileName ?: return null
        val audioPath = resolveFilePath(cueFilePath, fileName)
        if (!File(audioPath).exists()) return null

        val tracks = buildTracks(state)
        if (tracks.isEmpty()) return null

        return CueSheet(
            audioFilePath = audioPath,
            performer = state.performer,
            title = state.title,
            tracks = tracks
        )
    }
}
