package net.evnotec.tools.read.data

import androidx.room.Database
import androidx.room.RoomDatabase
import app.book.dao.BookDao
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.ReplaceRule

/**
 * The reader's database evnotec-tools3.db (see database/AppDatabaseProvider for its migrations).
 */
@Database(entities = [Book::class, ReplaceRule::class], version = 5, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun bookDao(): BookDao

    abstract fun replaceRuleDao(): ReplaceRuleDao
}
