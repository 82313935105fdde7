/*
 * Holds one book's name, tag and URL as mutable strings, compared by all three.
 */
package net.evnotec.tools.read.vo

data class EBook(var bookName: String, var bookTag: String, var bookUrl: String)
