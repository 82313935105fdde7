/*
 * Picks one JSON file from a document folder, trying three rules in order. First comes a file
 * named after the folder, then a top-level file ending in _content_list.json, then the first .json
 * file found breadth-first. A missing folder or no match is logged and returns null.
 */
package app.document2

import com.tencent.mars.xlog.Log
import java.io.File

object DocJsonLocator {
    private const val TAG = "DocumentJsonLocator"

    /**
     * Compares lower-cased names so ordering ignores case, for example "a.json" sorts before
     * "B.json".
     */
    class FileNameComparator: Comparator<File> {
        override fun compare(first: File, second: File): Int {
            return compareValues(first.name.lowercase(), second.name.lowercase())
        }
    }

    fun locate(folder: File): File? {
        if (!folder.exists() || !folder.isDirectory) {
            Log.w(TAG, "locate: folder missing path=${folder.absolutePath}")
            return null
        }

        val preferred = File(folder, "${folder.name}.json")
        if (preferred.exists() && preferred.isFile) {
            Log.i(TAG, "locate: prefer name=${preferred.name}")
            return preferred
        }

        val files = folder.listFiles()?.filter { it.isFile }.orEmpty()
        // listFiles gives no guaranteed order, so if two files match this suffix, which one is
        // picked can vary.
        files.firstOrNull { it.name.endsWith("_content_list.json", ignoreCase = true) }?.let {
            Log.i(TAG, "locate: contentList name=${it.name}")
            return it
        }

        // Breadth-first search for any .json file, visiting entries in name order
        val queue = ArrayDeque<File>()
        queue.add(folder)
        while (queue.isNotEmpty()) {
            val dir = queue.removeFirst()
            // A null listFiles result, such as on an I/O error, counts as empty. Sorting each
            // directory makes the fallback choice repeatable.
            val children = dir.listFiles()?.toList().orEmpty().sortedWith(FileNameComparator())
            // return@forEach only skips a directory after queueing it, while return file leaves
            // locate. A shallower file therefore wins: given abc/x/a.json and abc/z.json, z.json
            // is returned even though x sorts first.
            children.forEach { file ->
                if (file.isDirectory) {
                    queue.addLast(file)
                    return@forEach
                }
                val name = file.name.lowercase()
                if (name.endsWith(".json")) {
                    Log.i(TAG, "locate: fallback name=${file.name} dir=${dir.name}")
                    return file
                }
            }
        }

        Log.w(TAG, "locate failed: folder=${folder.absolutePath}")
        return null
    }
}
