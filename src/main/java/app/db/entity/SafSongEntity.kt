package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * SAF 歌曲信息实体
 * 
 * 存储通过 SAF (Storage Access Framework) 授权目录扫描到的音频文件信息。
 * SAF 扫描到的文件通过 content:// URI 访问。
 */
@Entity(tableName = "saf_songs")
data class SafSongEntity(
    @PrimaryKey
    val uri: String,  // 文件的 content:// URI
    val folderUri: String,  // 所属 SAF 授权目录的 URI
    val title: String,  // 歌曲标题
    val artist: String,  // 演唱者
    val duration: Long,  // 时长
    val folderName: String,  // 所在文件夹名
    val folderPath: String,  // 所在文件夹路径
    val size: Long,  // 文件大小
    val lastModified: Long,  // 最后修改时间
    val mimeType: String,  // MIME 类型
    val format: String,  // 文件格式
    val dateAdded: Long,  // 添加时间
)
