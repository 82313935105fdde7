package app.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 最近播放记录实体
 *
 * 存储用户播放过的歌曲历史信息，包括播放位置和播放队列。
 * 按 playedAt 降序建立索引。
 *
 * @property songId 歌曲 ID
 * @property position 歌曲播放位置
 * @property progressPercent 播放进度百分比
 * @property playedAt 播放时间戳
 * @property queueJson 播放队列 JSON 字符串
 * @property queueIndex 歌曲在队列中的索引位置
 */
@Entity(
    tableName = "recent_play",
    indices = [Index("playedAt", orders = [Index.Order.DESC])]
)
/**
 * songId is the primary key, so each song keeps one row; replacing it updates playedAt, and the
 * descending index serves newest-first queries.
 */
data class RecentPlayEntity(
    @PrimaryKey val songId: Long,
    val position: Long,
    val progressPercent: Int,
    val playedAt: Long,
    val queueJson: String,
    val queueIndex: Int,
)
