/*
 * Turns uris handed over by other apps into names and paths, reads and writes their text in UTF-8,
 * and asks the content resolver for their type. For content uris the name comes from a
 * DISPLAY_NAME query. Any failure in that query only prints its stack trace, and the code falls
 * back to parts of the uri itself.
 */
package utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/**
 * Names and paths of the files that other apps hand over by uri.
 */
object MediaPathUtils {
    /** Whether the uri is a content provider's (content://). */
    fun isContentScheme(uri: Uri): Boolean = uri.scheme == "content"

    /**
     * A file uri gives its path; a content uri gives its display name (or its last path segment
     * when the provider has no name), which is enough to tell the file's type by its extension.
     */
    @JvmStatic
    fun getPath(uri: Uri, context: Context): String {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    // Only the first row's first column is read; a null name falls through to the
                    // fallback below.
                    if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // When the uri has no last segment, the whole uri string is returned.
            return uri.lastPathSegment ?: uri.toString()
        }
        return uri.path ?: uri.toString()
    }

    /** The text of the document at uri (UTF-8); null when it can't be opened. */
    @JvmStatic
    fun readText(uri: Uri, context: Context): String? =
        context.contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }

    /** Writes text (UTF-8) over the document at uri; throws when it can't be opened. */
    @JvmStatic
    fun writeText(uri: Uri, context: Context, text: String) {
        // Mode "wt" truncates the file, so a shorter text leaves nothing of the old content
        // behind.
        val out = context.contentResolver.openOutputStream(uri, "wt") ?: throw java.io.IOException("无法写入：$uri")
        // use closes the stream after writing, and also when write throws.
        out.use { it.write(text.toByteArray(Charsets.UTF_8)) }
    }

    /** The file's name as its provider gives it (the last path segment when it gives none). */
    @JvmStatic
    fun getFileName(uri: Uri, context: Context): String = getFileNameFiltered(uri, context) { true }

    /**
     * The first of the provider's display name, the uri's last path segment and its decoded path
     * that [filter] accepts; empty when none does.
     */
    @JvmStatic
    fun getFileNameFiltered(uri: Uri, context: Context, filter: (String) -> Boolean): String {
        var displayName: String? = null
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    if (it.moveToFirst() && !it.isNull(0)) displayName = it.getString(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // listOfNotNull drops missing parts, and empty ones are skipped. For example, with filter
        // { it.endsWith(".txt") }, a display name "notes.pdf" is passed over in favour of a last
        // segment "notes.txt".
        return listOfNotNull(displayName, uri.lastPathSegment, uri.path)
            .firstOrNull { it.isNotEmpty() && filter(it) } ?: ""
    }

    /** The MIME type the content resolver gives for [uri], if it knows one. */
    fun getMimeType(uri: Uri, context: Context): String? = context.contentResolver.getType(uri)
}
