package content

import database.AppDatabaseProvider
import net.evnotec.tools.read.data.entities.ReplaceRule
import org.json.JSONArray

/**
 * The replace-rule engine of one book (by name and origin): tells which rules apply to it.
 */
class ContentProcessor private constructor(
    private val bookName: String,
    private val bookOrigin: String,
) {
    /**
     * A rule applies to this book when its scope is "global", names the book (a JSON array of
     * book ids holding this book's id, or text containing its name or origin), and its
     * excludeScope does not name it.
     */
    private fun j(rule: ReplaceRule): Boolean {
        if (names(rule.excludeScope)) return false
        return rule.scope == "global" || names(rule.scope)
    }

    private fun names(scope: String?): Boolean {
        if (scope.isNullOrEmpty()) return false
        if (scope.startsWith("[")) {
            val bookId = AppDatabaseProvider.getDatabase().bookDao().getByNameAndAuthor(bookName, bookOrigin)?.bookId
                ?: return false
            val ids = runCatching { JSONArray(scope) }.getOrNull() ?: return false
            return (0 until ids.length()).any { ids.optLong(it) == bookId }
        }
        return scope.contains(bookName) || scope.contains(bookOrigin)
    }

    companion object {
        fun create(bookName: String, bookOrigin: String) = ContentProcessor(bookName, bookOrigin)
    }
}
