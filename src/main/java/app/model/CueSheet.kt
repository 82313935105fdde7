package app.model

/**
 * CUE 表数据模型
 *
 * 代表一个完整的 CUE 文件，包含一张虚拟专辑信息和多个分轨。
 * CUE 格式用于将长时间音频文件（如整张专辑合录）分割为多个独立曲目。
 *
 * 作为数据类（data class），所有属性为不可变。
 *
 * @property audioFilePath 对应的音频文件路径，用于定位需要分割的音源
 * @property performer 表演者名称，可为 null 表示未指定
 * @property title 专辑标题，可为 null 表示未指定
 * @property tracks 分轨列表
 */
data class CueSheet(
    val audioFilePath: String,
    val performer: String?,
    val title: String?,
    val tracks: List<CueTrack>,
)
