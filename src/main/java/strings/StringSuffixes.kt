/*
 * Strips only the first listed suffix that matches: "Book.TXT".stripSuffixes(".txt", ".epub") is
 * "Book", and with no match the string comes back unchanged.
 */
package strings

/** The string without the first of [suffixes] it ends with (ignoring case). */
fun String.stripSuffixes(vararg suffixes: String): String {
    val suffix = suffixes.firstOrNull { endsWith(it, ignoreCase = true) } ?: return this
    return dropLast(suffix.length)
}
