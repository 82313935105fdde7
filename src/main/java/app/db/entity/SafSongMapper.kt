package app.db.entity

import android.net.Uri
import android.provider.DocumentsContract
import app.model.Song2

/**
 * 将 `content://` URI 转换为本地文件路径
 *
 * 解析 SAF 文档 URI 的 document ID，将其映射为文件系统路径。
 * - 如果 ID 以 `primary:` 开头（主存储卡），替换为 `/storage/emulated/0/` 前缀
 * - 如果 ID 包含 `:`（其他存储卷，如 SD 卡），替换为 `/storage/` 前缀
 * - 无法解析或不包含 `:` 时返回 `null`
 *
 * @param uriString 待转换的 `content://` URI 字符串
 * @return 转换后的本地文件路径，如 `"/storage/emulated/0/Music/song.mp3"`，
 *         无法转换时为 `null`
 */
fun documentUriToPath(uriString: String): String? {
    // Any parse failure or non-document URI yields null, so callers must supply a fallback.
    return try {
        val uri = Uri.parse(uriString)
        val docId = DocumentsContract.getDocumentId(uri)
        if (docId.startsWith("primary:")) {
            val subPath = docId.removePrefix("primary:")
            "/storage/emulated/0/$subPath"
        } else if (docId.contains(":")) {
            // For "ABCD-1234:Music/a.mp3" this gives "/storage/ABCD-1234/Music/a.mp3"; a colon
            // inside the sub-path is dropped after parts[1].
            val parts = docId.split(":")
            "/storage/${parts[0]}/${parts.getOrElse(1) { "" }}"
        } else null
    } catch (e: Exception) {
        null
    }
}

/**
 * 将 [SafSongEntity] 转换为 [app.model.Song2] 展示模型
 *
 * 尝试通过 [documentUriToPath] 将 content:// URI 转换为本地路径，
 * 转换失败时降级使用原始 URI 字符串和文件夹路径。
 * 歌曲 ID 使用 URI 的哈希值生成。
 *
 * @return 映射后的 [app.model.Song2] 展示模型
 * @see SafSongEntity 源实体
 * @see app.model.Song2 目标展示模型
 */
fun SafSongEntity.toSongModel(): Song2 {
    // The ID comes from the URI's hash, so different URIs can collide, and it is not a database
    // row ID.
    val filePath = documentUriToPath(uri) ?: uri
    // folderPath falls back unchanged when it is not a convertible document URI.
    val fileParentPath = documentUriToPath(folderPath) ?: folderPath
    return Song2(
        id = uri.hashCode().toLong(),
        title = title,
        artist = artist,
        album = null,
        duration = duration,
        path = filePath,
        folderName = folderName,
        folderPath = fileParentPath,
        dateAdded = dateAdded,
        size = size,
        mimeType = mimeType,
        format = format,
        coverPath = null,
        dataPath = uri
    )
}
