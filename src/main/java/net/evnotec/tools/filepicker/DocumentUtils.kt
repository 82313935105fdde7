/*
 * Picks drawable icons for files and storage-access documents, and lists the children of a
 * document-tree uri as DocItem entries. Both icon helpers send directories to the folder icon and
 * otherwise share iconForFileName, which checks known extensions before falling back to the MIME
 * type. listFiles never throws: on failure it returns whatever rows it had read.
 */
package net.evnotec.tools.filepicker

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.webkit.MimeTypeMap

import java.io.File
import java.util.Date

import net.evnotec.tools.R

object DocumentUtils {
    fun iconForFile(file: File): Int {
        if (file.isDirectory) return R.drawable.ic_folder
        return iconForFileName(file.name)
    }

    fun iconForDocItem(item: DocItem): Int {
        if (item.isDir) return R.drawable.ic_folder
        return iconForFileName(item.name)
    }

    fun iconForFileName(name: String): Int {
        // Text after the last dot, or empty when there is none; for "a.tar.gz" this is "gz". An
        // unknown extension yields an empty MIME string.
        val extension = name.substringAfterLast('.', "")
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension).orEmpty()
        // Extension checks come first and ignore case, so "Report.PDF" gets the pdf icon whatever
        // the MIME map says. Only then do the audio, video and image MIME prefixes apply. Anything
        // else gets the unknown icon.
        return when {
            name.endsWith(".txt", true) -> R.drawable.ic_txt_file
            name.endsWith(".epub", true) -> R.drawable.ic_epub
            name.endsWith(".doc", true)
                    || name.endsWith(".docx", true) -> R.drawable.ic_word
            name.endsWith(".pdf", true) -> R.drawable.ic_pdf_file
            name.endsWith(".apk", true) -> R.drawable.ic_apk_file
            mimeType.startsWith("audio", true) -> R.drawable.ic_audio_file
            mimeType.startsWith("video", true) -> R.drawable.ic_video_file
            mimeType.startsWith("image", true) -> R.drawable.ic_pic_file
            else -> R.drawable.ic_unknown_file
        }
    }

    fun listFiles(context: Context, uri: Uri): ArrayList<DocItem> {
        val docs = ArrayList<DocItem>()
        var cursor: Cursor? = null
        try {
            // Builds the uri for the children of the document that uri names within its tree.
            val docUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                uri,
                DocumentsContract.getDocumentId(uri)
            )
            // Requests only the columns read below, sorted by display name; a null cursor leaves
            // the list empty.
            cursor = context.contentResolver.query(
                docUri, arrayOf(
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                    DocumentsContract.Document.COLUMN_SIZE,
                    DocumentsContract.Document.COLUMN_MIME_TYPE
                ), null, null, DocumentsContract.Document.COLUMN_DISPLAY_NAME
            )
            if (cursor != null) {
                val idPosition = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID)
                val namePosition =
                    cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
                val sizePosition = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_SIZE)
                val typePosition = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE)
                val datePosition =
                    cursor.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED)
                // The do-while after moveToFirst reads every row, and skips the loop entirely for
                // an empty result.
                if (cursor.moveToFirst()) do {
                    val displayName = cursor.getString(namePosition)
                    val mimeType = cursor.getString(typePosition)
                    val size = cursor.getLong(sizePosition)
                    val date = Date(cursor.getLong(datePosition))
                    val childUri = DocumentsContract.buildDocumentUriUsingTree(
                        uri,
                        cursor.getString(idPosition)
                    )
                    // The MIME type goes into attr, which DocItem.isDir compares with the
                    // directory type.
                    docs.add(DocItem(displayName, mimeType, size, date, childUri))
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            // Any exception is only printed; rows added before it stay in the returned list.
            e.printStackTrace()
        } finally {
            // Runs on every path, including after an exception, so the cursor is always released.
            cursor?.close()
        }
        return docs
    }
}
