package bookhelper

import java.io.File
import net.evnotec.tools.read.data.entities.Book

/** A book of the device's own files (its url is a file path, not a web or content address). */
val Book.isLocal: Boolean
    get() = origin == "local" || bookUrl.startsWith("/") || bookUrl.startsWith("file:")

/** Whether the book's file is still there. */
fun Book.exists(): Boolean = File(bookUrl.removePrefix("file://")).exists()
