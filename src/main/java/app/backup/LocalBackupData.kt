/*
 * Top-level backup record mapped by Gson to fixed JSON keys, nesting the home-entry backup beside
 * lists of books and bookmarks.
 */
package app.backup

import com.google.gson.annotations.SerializedName
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookChapter
import net.evnotec.tools.read.data.entities.Bookmark

/**
 * readBookChapters alone is declared nullable, so code reading it must handle null.
 */
data class LocalBackupData(
    @SerializedName("type") val type: String,
    @SerializedName("createdAt") val createdAt: Long,
    @SerializedName("homeEntries") val homeEntries: HomeEntriesBackup,
    @SerializedName("readBooks") val readBooks: List<Book>,
    @SerializedName("readBookChapters") val readBookChapters: List<BookChapter>?,
    @SerializedName("readBookmarks") val readBookmarks: List<Bookmark>,
)
