package app.model

/**
 * CUE 分轨模型
 *
 * 代表 CUE 文件中的一个分轨信息，包含曲目编号、标题和时间范围。
 *
 * 作为数据类（data class），所有属性为不可变。
 *
 * @property trackNumber 曲目编号
 * @property title 曲目标题
 * @property performer 曲目表演者，可为 null 表示未指定
 * @property startTime 曲目开始时间
 * @property endTime 曲目结束时间，可为 null
 */
data class CueTrack(
    val trackNumber: Int,
    val title: String,
    val performer: String?,
    val startTime: Long,
    val endTime: Long?,
)
