package app.model

/**
 * 一行带时间戳的歌词
 *
 * 表示 LRC 文件中的一行歌词，包含时间戳和歌词文本。
 *
 * @property timeMs 时间戳，单位毫秒
 * @property text 歌词文本内容
 * @see LrcLyrics
 */
data class LrcLine(
    val timeMs: Long,
    val text: String,
)
