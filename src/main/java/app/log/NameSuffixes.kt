/*
 * Holds the shelf's book formats as suffixes, picker MIME types and a file-name pattern.
 */
package app.log

/**
 * The file-name endings of the books the shelf imports (TXT, EPUB, Word, PDF): stripped from a
 * file's name to show the book's name, and the picker's MIME types.
 */
object NameSuffixes {
    @JvmField
    val suffixes = arrayOf(".txt", ".epub", ".docx", ".doc", ".pdf")

    fun all(): Array<String> = suffixes

    fun bookMimeTypes(): Array<String> = arrayOf(
        "text/plain",
        "application/epub+zip",
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/pdf",
    )

    /**
     * Needs one character before the dot, so ".txt" alone fails; docx? takes both .doc and .docx,
     * in any letter case.
     */
    fun bookFileRegex(): Regex = Regex(".+\\.(txt|epub|docx?|pdf)", RegexOption.IGNORE_CASE)
}
