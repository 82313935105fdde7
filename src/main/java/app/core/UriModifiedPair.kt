package app.core

/**
 * URI 及其文件大小与最后修改时间
 */
data class UriModifiedPair(
    val uri: String,
    val size: Long,
    val lastModified: Long
)
