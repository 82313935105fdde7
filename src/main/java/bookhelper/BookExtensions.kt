package bookhelper

import java.io.File
import net.evnotec.tools.read.data.entities.Book

/** A book of the device's own files (its url is a file path, not a web or content address). */
val Book.isLocal: Boolean
    get() = origin == "local" || bookUrl.startsWith("/") || bookUrl.startsWith("file:")

/** Whether the book's file is still there. */
fun Book.exists(): Boolean = File(bookUrl.removePrefix("file://")).exists()

/** An EPUB book: read from its own file by EpubFile. */
val Book.isEpub: Boolean
    get() = isLocal && (originName.endsWith(".epub", true) || bookUrl.endsWith(".epub", true))

/** A plain TXT book of the shelf (its text file is the book). */
fun Book.isTxtBook(): Boolean = isLocal && (originName.endsWith(".txt", true) || customTag == "txt")

/** A book whose chapters are stored as JSON (a parsed document). */
fun Book.isJsonBook(): Boolean = bookUrl.startsWith("document://") || customTag == "json"

/** A book converted to plain text on import (Word, PDF). */
fun Book.isPlainTextBook(): Boolean = customTag == "text"

/** A book made for listening (text-to-speech). */
fun Book.isTtsBook(): Boolean = customTag == "tts"

/** Whether long paragraphs may be split by the reader's paragraph length (not for EPUB pages). */
fun Book.supportsParagraphSplit(): Boolean = !isEpub
