/*
 * Stores one chapter row keyed by url, bookId and title, and turns its title into display text by
 * running replace rules over it.
 */
package net.evnotec.tools.read.data.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * One chapter of a book (table chapters of evnotec-tools3.db): columns and their order as
 * app.book.dao.ChapterDaoImpl reads and writes them; [start]/[end] bound the chapter in the book
 * file.
 */
@Entity(
    tableName = "chapters",
    primaryKeys = ["url", "bookId", "title"],
    indices = [Index(value = ["bookId"]), Index(value = ["bookId", "index"], unique = true)],
    foreignKeys = [ForeignKey(
        entity = Book::class,
        parentColumns = ["bookId"],
        childColumns = ["bookId"],
        onDelete = ForeignKey.CASCADE
    )]
)
/**
 * A chapter index is unique within its book, and deleting the book deletes its chapters through
 * the cascading foreign key.
 */
data class BookChapter(
    var url: String = "",
    var bookId: Long = 0L,
    var title: String = "",
    var isVolume: Boolean = false,
    var baseUrl: String = "",
    var bookUrl: String = "",
    var index: Int = 0,
    var isVip: Boolean = false,
    var isPay: Boolean = false,
    var resourceUrl: String? = null,
    var tag: String? = null,
    var start: Long? = null,
    var end: Long? = null,
    var startFragmentId: String? = null,
    var endFragmentId: String? = null,
    var variable: String? = null,
    var parentUrl: String? = null,
    var parentTitle: String? = null,
) {
    /** The title as shown: the title rules applied when the book uses replace rules. */
    fun getDisplayTitle(replaceRules: List<ReplaceRule>? = null, useReplace: Boolean = true): String {
        // Each rule runs on the result of the one before it, in list order. A rule that throws,
        // such as one with an invalid regex, leaves the title as it was. With useReplace false or
        // a null list, the raw title comes back. For example, "Ch 1 ad" with the plain pattern "
        // ad" and an empty replacement gives "Ch 1".
        var displayTitle = title
        if (useReplace) {
            replaceRules?.forEach { rule ->
                if (rule.pattern.isNotEmpty()) {
                    displayTitle = runCatching {
                        // In the regex branch a $ in the replacement refers to a group, while the
                        // plain branch replaces the text literally.
                        if (rule.isRegex) displayTitle.replace(rule.pattern.toRegex(), rule.replacement)
                        else displayTitle.replace(rule.pattern, rule.replacement)
                    }.getOrDefault(displayTitle)
                }
            }
        }
        return displayTitle
    }
}
