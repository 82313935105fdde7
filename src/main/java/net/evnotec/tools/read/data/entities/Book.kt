/*
 * Holds one shelf book as a Room row, with its per-book reading settings packed into the nullable
 * readConfig object, which Converters stores as JSON. Each settings property reads one field of
 * readConfig and falls back to a default when the config or the field is null. A write creates the
 * config on first use. save picks insert or update through the app database's book DAO, and
 * createBookMark copies the current reading position into a new Bookmark. lastChapterIndex and
 * unreadChapterNum derive from totalChapterNum and durChapterIndex. For example, 10 chapters read
 * at index 3 give 9 and 6, and an empty book gives -1 and 0.
 */
package net.evnotec.tools.read.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson

/**
 * A book of the reader's shelf (table books of evnotec-tools3.db). The columns, their order and
 * types are those app.book.dao.BookDaoImpl reads and writes.
 */
@Entity(tableName = "books")
@TypeConverters(Book.Converters::class)
data class Book(
    @PrimaryKey(autoGenerate = true)
    var bookId: Long = 0L,
    var bookUrl: String = "",
    var tocUrl: String = "",
    var origin: String = "",
    var originName: String = "",
    var compareName: String = "",
    var name: String = "",
    var author: String = "",
    var kind: String? = null,
    var customTag: String? = null,
    var coverUrl: String? = null,
    var customCoverUrl: String? = null,
    var intro: String? = null,
    var customIntro: String? = null,
    var charset: String? = null,
    var type: Int = 0,
    var groupId: Long = 0L,
    var latestChapterTitle: String? = null,
    var latestChapterTime: Long = System.currentTimeMillis(),
    var lastCheckTime: Long = System.currentTimeMillis(),
    var lastCheckCount: Int = 0,
    var totalChapterNum: Int = 0,
    var durChapterTitle: String? = null,
    var durChapterIndex: Int = 0,
    var durChapterParagraphIndex: Int = 0,
    var durChapterPos: Int = 0,
    var durChapterTime: Long = System.currentTimeMillis(),
    var wordCount: String? = null,
    var canUpdate: Boolean = true,
    var order: Int = 0,
    var originOrder: Int = 0,
    var variable: String? = null,
    var readConfig: ReadConfig? = null,
    var syncTime: Long = 0L,
    var totalWordCount: Long = 0L,
    var durReadIndex: Long = 0L,
    var isTopping: Int = 0,
    var loadStatus: Int = 0,
) {
    /** Whether the replace rules apply to this book's text (kept in readConfig; on by default). */
    var useReplaceRule: Boolean
        get() = readConfig?.useReplaceRule ?: true
        set(value) {
            // Writing any one setting creates a ReadConfig with only that field set, and the rest
            // stay null, so their getters keep the defaults. For example, with readConfig null,
            // setting listeningMode to true leaves useReplaceRule null, which still reads as true.
            readConfig = (readConfig ?: ReadConfig()).also { it.useReplaceRule = value }
        }

    /** Whether the book opens in the listening screen (kept in readConfig). */
    var listeningMode: Boolean
        get() = readConfig?.listeningMode ?: false
        set(value) {
            readConfig = (readConfig ?: ReadConfig()).also { it.listeningMode = value }
        }

    /** The book's own read-aloud engine, a SelectItem as JSON (kept in readConfig). */
    var ttsEngine: String?
        get() = readConfig?.ttsEngine
        set(value) {
            readConfig = (readConfig ?: ReadConfig()).also { it.ttsEngine = value }
        }

    /** The pause after a sentence ending in one of symbolsWithInterval (kept in readConfig). */
    var readingInterval: Long
        get() = readConfig?.readingInterval ?: 0L
        set(value) {
            readConfig = (readConfig ?: ReadConfig()).also { it.readingInterval = value }
        }

    /** The punctuation marks that get the reading pause, as one string (kept in readConfig). */
    var symbolsWithInterval: String
        get() = readConfig?.symbolsWithInterval ?: ""
        set(value) {
            // A missing value reads as the empty string, never null.
            readConfig = (readConfig ?: ReadConfig()).also { it.symbolsWithInterval = value }
        }

    /** Whether the book reads with its own ttsEngine rather than the app's (kept in readConfig). */
    var useCustomTts: Boolean
        get() = readConfig?.useCustomTts ?: false
        set(value) {
            readConfig = (readConfig ?: ReadConfig()).also { it.useCustomTts = value }
        }

    /** Whether the book reads at its own ttsSpeechRate (kept in readConfig). */
    var useCustomSpeechRate: Boolean
        get() = readConfig?.useCustomSpeechRate ?: false
        set(value) {
            readConfig = (readConfig ?: ReadConfig()).also { it.useCustomSpeechRate = value }
        }

    /** The book's own speech rate, e.g. "1.0" (kept in readConfig). */
    var ttsSpeechRate: String?
        get() = readConfig?.ttsSpeechRate
        set(value) {
            // There is no default: null means no rate was set for this book.
            readConfig = (readConfig ?: ReadConfig()).also { it.ttsSpeechRate = value }
        }

    /** Index of the book's last chapter. */
    val lastChapterIndex: Int
        get() = totalChapterNum - 1

    /** Whether the book's images are described by the online OCR rather than on the device (kept in readConfig). */
    fun useOnlineOcrEngine(): Boolean = readConfig?.useOnlineOcrEngine ?: false

    /**
     * Creates readConfig on first use, just as the property setters do.
     */
    fun setUseOnlineOcrEngine(use: Boolean) {
        readConfig = (readConfig ?: ReadConfig()).also { it.useOnlineOcrEngine = use }
    }

    /** Stores the book: updates its row, or inserts it when it is not on the shelf yet. */
    fun save() {
        // Runs the DAO calls synchronously on the caller's thread.
        val dao = database.AppDatabaseProvider.getDatabase().bookDao()
        // bookId 0 is the unsaved default and always inserts; a nonzero id whose row is gone also
        // inserts rather than updating nothing.
        if (bookId != 0L && dao.getById(bookId) != null) dao.update(this) else dao.insert(this)
    }

    /** A new bookmark of this book at its current chapter. */
    fun createBookMark(): Bookmark = Bookmark(
        bookName = name,
        bookAuthor = author,
        chapterIndex = durChapterIndex,
        durChapterParagraphIndex = durChapterParagraphIndex,
        chapterPos = durChapterPos,
        chapterName = durChapterTitle ?: "",
    )

    /** Chapters after the one being read. */
    val unreadChapterNum: Int
        get() = maxOf(totalChapterNum - durChapterIndex - 1, 0)

    /** The book's own reading settings, kept as JSON in the readConfig column. */
    class ReadConfig(
        var useReplaceRule: Boolean? = null,
        var listeningMode: Boolean? = null,
        var ttsEngine: String? = null,
        var useOnlineOcrEngine: Boolean? = null,
        var readingInterval: Long? = null,
        var symbolsWithInterval: String? = null,
        var useCustomTts: Boolean? = null,
        var useCustomSpeechRate: Boolean? = null,
        var ttsSpeechRate: String? = null,
    )

    /**
     * A null config becomes a NULL column and back; malformed JSON yields null instead of
     * throwing, so every setting then falls back to its default.
     */
    class Converters {
        @TypeConverter
        fun readConfigToString(config: ReadConfig?): String? = config?.let { Gson().toJson(it) }

        // Keys missing from the stored JSON leave the matching fields null.
        @TypeConverter
        fun stringToReadConfig(json: String?): ReadConfig? =
            json?.let { runCatching { Gson().fromJson(it, ReadConfig::class.java) }.getOrNull() }
    }
}
