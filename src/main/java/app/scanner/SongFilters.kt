/*
 * Provides list filters and grouping for Song2: it drops songs below a duration or inside excluded
 * folders, and it builds per-folder Folder summaries sorted by name through ComparisonHelper.
 */
package app.scanner

import app.model.Folder
import app.model.Song2
import utils.ComparisonHelper

/**
 * 歌曲过滤与分组
 */
object SongFilters {
    /**
     * 按时长过滤
     */
    fun filterMinDuration(songs: List<Song2>, minDuration: Long): List<Song2> {
        // A zero or negative threshold disables filtering; songs exactly at the limit are kept.
        if (minDuration <= 0) return songs
        return songs.filter { it.duration >= minDuration }
    }

    /**
     * 排除指定文件夹（路径末尾的分隔符不参与比较）
     */
    fun excludeFolders(songs: List<Song2>, excludedFolders: Set<String>): List<Song2> {
        if (excludedFolders.isEmpty()) return songs
        val normalizedFolders = excludedFolders.map { normalizePath(it) }.toSet()
        // Only exact folder matches are removed, so songs in subfolders of an excluded folder are
        // kept.
        return songs.filter { song -> normalizePath(song.folderPath) !in normalizedFolders }
    }
    /**
     * 比较器
     */
    object SongGroupComparator {
        fun compareAlbums(c1: Folder, c2: Folder): Int {
            return ComparisonHelper.compare(c1.name, c2.name)
        }
    }

    /**
     * 按所在文件夹分组并统计歌曲数
     */
    fun groupByAlbum(songs: List<Song2>): List<Folder> {
        // The path and name together form the key, so two folders with the same name at different
        // paths stay separate.
        return songs
            .groupBy { Pair(it.folderPath, it.folderName) }
            .map { (key, albumSongs) ->
                Folder(
                    path = key.first,
                    name = key.second,
                    songCount = albumSongs.size
                )
            }
            .sortedWith { c1, c2 -> SongGroupComparator.compareAlbums(c1, c2) }
    }

    /**
     * Removes every trailing slash or backslash: "/m/a//" becomes "/m/a", and "/" becomes "".
     */
    fun normalizePath(path: String): String = path.trimEnd('/', '\\')
}
