/*
 * Turns "doc-table:" links into a DocumentTableLink and opens the table viewer for the current
 * book. A link can come from an href attribute inside message text or from a Uri. Text flows regex
 * → Uri → linkFromUri, while a Uri flows linkFromUri → openLink. Any input that does not fit
 * yields null or false rather than throwing, and opening needs ReadBook.book to be set.
 */
package net.evnotec.tools.read.ui.read

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import app.inject.read.DocumentTableLink
import net.evnotec.tools.read.document.ui.DocumentTableViewerActivity
import net.evnotec.tools.read.model.ReadBook

/**
 * Captures the URI inside href="…" or href='…' in any letter case. For example, <a
 * HREF='doc-table:t?index=3'> gives group 1 "doc-table:t?index=3". Only the first match is used.
 */
private val docTableRegex = Regex("""href\s*=\s*['"](doc-table:[^'"]+)['"]""", RegexOption.IGNORE_CASE)

fun String?.toDocTableLink(): DocumentTableLink? = parseDocTableLink(this)

fun Context.handleUri(uri: Uri): Boolean = openUriLink(uri)

fun Context.handleLink(link: DocumentTableLink): Boolean = openLink(link)

fun parseDocTableLink(message: String?): DocumentTableLink? {
    if (message.isNullOrEmpty()) return null
    val match = docTableRegex.find(message) ?: return null
    val uriText = match.groupValues.getOrNull(1) ?: return null
    return runCatching { uriText.toUri() }.getOrNull()?.let { linkFromUri(it) }
}

fun linkFromUri(uri: Uri): DocumentTableLink? {
    if (!"doc-table".equals(uri.scheme, ignoreCase = true)) {
        return null
    }
    // A missing or non-numeric index rejects the whole link, but the title may be null.
    val index = uri.getQueryParameter("index")?.toIntOrNull() ?: return null
    val title = uri.getQueryParameter("title")
    return DocumentTableLink(index, title)
}

fun Context.openUriLink(uri: Uri): Boolean {
    val link = linkFromUri(uri) ?: return false
    return openLink(link)
}

fun Context.openLink(link: DocumentTableLink): Boolean {
    val book = ReadBook.book ?: return false
    val intent = DocumentTableViewerActivity.createIntent(this, book.bookUrl, link.index, link.title)
    // A context that is not an Activity has no task to join, so the viewer needs NEW_TASK to
    // start.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
    return true
}
