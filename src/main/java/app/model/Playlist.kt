package app.model

/**
 * 歌单实体模型
 *
 * 用户收藏的歌曲集合，一个歌单可包含多首歌曲。
 *
 * @property id 歌单唯一标识
 * @property name 歌单名称
 * @property songCount 歌单中的歌曲数量
 * @property createdAt 歌单创建时间戳
 */
data class Playlist(
    val id: Long,
    val name: String,        // 歌单名称
    val songCount: Int,      // 歌单中歌曲数量
    val createdAt: Long,     // 创建时间戳
)
