package database

import androidx.room.Room
import androidx.room.migration.Migration
import net.evnotec.tools.read.data.AppDatabase
import splitties.init.appCtx

/*
 * 应用数据库提供器
 *
 * 职责：
 * 1. 提供 Room 数据库单例（懒加载）
 * 2. 管理数据库迁移逻辑
 * 3. 提供数据库构建器配置
 *
 * 迁移版本：
 * - v1 → v2: 修改 Chapter 表主键（url, bookId, title）
 * - v2 → v3: 添加 Chapter.parentTitle 字段
 * - v3 → v4: 创建 ReplaceRule 表
 * - v4 → v5: 创建 DocLocalRecord 表
 *
 * 数据库特性：
 * - 通过 appCtx（splitties.init.appCtx）获取 Context
 * - 允许主线程查询（allowMainThreadQueries）
 * - 延迟初始化（lazy）
 */

/** 数据库名称 */
private const val DATABASE_NAME = "evnotec-tools3.db"

/**
 * 数据库单例
 *
 * 懒加载特性：
 * - 首次访问时初始化
 * - 线程安全（SYNCHRONIZED 模式）
 * - 配置：允许主线程查询
 * - 迁移：1→2 修改主键，2→3 添加 parentTitle，3→4 创建 replace_rules，4→5 创建 doc_local_record
 */
private val databaseLazy = lazy {
    // The databaseBuilder call runs once, on the first getDatabase() call. Every later call
    // returns the same instance.
    Room.databaseBuilder(appCtx, AppDatabase::class.java, DATABASE_NAME)
        .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5) // 1→2 修改主键，2→3 parentTitle，3→4 replace_rules，4→5 doc_local_record
        .allowMainThreadQueries()
        .build()
}

/** 1→2：修改 Chapter 表主键（url, bookId, title） */
val migration1To2: Migration = Migration(1, 2) { db ->
    // 创建新的备份表 chapters_new
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `chapters_new` (`url` TEXT NOT NULL, `bookId` INTEGER NOT NULL, `title` TEXT NOT NULL, `isVolume` INTEGER NOT NULL, `baseUrl` TEXT NOT NULL, `bookUrl` TEXT NOT NULL, `index` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `isPay` INTEGER NOT NULL, `resourceUrl` TEXT, `tag` TEXT, `start` INTEGER, `end` INTEGER, `startFragmentId` TEXT, `endFragmentId` TEXT, `variable` TEXT, `parentUrl` TEXT, PRIMARY KEY(`url`, `bookId`, `title`), FOREIGN KEY(`bookId`) REFERENCES `books`(`bookId`) ON UPDATE NO ACTION ON DELETE CASCADE )",
    )
    // 将旧表（chapters）数据复制到新表（chapters_new）
    db.execSQL(
        "INSERT INTO chapters_new (url,bookId,title,isVolume,baseUrl,bookUrl,`index`,isVip,isPay,resourceUrl,tag,start,end,startFragmentId,endFragmentId,variable,parentUrl) SELECT url,bookId,title,isVolume,baseUrl,bookUrl,`index`,isVip,isPay,resourceUrl,tag,start,end,startFragmentId,endFragmentId,variable,parentUrl FROM chapters",
    )
    // 删除旧表
    db.execSQL("DROP TABLE chapters")
    // 重命名新表为旧表名
    db.execSQL("ALTER TABLE chapters_new RENAME TO chapters")
    // 重建普通索引
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_chapters_bookId` ON `chapters` (`bookId`)")
    // 重建唯一索引
    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chapters_bookId_index` ON `chapters` (`bookId`, `index`)")
}

/**
 * 2→3：添加 Chapter.parentTitle 字段
 *
 * 实现方式：ALTER TABLE ... ADD COLUMN
 */
val migration2To3: Migration = Migration(2, 3) { db ->
    db.execSQL("ALTER TABLE chapters ADD COLUMN parentTitle TEXT")
}

/** 3→4：创建 ReplaceRule 表 */
val migration3To4: Migration = Migration(3, 4) { db ->
    // 创建新表 replace_rules
    db.execSQL(
        """
        CREATE TABLE IF NOT EXISTS `replace_rules` (
            `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
            `name` TEXT NOT NULL DEFAULT '',
            `group` TEXT,
            `pattern` TEXT NOT NULL DEFAULT '',
            `replacement` TEXT NOT NULL DEFAULT '',
            `scope` TEXT,
            `scopeTitle` INTEGER NOT NULL DEFAULT 0,
            `scopeContent` INTEGER NOT NULL DEFAULT 1,
            `excludeScope` TEXT,
            `isEnabled` INTEGER NOT NULL DEFAULT 1,
            `isRegex` INTEGER NOT NULL DEFAULT 1,
            `timeoutMillisecond` INTEGER NOT NULL DEFAULT 3000,
            `sortOrder` INTEGER NOT NULL DEFAULT 0
        )
    """,
    )
    // 创建 id 索引
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_replace_rules_id` ON `replace_rules` (`id`)")
}

/** 4→5：创建 doc_local_record 表（DocLocalRecord 实体） */
val migration4To5: Migration = Migration(4, 5) { db ->
    // 创建新表 doc_local_record
    db.execSQL(
        """CREATE TABLE IF NOT EXISTS `doc_local_record` (
    `id` INTEGER NOT NULL,
    `userId` INTEGER NOT NULL,
    `filename` TEXT NOT NULL,
    `md5Sum` TEXT NOT NULL,
    `pages` INTEGER NOT NULL,
    `sourceUrl` TEXT,
    `nativeResultUrl` TEXT,
    `apiResultUrl` TEXT,
    `uploaded` INTEGER NOT NULL,
    `nativeState` INTEGER NOT NULL,
    `apiState` INTEGER NOT NULL,
    `points` INTEGER,
    `apiRequestId` TEXT,
    `deleted` INTEGER NOT NULL,
    `createdAt` TEXT,
    `uploadedAt` TEXT,
    `nativeResultAt` TEXT,
    `apiResultAt` TEXT,
    `updatedAt` TEXT,
    `localParsedPosition` INTEGER NOT NULL,
    `aiParsedPosition` INTEGER NOT NULL,
    `displayMode` INTEGER NOT NULL,
    PRIMARY KEY(`id`)
)""",
    )
}

/**
 * 获取数据库实例
 *
 * @return AppDatabase 实例（单例）
 */
fun getDatabase(): AppDatabase = databaseLazy.value

/** The callers' way to the database: AppDatabaseProvider.getDatabase(). */
object AppDatabaseProvider {
    fun getDatabase(): AppDatabase = databaseLazy.value

    fun getInstance(): AppDatabase = databaseLazy.value
}
