package net.evnotec.tools.read.data.entities

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * A bookmark or note of a book (table bookmarks of evnotec-tools3.db): columns and their order as
 * app.book.dao.BookmarkDaoImpl reads and writes them; a row is keyed by its [time].
 */
@Parcelize
@Entity(tableName = "bookmarks", indices = [Index(value = ["bookName", "bookAuthor"])])
data class Bookmark(
    @PrimaryKey
    var time: Long = System.currentTimeMillis(),
    var bookName: String = "",
    var bookAuthor: String = "",
    var chapterIndex: Int = 0,
    var durChapterParagraphIndex: Int = 0,
    var chapterPos: Int = 0,
    var chapterName: String = "",
    var bookText: String = "",
    var content: String = "",
) : Parcelable
