/*
 * Truncates the file, copies input into it, and closes only the file stream.
 */
package fileutils

import java.io.File
import java.io.InputStream

/** Writes the whole stream into this file, replacing what it held. */
fun File.writeFromStream(input: InputStream) {
    outputStream().use { input.copyTo(it) }
}
