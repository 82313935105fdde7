package app.model

/**
 * 文件夹模型类
 *
 * 表示文件来源目录的信息
 */
data class Folder(
    val path: String,       // 文件夹路径
    val name: String,       // 文件夹名称
    val songCount: Int,     // 该文件夹下的歌曲数量
)
