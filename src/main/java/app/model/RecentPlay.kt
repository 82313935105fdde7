package app.model

/**
 * 最近播放记录数据模型
 *
 * 存储用户最近播放的歌曲及播放位置信息。
 *
 * @property songId 歌曲唯一标识
 * @property song 歌曲完整模型对象
 * @property position 播放位置
 * @property progressPercent 播放进度百分比
 * @property playedAt 最后播放时间戳
 * @property queue 当时的播放队列
 * @property queueIndex 当时的队列索引
 */
data class RecentPlay(
    val songId: Long,
    val song: Song2,
    val position: Long,          // 播放位置
    val progressPercent: Int,    // 播放进度百分比
    val playedAt: Long,          // 播放时间戳
    val queue: List<Long>,       // 当前播放队列
    val queueIndex: Int,         // 当前队列位置索引
)
