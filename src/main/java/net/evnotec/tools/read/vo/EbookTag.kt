/*
 * Pairs a book tag with its count, which is stored as a string, not a number.
 */
package net.evnotec.tools.read.vo

data class EbookTag(var bookTag: String, var bookCount: String)
