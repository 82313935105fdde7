package app.db.entity

import androidx.room.Entity
import androidx.room.Index

/**
 * 歌单歌曲关联实体
 *
 * 记录歌单与歌曲的多对多关系（通过联合主键 playlistId + songId 实现）。
 * 为 songId 字段创建索引。
 *
 * @property playlistId 所属歌单 ID
 * @property songId 歌曲 ID
 * @property addedAt 添加到歌单的时间戳（毫秒），默认为当前时间
 * @property sortOrder 歌单内排序顺序，默认为 0
 */
@Entity(
    tableName = "playlist_songs",
    primaryKeys = ["playlistId", "songId"],
    indices = [Index("songId")]
)
/**
 * Because playlistId and songId form the primary key, a song appears at most once per playlist;
 * ordering within a playlist comes from sortOrder, not insertion.
 */
data class PlaylistSongEntity(
    val playlistId: Long,
    val songId: Long,
    val addedAt: Long = System.currentTimeMillis(),
    val sortOrder: Int = 0,
)
