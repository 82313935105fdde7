package net.evnotec.tools.read.data

import androidx.room.Database
import androidx.room.RoomDatabase
import net.evnotec.tools.read.data.entities.ReplaceRule

/**
 * The reader's database evnotec-tools3.db (see database/AppDatabaseProvider for its migrations).
 */
@Database(entities = [ReplaceRule::class], version = 5, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun replaceRuleDao(): ReplaceRuleDao
}
