/*
 * A plain mutable holder; start and end default to 0, and parent stays null for top-level entries.
 */
package net.evnotec.tools.read.vo

/**
 * A catalogue entry: its title and the byte range [start, end) it covers in the book's UTF-16BE
 * text file; an EPUB entry keeps the entry it is nested under.
 */
class Chapter {
    var title: String? = null
    var start: Long = 0L
    var end: Long = 0L
    var parent: Chapter? = null
}
