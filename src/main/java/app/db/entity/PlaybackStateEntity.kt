package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 播放状态持久化实体
 * 对应 PlaybackStateSnapshot，用于恢复播放现场。
 */
@Entity(tableName = "playback_state")
data class PlaybackStateEntity(
    @PrimaryKey val id: Int = 1,            // 单例表，固定为 1
    val currentSongId: Long?,               // 当前播放曲目ID
    val currentSongTitle: String?,          // 当前曲名（便捷读取）
    val currentSongArtist: String?,         // 当前歌手（便捷读取）
    val position: Long,                     // 当前播放进度（毫秒）
    val queueJson: String,                  // 播放队列（逗号分隔的歌曲ID列表）
    val queueIndex: Int,                    // 当前队列索引
    val playMode: Int,                      // 播放模式（PlayMode 序号）
    val playbackSpeed: Float,               // 倍速
    val sleepTimerEndTime: Long?            // 睡眠定时器结束时间戳（毫秒）
)
