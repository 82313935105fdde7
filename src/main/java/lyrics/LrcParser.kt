/*
 * Reads a local UTF-8 LRC file and turns it into an LrcLyrics with optional title, artist and
 * album plus time-ordered lyric lines. parse reads the text, trims each line and skips blank ones.
 * It takes whole-line [ti:], [ar:] or [al:] tags as metadata and passes every other line to
 * parseLine, which yields one LrcLine per time tag. The collected lines are sorted by time at the
 * end.
 */
package lyrics

import app.model.LrcLine
import app.model.LrcLyrics
import com.tencent.mars.xlog.Log
import java.io.File
import java.io.IOException

/**
 * LRC 歌词文件纯数据解析器。
 */
class LrcParser {
    /** LRC 文本读取器，按 UTF-8 读取本地文件。 */
    private val reader: (String) -> String = { lrcFilePath ->
        File(lrcFilePath).readText(Charsets.UTF_8)
    }

    /** 标识标签：[ti:标题]、[ar:歌手]、[al:专辑]，忽略大小写。 */
    private val idTagRegex = Regex("^\\[(ti|ar|al):(.+)]\$", RegexOption.IGNORE_CASE)

    /** 时间标签：[mm:ss]、[mm:ss.xx]、[mm:ss.xxx] 或 [mm:ss:xx]；三位小数只取前两位。 */
    private val timeTagRegex = Regex("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?]")

    /**
     * 解析 LRC 文件为 [LrcLyrics]。
     *
     * @param lrcFilePath 本地 LRC 文件路径。
     * @return 成功返回 LrcLyrics，文件读取失败返回 null。
     */
    fun parse(lrcFilePath: String): LrcLyrics? {
        val content = try {
            reader(lrcFilePath)
        } catch (exception: IOException) {
            Log.e(TAG, "读取 LRC 文件失败: $lrcFilePath, ${exception.message}")
            return null
        }

        val lines = mutableListOf<LrcLine>()
        var title: String? = null
        var artist: String? = null
        var album: String? = null

        content.lineSequence().map(String::trim).filter(String::isNotEmpty).forEach { line ->
            val idMatch = idTagRegex.matchEntire(line)
            if (idMatch != null) {
                val tag = idMatch.groupValues[1].lowercase()
                val value = idMatch.groupValues[2]
                when (tag) {
                    "ti" -> title = value
                    "ar" -> artist = value
                    "al" -> album = value
                    else -> Unit
                }
                return@forEach
            }
            lines += parseLine(line)
        }

        // An empty result is only logged; the caller still gets an LrcLyrics with an empty line
        // list, not null.
        if (lines.isEmpty()) {
            Log.w(TAG, "LRC 未包含可解析的歌词: $lrcFilePath")
        }
        // sortedBy is stable, so lines with the same time keep their order from the file.
        val sortedLines = lines.sortedBy { it.timeMs }
        Log.i(TAG, "解析 LRC 文件: $lrcFilePath, ${sortedLines.size} 行歌词")
        return LrcLyrics(
            title = title,
            artist = artist,
            album = album,
            lines = sortedLines,
        )
    }

    /**
     * 解析单行歌词，可能产生多个 [LrcLine]（多标签共用一段文本）。
     *
     * @param line 单行 LRC 文本。
     * @return 解析出的歌词时间点列表。
     */
    fun parseLine(line: String): List<LrcLine> {
        val matches = timeTagRegex.findAll(line).toList()
        // A line with no time tag, such as an unknown metadata tag, adds nothing to the result.
        if (matches.isEmpty()) {
            return emptyList()
        }

        // Every time tag on the line shares the text after the last closing bracket, so
        // [00:01][00:05]hi gives two lines, both with the text hi.
        val text = line.substringAfterLast("]").trim()
        return matches.mapNotNull { match ->
            val minutes = match.groupValues[1].toIntOrNull() ?: return@mapNotNull null
            val seconds = match.groupValues[2].toIntOrNull() ?: return@mapNotNull null
            // The fraction is padded or cut to two digits and counted as hundredths: [01:02.5]
            // gives 60000 + 2000 + 50 × 10 = 62500 ms, and .123 becomes 12, which is 120 ms.
            val fraction = match.groupValues.getOrNull(3)
                ?.padEnd(2, '0')
                ?.take(2)
                ?.toLongOrNull()
                ?: 0L
            LrcLine(
                timeMs = minutes * 60_000L + seconds * 1_000L + fraction * 10L,
                text = text,
            )
        }
    }

    companion object {
        private const val TAG = "LrcParser"
    }
}
