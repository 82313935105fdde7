/*
 * Failure reasons for turning a parse result into a saved book, one per stage.
 */
package app.document3

/**
 * Why opening a parsed document as a book stopped: no result URL, the download, the unzip, no
 * content in the result, or saving the book.
 */
enum class ParseError {
    RESULT_URL_MISSING,
    DOWNLOAD_FAILED,
    UNZIP_FAILED,
    CONTENT_EMPTY,
    BOOK_SAVE_FAILED
}
