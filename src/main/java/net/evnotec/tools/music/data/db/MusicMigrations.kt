/*
 * Holds the Room schema upgrades from version 4 to 5 and from 5 to 6. The first step rebuilds
 * filter_settings through a copy table, or simply creates it when it is absent. The second step
 * adds the saf_songs table and its folderUri index. A private sqlite_master lookup decides which
 * path the first step takes.
 */
package net.evnotec.tools.music.data.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase

object MusicMigrations {
    val migration4To5 = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // With no table there are no rows to carry over, so the final layout is created
            // directly and the rebuild is skipped.
            if (!db.tableExists("filter_settings")) {
                db.execSQL(
                    """
CREATE TABLE IF NOT EXISTS `filter_settings` (
    `id` INTEGER NOT NULL,
    `durationFilterSeconds` INTEGER NOT NULL,
    `excludedFoldersJson` TEXT NOT NULL,
    `sortOrder` INTEGER NOT NULL,
    `sortDirection` INTEGER NOT NULL,
    PRIMARY KEY(`id`)
)
                    """.trimIndent(),
                )
                return
            }

            // Dropping any leftover copy means the CREATE IF NOT EXISTS below always makes a new,
            // empty table.
            db.execSQL("DROP TABLE IF EXISTS `filter_settings_new`")
            db.execSQL(
                """
CREATE TABLE IF NOT EXISTS `filter_settings_new` (
    `id` INTEGER NOT NULL,
    `durationFilterSeconds` INTEGER NOT NULL,
    `excludedFoldersJson` TEXT NOT NULL,
    `sortOrder` INTEGER NOT NULL,
    `sortDirection` INTEGER NOT NULL,
    PRIMARY KEY(`id`)
)
                """.trimIndent(),
            )
            // Every copied row gets the literal 60 for durationFilterSeconds and keeps its other
            // four columns. For example, a row (1, json, 2, 0) becomes (1, 60, json, 2, 0).
            db.execSQL(
                """
INSERT INTO `filter_settings_new` (
    `id`,
    `durationFilterSeconds`,
    `excludedFoldersJson`,
    `sortOrder`,
    `sortDirection`
)
SELECT
    `id`,
    60,
    `excludedFoldersJson`,
    `sortOrder`,
    `sortDirection`
FROM `filter_settings`
                """.trimIndent(),
            )
            // The old table must be dropped first, because the rename fails while its name is
            // still taken.
            db.execSQL("DROP TABLE `filter_settings`")
            db.execSQL("ALTER TABLE `filter_settings_new` RENAME TO `filter_settings`")
        }
    }

    val migration5To6 = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                """
CREATE TABLE IF NOT EXISTS `saf_songs` (
    `uri` TEXT NOT NULL PRIMARY KEY,
    `folderUri` TEXT NOT NULL,
    `title` TEXT NOT NULL,
    `artist` TEXT NOT NULL,
    `duration` INTEGER NOT NULL,
    `folderName` TEXT NOT NULL,
    `folderPath` TEXT NOT NULL,
    `size` INTEGER NOT NULL,
    `lastModified` INTEGER NOT NULL,
    `mimeType` TEXT NOT NULL,
    `format` TEXT NOT NULL,
    `dateAdded` INTEGER NOT NULL
)
                """.trimIndent(),
            )
            // The index name follows Room's index_table_column pattern, matching what Room expects
            // for this entity.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_saf_songs_folderUri` ON `saf_songs` (`folderUri`)",
            )
        }
    }

    /**
     * Returns true when sqlite_master lists a table of that name. The use block closes the cursor
     * even though the function returns from inside it.
     */
    private fun SupportSQLiteDatabase.tableExists(tableName: String): Boolean {
        val cursor =
            query(
                SimpleSQLiteQuery(
                    "SELECT 1 FROM sqlite_master WHERE type='table' AND name=? LIMIT 1",
                    arrayOf(tableName),
                ),
            )
        cursor.use {
            return it.moveToFirst()
        }
    }
}
