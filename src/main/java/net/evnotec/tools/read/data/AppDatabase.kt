/*
 * Declares the reader's Room database: seven entity tables, schema version 5, and its DAO
 * accessors.
 */
package net.evnotec.tools.read.data

import androidx.room.Database
import androidx.room.RoomDatabase
import app.book.dao.BookChapterDao
import app.book.dao.BookDao
import app.book.dao.BookGroupDao
import app.book.dao.BookmarkDao
import app.book.dao.DocRecordStore
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookChapter
import net.evnotec.tools.read.data.entities.BookGroup
import net.evnotec.tools.read.data.entities.Bookmark
import net.evnotec.tools.read.data.entities.ReadRecord
import net.evnotec.tools.read.data.entities.ReplaceRule
import net.evnotec.tools.read.document.model.DocLocalRecord

/**
 * The reader's database evnotec-tools3.db (see database/AppDatabaseProvider for its migrations).
 */
@Database(entities = [Book::class, BookChapter::class, BookGroup::class, ReplaceRule::class, DocLocalRecord::class, ReadRecord::class, Bookmark::class], version = 5, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    /**
     * AppDatabase_Impl backs each accessor with one instance per database, built on the first
     * call. The version here must equal the one passed to its open helper, and the entity list
     * must match the tables created there.
     */
    abstract fun bookDao(): BookDao

    abstract fun replaceRuleDao(): ReplaceRuleDao

    abstract fun bookChapterDao(): BookChapterDao

    abstract fun bookGroupDao(): BookGroupDao

    abstract fun docRecordStore(): DocRecordStore

    abstract fun readRecordDao(): ReadRecordDao

    abstract fun bookmarkDao(): BookmarkDao
}
