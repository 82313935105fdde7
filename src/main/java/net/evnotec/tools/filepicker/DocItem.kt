/*
 * Holds one listed document's name, MIME type, size, modified date and uri, with isDir checking
 * for the directory MIME type.
 */
package net.evnotec.tools.filepicker

import android.net.Uri

import java.util.Date

data class DocItem(val name: String, val attr: String, val size: Long, val date: Date, val uri: Uri) {
    val isDir: Boolean by lazy { "vnd.android.document/directory" == attr }
}
