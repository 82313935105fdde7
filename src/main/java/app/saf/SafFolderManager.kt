/*
 * Keeps two persisted lists of Storage Access Framework tree URIs, one for CUE folders and one for
 * music folders, and holds read grants on them. Every read of either list first merges a legacy
 * key into the CUE list. Tree URIs are mapped to /storage paths so that plain file paths can be
 * matched against granted folders. readFileBytes then walks the matching DocumentFile tree and
 * opens the file through the content resolver.
 */
package app.saf

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.tencent.mars.xlog.Log
import java.io.File

class SafFolderManager(private val context: Context) {
    private val prefs = context.getSharedPreferences("saf_folders", Context.MODE_PRIVATE)
    private val resolver = context.contentResolver

    fun addCueFolder(uri: Uri): Boolean {
        return try {
            // The grant is taken before the set is written. A URI whose permission cannot be
            // persisted throws here, is never stored, and the method returns false.
            resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // SharedPreferences sets must not be modified in place, so a copy is edited and
            // written back. Adding a URI that is already present leaves the set unchanged.
            val cueFolders = getCueFolders().toMutableSet()
            cueFolders.add(uri.toString())
            prefs.edit().putStringSet(KEY_CUE_FOLDERS, cueFolders).apply()
            Log.i("SafFolderManager", "添加 CUE 授权文件夹: $uri")
            true
        } catch (e: Exception) {
            Log.e("SafFolderManager", "${e.message}")
            false
        }
    }

    fun addMusicFolder(uri: Uri): Boolean {
        return try {
            resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val musicFolders = getMusicFolders().toMutableSet()
            musicFolders.add(uri.toString())
            prefs.edit().putStringSet(KEY_MUSIC_FOLDERS, musicFolders).apply()
            Log.i("SafFolderManager", "添加自定义音乐文件夹: $uri")
            true
        } catch (e: Exception) {
            Log.e("SafFolderManager", "添加自定义音乐文件夹失败: ${e.message}")
            false
        }
    }

    fun getCueFolders(): Set<String> {
        migrateLegacyFolders()
        return prefs.getStringSet(KEY_CUE_FOLDERS, emptySet()) ?: emptySet()
    }

    fun getMusicFolders(): Set<String> {
        migrateLegacyFolders()
        return prefs.getStringSet(KEY_MUSIC_FOLDERS, emptySet()) ?: emptySet()
    }

    /**
     * 将 SAF tree URI 映射为文件系统路径（基于 URI 编码，仅做最小支持）。
     * - 主存储：primary:xxx -> /storage/emulated/0/xxx
     * - 其他卷：volumeId:yyy -> /storage/volumeId/yyy
     */
    fun uriToPath(uri: Uri): String? {
        return try {
            // For a tree URI, the last segment is the document ID. For example, primary:Music/CD
            // maps to /storage/emulated/0/Music/CD and 1234-ABCD:Music maps to
            // /storage/1234-ABCD/Music. An ID without a colon gives null.
            val docId = uri.lastPathSegment ?: return null
            when {
                docId.startsWith("primary:") -> {
                    val rel = docId.removePrefix("primary:")
                    "/storage/emulated/0/$rel"
                }
                docId.contains(":") -> {
                    val parts = docId.split(":")
                    val volumeId = parts[0]
                    val rel = parts.getOrElse(1) { "" }
                    "/storage/$volumeId/$rel"
                }
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun uriStringToPath(uriString: String): String {
        val uri = Uri.parse(uriString)
        // Returns the original string when no path can be derived, so the result is never null.
        return uriToPath(uri) ?: uriString
    }

    /**
     * 判断给定文件路径是否位于任何已授权文件夹内（仅用于 CUE 授权）
     */
    fun isInCueFolder(filePath: String): Boolean {
        val file = File(filePath)
        // Only the file's directory is matched, so a file directly inside a granted folder counts
        // as inside it.
        val parent = file.parent ?: return false
        return getCueFolders().any { folderUriString ->
            val folderUri = Uri.parse(folderUriString)
            // A folder whose URI cannot be mapped is skipped rather than failing the whole check.
            val folderPath = uriToPath(folderUri) ?: return@any false
            val match = isSubPath(parent, folderPath)
            if (match) Log.d("SafFolderManager", "CUE授权命中: 文件夹=$parent$folderPath")
            match
        }.also {
            if (!it) Log.d("SafFolderManager", "CUE未授权: 文件夹=$parent")
        }
    }

    fun isSubPath(child: String, parent: String): Boolean {
        val c = normalizePath(child)
        val p = normalizePath(parent)
        // The added slash keeps /a/bc from matching /a/b, while /a/b itself and /a/b/c still
        // match.
        return c == p || c.startsWith("$p/")
    }

    /** 将旧 key（authorized_folders）中的授权合并到 CUE 授权列表并删除旧 key */
    fun migrateLegacyFolders() {
        // A missing key means there is nothing to migrate. An empty legacy set is simply deleted.
        val legacy = prefs.getStringSet(KEY_AUTHORIZED_FOLDERS_LEGACY, null) ?: return
        if (legacy.isEmpty()) {
            prefs.edit().remove(KEY_AUTHORIZED_FOLDERS_LEGACY).apply()
            return
        }
        // The set union drops URIs already in the CUE list.
        val merged = (prefs.getStringSet(KEY_CUE_FOLDERS, emptySet()) ?: emptySet()) + legacy
        prefs.edit()
            .putStringSet(KEY_CUE_FOLDERS, merged)
            .remove(KEY_AUTHORIZED_FOLDERS_LEGACY)
            .apply()
        Log.i("SafFolderManager", "已将旧授权列表迁移为 CUE 授权：${legacy.size}")
    }

    fun findDocumentFile(root: DocumentFile, relPath: String): DocumentFile? {
        if (relPath.isEmpty()) return root
        var current: DocumentFile = root
        for (seg in relPath.split("/")) {
            // Empty segments from doubled or trailing slashes are skipped, so "a//b/" walks a,
            // then b.
            if (seg.isEmpty()) continue
            current = current.findFile(seg) ?: return null
            // Each segment must resolve to a directory. A missing name or a file along the way
            // yields null.
            if (!current.isDirectory) return null
        }
        return current
    }

    fun normalizePath(path: String): String {
        val sepNorm = path.replace('\\', '/')
        // "/x/y/" and "\x\y" both become "/x/y". An empty or all-slash input becomes "/".
        return sepNorm.trimEnd('/').ifEmpty { "/" }
    }

    /**
     * 读取指定路径文件的全部字节（仅在已有 CUE 授权的目录树中）。
     */
    fun readFileBytes(filePath: String): ByteArray? {
        val file = File(filePath)
        val parent = file.parent ?: return null
        val fileName = file.name

        // Folders are tried in set order. The first one whose tree holds a readable file with this
        // name supplies the bytes.
        for (folderUriString in getCueFolders()) {
            val folderUri = Uri.parse(folderUriString)
            val folderPath = uriToPath(folderUri) ?: continue
            if (!isSubPath(parent, folderPath)) continue

            val root = DocumentFile.fromTreeUri(context, folderUri) ?: continue
            // The relative directory is the parent minus the folder path. For example,
            // /storage/emulated/0/Music/CD under /storage/emulated/0/Music gives CD.
            val dir = findDocumentFile(root, parent.removePrefix(folderPath).trimStart('/')) ?: continue
            val df = dir.findFile(fileName) ?: continue
            if (!df.isFile || !df.canRead()) continue

            return try {
                // A null stream ends the search with null instead of trying later folders.
                val input = resolver.openInputStream(df.uri) ?: return null
                input.use { it.readBytes() }
            } catch (e: Exception) {
                Log.e("SafFolderManager", "读取文件失败: $filePath, ${e.message}")
                null
            }
        }
        return null
    }

    /**
     * 从自定义音乐文件夹列表中删除记录，同时尝试释放持久化权限。
     */
    fun removeMusicFolder(uriString: String): Boolean {
        return try {
            val set = getMusicFolders().toMutableSet()
            // Removing an unknown URI writes nothing and returns false.
            val removed = set.remove(uriString)
            if (removed) {
                prefs.edit().putStringSet(KEY_MUSIC_FOLDERS, set).apply()
                // 尝试释放权限（若也不在 CUE 列表中）
                try {
                    val cueList = getCueFolders()
                    // The same URI may also be a CUE folder, so its read grant is kept while that
                    // list still holds it.
                    if (!cueList.contains(uriString)) {
                        val uri = Uri.parse(uriString)
                        resolver.releasePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                } catch (_: Exception) {}
                Log.i("SafFolderManager", "删除自定义音乐文件夹: $uriString")
                true
            } else false
        } catch (e: Exception) {
            Log.e("SafFolderManager", "删除自定义音乐文件夹失败: ${e.message}")
            false
        }
    }

    companion object {
        /**
         * These are keys inside the saf_folders preferences file. The legacy key is only read and
         * deleted, by migrateLegacyFolders.
         */
        private const val KEY_CUE_FOLDERS = "cue_folders"
        private const val KEY_MUSIC_FOLDERS = "music_folders"
        private const val KEY_AUTHORIZED_FOLDERS_LEGACY = "authorized_folders"
    }
}
