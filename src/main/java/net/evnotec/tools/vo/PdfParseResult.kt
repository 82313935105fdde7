/*
 * Holder of one parse entry. For example, totalPage 40 with completePage 12 means 12 of 40 pages
 * are parsed so far, while totalPage 0 with a fileUrl means the parse is finished.
 */
package net.evnotec.tools.vo

/**
 * One cloud PDF parse of the user (the tools back end's history, newest first by insertedTime):
 * while totalPage is above 0 the server is still at completePage of it; when done, fileUrl is the
 * parsed text (UTF-16BE, the reader's inner charset) and totalPage is 0; without a fileUrl it
 * failed. uploadDate as the server writes it.
 */
class PdfParseResult {
    var id: Int = 0
    var fileName: String? = null
    var fileUrl: String? = null
    var uploadDate: String? = null
    var insertedTime: Long = 0
    var totalPage: Int = 0
    var completePage: Int = 0
}
