package net.evnotec.tools.read.vo

/**
 * One line of a chapter: its text, its absolute byte offset in the book file, the start of its
 * chapter and its index in that chapter.
 */
class Paragraph {
    var text: String = ""
    var start: Long = 0L
    var chapterStart: Long = 0L
    var indexInChapter: Int = 0
}
