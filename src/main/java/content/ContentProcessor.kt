/*
 * Keeps one processor per book name and origin in a weakly held cache. get creates a processor and
 * loads its rules, and the companion's upReplaceRules reloads every live one. Loading reads all
 * rules from the database, keeps the enabled ones whose scope fits this book, and splits them into
 * title and content lists by their scope flags. getContent runs the content rules in list order,
 * each on the previous result, then cuts the text into paragraphs that carry their character
 * offset.
 */
package content

import database.AppDatabaseProvider
import exception.ReDoSException
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookChapter
import net.evnotec.tools.read.data.entities.ReplaceRule
import net.evnotec.tools.read.vo.Paragraph
import org.json.JSONArray
import utils.AppLog
import utils.RegexUtils

/**
 * The replace-rule engine of one book (by name and origin): tells which rules apply to it and
 * applies the enabled ones to a chapter's title and text.
 */
class ContentProcessor private constructor(
    private val bookName: String,
    private val bookOrigin: String,
) {
    /**
     * Readers iterate a snapshot, so a reload running at the same time does not disturb a
     * replacement already in progress.
     */
    private val titleReplaceRules = CopyOnWriteArrayList<ReplaceRule>()
    private val contentReplaceRules = CopyOnWriteArrayList<ReplaceRule>()

    /** Reloads this book's enabled rules, in their sort order, from the database. */
    fun upReplaceRules() {
        val rules = AppDatabaseProvider.getDatabase().replaceRuleDao().getAll()
            .filter { it.isEnabled && j(it) }
        titleReplaceRules.clear()
        // A rule with both scope flags set lands in both lists.
        titleReplaceRules.addAll(rules.filter { it.scopeTitle })
        contentReplaceRules.clear()
        contentReplaceRules.addAll(rules.filter { it.scopeContent })
    }

    /**
     * Returns the live list, so callers see later reloads.
     */
    fun getTitleReplaceRules(): List<ReplaceRule> = titleReplaceRules

    fun getReplaceRules(): List<ReplaceRule> = contentReplaceRules

    /**
     * The chapter's text with the content rules applied (when the book uses them), split into its
     * non-blank lines.
     */
    fun getContent(book: Book, chapter: BookChapter, content: String, useReplace: Boolean = true): BookContent {
        var text = content
        if (useReplace && book.useReplaceRule) {
            contentReplaceRules.forEach { rule -> text = replace(text, rule) }
        }
        // A chapter without a start position counts its offsets from 0.
        val chapterStart = chapter.start ?: 0L
        val paragraphs = ArrayList<Paragraph>()
        var offset = 0
        // For "ab\n\ncd", the lines start at offsets 0, 3 and 4. The empty line is skipped, so the
        // paragraphs sit at chapterStart+0 and chapterStart+4 with indexInChapter 0 and 1.
        text.split("\n").forEach { line ->
            val trimmed = line.trim()
            if (trimmed.isNotEmpty()) {
                paragraphs.add(Paragraph(book.bookUrl, chapter.title, chapter.index, trimmed, chapterStart + offset).apply {
                    this.chapterStart = chapterStart
                    bookName = book.name
                    indexInChapter = paragraphs.size
                })
            }
            // The +1 counts the newline that split removed, so offsets stay positions in the
            // replaced text even for skipped blank lines.
            offset += line.length + 1
        }
        // Set only after every line has been read, because the total is unknown until then.
        paragraphs.forEach { it.paragraphSize = paragraphs.size }
        return BookContent(paragraphs)
    }

    /** One rule on the text; a rule that fails or times out leaves the text as it was. */
    private fun replace(text: String, rule: ReplaceRule): String {
        // An empty pattern is skipped; a plain replace with an empty pattern would insert the
        // replacement between every character.
        if (rule.pattern.isEmpty()) return text
        return try {
            if (rule.isRegex) {
                // The regex replacement runs under the rule's own time limit and throws
                // ReDoSException when that limit is exceeded.
                RegexUtils.replaceWithTimeout(text, rule.pattern.toRegex(), rule.replacement, rule.timeoutMillisecond)
            } else {
                text.replace(rule.pattern, rule.replacement)
            }
        } catch (e: ReDoSException) {
            AppLog.e("ContentProcessor", "${rule.name}: ${e.message}")
            text
        } catch (e: Exception) {
            AppLog.e("ContentProcessor", "${rule.name}: ${e.message}")
            text
        }
    }

    /**
     * A rule applies to this book when its scope is "global", names the book (a JSON array of
     * book ids holding this book's id, or text containing its name or origin), and its
     * excludeScope does not name it.
     */
    private fun j(rule: ReplaceRule): Boolean {
        // The exclusion is checked first, so excludeScope overrides even a global scope.
        if (names(rule.excludeScope)) return false
        return rule.scope == "global" || names(rule.scope)
    }

    private fun names(scope: String?): Boolean {
        if (scope.isNullOrEmpty()) return false
        if (scope.startsWith("[")) {
            // An unknown book or an unparsable array means no match.
            val bookId = AppDatabaseProvider.getDatabase().bookDao().getByNameAndAuthor(bookName, bookOrigin)?.bookId
                ?: return false
            val ids = runCatching { JSONArray(scope) }.getOrNull() ?: return false
            return (0 until ids.length()).any { ids.optLong(it) == bookId }
        }
        // A plain substring test: a book named "A" also matches a scope that mentions "AB".
        return scope.contains(bookName) || scope.contains(bookOrigin)
    }

    /** A chapter's processed text as the reader shows it. */
    class BookContent(private val paragraphs: List<Paragraph>) {
        fun paragraphs(): List<Paragraph> = paragraphs
    }

    companion object {
        /**
         * Weak references let unused processors be collected; a cleared entry is replaced on the
         * next get.
         */
        private val processors = ConcurrentHashMap<String, WeakReference<ContentProcessor>>()

        /**
         * Makes an unshared processor with no rules until its upReplaceRules is called.
         */
        fun create(bookName: String, bookOrigin: String) = ContentProcessor(bookName, bookOrigin)

        /** The shared processor of a book, its rules loaded. */
        fun get(bookName: String, bookOrigin: String): ContentProcessor {
            val key = bookName + bookOrigin
            processors[key]?.get()?.let { return it }
            return ContentProcessor(bookName, bookOrigin).also {
                it.upReplaceRules()
                processors[key] = WeakReference(it)
            }
        }

        fun forBook(book: Book) = get(book.name, book.origin)

        /** Drops the book's processor, so its rules are loaded afresh on the next read. */
        fun clearCache(book: Book) {
            // Only removes the map entry; code that still holds the old processor keeps its old
            // rules.
            processors.remove(book.name + book.origin)
        }

        /** Reloads the rules of every live processor, after the rules were changed. */
        fun upReplaceRules() {
            // Processors that have already been collected are skipped.
            processors.values.forEach { it.get()?.upReplaceRules() }
        }
    }
}
