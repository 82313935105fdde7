/*
 * Stateless helpers: format falls back from the name to the path, and formatDuration counts whole
 * seconds.
 */
package formatting

/** Names for the music lists: a folder's shown name and a play time as m:ss (h:mm:ss past an hour). */
object FolderNameFormatter {
    /** The folder's own name, or the last part of its path when the name is blank. */
    fun format(name: String, path: String): String =
        name.ifBlank { path.trimEnd('/').substringAfterLast('/').ifBlank { path } }

    /**
     * Drops sub-second parts and turns negatives into 0: 65,000 ms gives 1:05, and 3,725,000 ms
     * gives 1:02:05.
     */
    fun formatDuration(millis: Long): String {
        val total = (millis / 1000).coerceAtLeast(0)
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
    }
}
