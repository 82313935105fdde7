package app.model

/**
 * 一个头部元数据 + 行列表的 LRC 文件
 *
 * 包含 LRC 文件中的歌词信息。
 *
 * 作为数据类（data class），所有属性为不可变。
 *
 * @property title 标题，可为 null
 * @property artist 艺术家，可为 null
 * @property album 专辑，可为 null
 * @property lines 歌词行列表
 * @see LrcLine
 */
data class LrcLyrics(
    val title: String?,
    val artist: String?,
    val album: String?,
    val lines: List<LrcLine>,
)
