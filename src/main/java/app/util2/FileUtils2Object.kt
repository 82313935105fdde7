/*
 * Small text checks for reading aloud: page-break paragraphs, file extensions and empty content.
 */
package app.util2

/**
 * The FileUtils2 helper object its callers name (FileUtils2.getExtension); the file-name rule is
 * the one of getFileExtension beside it: a dot at index 0 or at the end yields "".
 */
object FileUtils2 {
    /** A paragraph that is only a form feed (a page break). */
    fun isFormFeed(text: CharSequence): Boolean = text.trim() == "\u000c"

    fun getExtension(name: CharSequence): CharSequence {
        val dotIndex = name.lastIndexOf(".")
        // "a.txt" gives "txt" and "a.b.c" gives "c"; ".bashrc", "name." and a name with no dot
        // (index -1) give "".
        return if (dotIndex > 0 && dotIndex + 1 < name.length) name.subSequence(dotIndex + 1, name.length) else ""
    }

    /** No text to speak: null, empty or only blanks. */
    fun isEmptyContent(text: CharSequence?): Boolean = text.isNullOrBlank()
}
