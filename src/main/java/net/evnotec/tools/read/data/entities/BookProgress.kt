package net.evnotec.tools.read.data.entities

/** The last reading place of a book, as ReadBook keeps it while the book is open. */
class BookProgress
