/*
 * Packs the book, chapter and bookmark tables and the home-entry preferences into a JSON entry
 * inside a zip, alongside every file under the book directory and the doc directory, and restores
 * them from such a zip. On export, buildBackup takes the snapshot and exportBackup writes the JSON
 * entry first, then the `books/` and `doc/` entries. Restore takes two calls on the same Uri.
 * readBackup finds and checks the JSON. restoreBackup then wipes the preferences, tables and both
 * directories, reopens the Uri to extract the files, and writes the settings and rows back. The
 * one Gson instance is shared by writing and parsing.
 */
package app.backup

import android.content.Context
import android.net.Uri
import bookutil.BookUtils
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tencent.mars.xlog.Log
import app.util.AccessEntriesLoader
import database.AppDatabaseProvider
import net.evnotec.tools.read.model.localBook.LocalBook
import resources.R
import app.util2.PrefsUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

class LocalBackupManager(private val context: Context) {
    /**
     * The same strategy is applied in both directions, so Kotlin lazy delegates are neither
     * written out nor populated when reading.
     */
    private val gson: Gson = GsonBuilder()
        .addSerializationExclusionStrategy(SkipLazyStrategy)
        .addDeserializationExclusionStrategy(SkipLazyStrategy)
        .create()

    /**
     * Takes every row from each DAO's getAll without filtering; the preference part comes from
     * buildSettings.
     */
    fun buildBackup(): LocalBackupData {
        val books = AppDatabaseProvider.getDatabase().bookDao.getAll()
        return LocalBackupData(
            TYPE,
            System.currentTimeMillis(),
            homeEntries = buildSettings(),
            readBooks = books,
            readBookChapters = AppDatabaseProvider.getDatabase().chapterDao.getAll(),
            readBookmarks = AppDatabaseProvider.getDatabase().bookmarkDao.getAll()
        )
    }

    /**
     * A null stream from openOutputStream becomes an IOException; closing the ZipOutputStream
     * through use writes the zip's central directory.
     */
    fun exportBackup(outputUri: Uri) {
        val data = buildBackup()
        context.contentResolver.openOutputStream(outputUri)?.use { outputStream ->
            ZipOutputStream(outputStream.buffered()).use { zipOutput ->
                writeBackupJson(zipOutput, data)
                writeBooks(zipOutput)
                writeDocs(zipOutput)
            }
        } ?: throw IOException("无法创建备份文件")
        Log.i("LocalBackupManager", "本地备份导出完成")
    }

    /**
     * Stops at the first non-directory entry named backup_data.json and parses only that entry,
     * returning from inside use so both streams close. A wrong type, a missing entry or a null
     * input stream all end in IllegalArgumentException.
     */
    fun readBackup(inputUri: Uri): LocalBackupData {
        context.contentResolver.openInputStream(inputUri)?.use { inputStream ->
            ZipInputStream(inputStream.buffered()).use { zipInput ->
                while (true) {
                    val entry = zipInput.nextEntry ?: break
                    if (!entry.isDirectory && entry.name == BACKUP_DATA_FILE_NAME) {
                        val data = parseBackup(zipInput)
                        if (data.type != TYPE) {
                            Log.w("LocalBackupManager", "本地备份类型不匹配：type=${data.type}")
                            throw IllegalArgumentException("不是有效的本地备份文件")
                        }
                        return data
                    }
                    zipInput.closeEntry()
                }
            }
        }
        Log.w("LocalBackupManager", "本地备份文件缺少 $BACKUP_DATA_FILE_NAME")
        throw IllegalArgumentException("不是有效的本地备份文件")
    }

    /**
     * The type check runs before anything is deleted. clearPreferences must precede
     * restoreSettings, or the restored keys would be removed again. extractBackup must run before
     * restoreDatabases, because book paths are rewritten to point into the freshly filled book
     * directory.
     */
    fun restoreBackup(inputUri: Uri, data: LocalBackupData) {
        if (data.type != TYPE) throw IllegalArgumentException("不是有效的本地备份文件")
        clearPreferences()
        clearBookData()
        extractBackup(inputUri)
        restoreSettings(data.homeEntries)
        restoreDatabases(data)
        Log.i("LocalBackupManager", "本地备份恢复完成")
    }

    private fun writeBackupJson(zipOutput: ZipOutputStream, data: LocalBackupData) {
        zipOutput.putNextEntry(ZipEntry(BACKUP_DATA_FILE_NAME))
        OutputStreamWriter(zipOutput, Charsets.UTF_8).apply {
            gson.toJson(data, LocalBackupData::class.java, this)
            flush()
        }
        zipOutput.closeEntry()
    }

    private fun writeBooks(zipOutput: ZipOutputStream) {
        writeDirectory(zipOutput, LocalBook.getBookDir(), BOOKS_ENTRY_NAME)
    }

    private fun writeDocs(zipOutput: ZipOutputStream) {
        writeDirectory(zipOutput, getDocDir(), DOC_ENTRY_NAME)
    }

    /**
     * Only regular files get entries, so empty directories are not kept. invariantSeparatorsPath
     * always yields forward slashes, so a file at rootDir/a/b.txt becomes "books/a/b.txt". A
     * missing root writes nothing.
     */
    private fun writeDirectory(zipOutput: ZipOutputStream, rootDir: File, entryPrefix: String) {
        if (!rootDir.exists()) return
        rootDir.walkTopDown()
            .filter(File::isFile)
            .forEach { file ->
                val relativePath = file.relativeTo(rootDir).invariantSeparatorsPath
                val entryName = "$entryPrefix/$relativePath"
                zipOutput.putNextEntry(ZipEntry(entryName))
                FileInputStream(file).use { input ->
                    input.copyTo(zipOutput)
                }
                zipOutput.closeEntry()
            }
    }

    /**
     * Both directories are emptied and recreated before the zip is read, so only what the backup
     * holds remains afterwards.
     */
    private fun extractBackup(inputUri: Uri) {
        val bookDir = LocalBook.getBookDir()
        val docDir = getDocDir()
        bookDir.deleteRecursively()
        docDir.deleteRecursively()
        bookDir.mkdirs()
        docDir.mkdirs()

        context.contentResolver.openInputStream(inputUri)?.use { inputStream ->
            ZipInputStream(inputStream.buffered()).use { zipInput ->
                while (true) {
                    val entry = zipInput.nextEntry ?: break
                    // Entries outside the two prefixes, including backup_data.json, are skipped.
                    val targetDir = when {
                        entry.name.startsWith("$BOOKS_ENTRY_NAME/") -> bookDir
                        entry.name.startsWith("$DOC_ENTRY_NAME/") -> docDir
                        else -> null
                    }
                    if (!entry.isDirectory && targetDir != null) {
                        // Cuts at the first slash only, so "books/sub/x.txt" becomes "sub/x.txt"
                        // under bookDir.
                        val relativePath = entry.name.substringAfter("/")
                        if (relativePath.isNotBlank()) {
                            val targetFile = File(targetDir, relativePath)
                            // 跳过解压到目标目录之外的条目
                            if (targetFile.canonicalPath.startsWith(targetDir.canonicalPath + File.separator)) {
                                targetFile.parentFile?.mkdirs()
                                FileOutputStream(targetFile).use { output ->
                                    zipInput.copyTo(output)
                                }
                            }
                        }
                    }
                    zipInput.closeEntry()
                }
            }
        } ?: throw IOException("无法读取备份文件")
    }

    /**
     * The reader is left unclosed, because closing it would close the shared ZipInputStream; it
     * sees only the current entry's bytes.
     */
    private fun parseBackup(zipInput: ZipInputStream): LocalBackupData {
        val reader = InputStreamReader(zipInput, Charsets.UTF_8)
        return gson.fromJson(reader, LocalBackupData::class.java)
    }

    /**
     * Only keys for entry ids that AccessEntriesLoader currently returns are removed; keys for
     * other ids stay. apply commits asynchronously.
     */
    private fun clearPreferences() {
        val prefs = PrefsUtils.getDefaultPrefs(context).edit()
        prefs.remove(context.getString(R.string.selected_entries))
        AccessEntriesLoader.loadAccessEntries(context).forEach { category ->
            category.children.forEach { entry ->
                prefs.remove(context.getString(R.string.entry_display_key, entry.id))
                prefs.remove(context.getString(R.string.entry_order_key, entry.id))
            }
        }
        prefs.apply()
    }

    /**
     * Chapters go in one deleteAll. Books and bookmarks are loaded and passed back as varargs, and
     * the empty checks skip delete calls with no arguments.
     */
    private fun clearBookData() {
        AppDatabaseProvider.getDatabase().chapterDao.deleteAll()
        val books = AppDatabaseProvider.getDatabase().bookDao.getAll()
        if (books.isNotEmpty()) AppDatabaseProvider.getDatabase().bookDao.delete(*books.toTypedArray())
        val bookmarks = AppDatabaseProvider.getDatabase().bookmarkDao.getAll()
        if (bookmarks.isNotEmpty()) AppDatabaseProvider.getDatabase().bookmarkDao.delete(*bookmarks.toTypedArray())
    }

    private fun buildSettings(): HomeEntriesBackup {
        val prefs = PrefsUtils.getDefaultPrefs(context)
        // The default_display resource is a comma-separated list of ids; membership in it is each
        // entry's display default.
        val defaultSelected = context.getString(R.string.default_display).split(",").toSet()
        // Linked maps keep the order in which the loader lists categories and entries.
        val entryDisplayMap = linkedMapOf<String, Boolean>()
        val entryOrderMap = linkedMapOf<String, Int>()
        AccessEntriesLoader.loadAccessEntries(context).forEach { category ->
            category.children.forEach { entry ->
                entryDisplayMap[entry.id] = prefs.getBoolean(
                    context.getString(R.string.entry_display_key, entry.id),
                    entry.id in defaultSelected
                )
                // When no order is stored, the entry's own order field is used.
                entryOrderMap[entry.id] = prefs.getInt(
                    context.getString(R.string.entry_order_key, entry.id),
                    entry.order
                )
            }
        }
        // Falls back to default_display if getString yields null.
        return HomeEntriesBackup(
            selectedEntryIds = prefs.getString(
                context.getString(R.string.selected_entries),
                context.getString(R.string.default_display)
            ) ?: context.getString(R.string.default_display),
            entryDisplayMap = entryDisplayMap,
            entryOrderMap = entryOrderMap
        )
    }

    /**
     * Writes every id found in the backup maps, including ids the current loader does not know.
     */
    private fun restoreSettings(settings: HomeEntriesBackup) {
        val prefs = PrefsUtils.getDefaultPrefs(context).edit()
        prefs.putString(context.getString(R.string.selected_entries), settings.selectedEntryIds)
        settings.entryDisplayMap.forEach { (id, selected) ->
            prefs.putBoolean(context.getString(R.string.entry_display_key, id), selected)
        }
        settings.entryOrderMap.forEach { (id, order) ->
            prefs.putInt(context.getString(R.string.entry_order_key, id), order)
        }
        prefs.apply()
    }

    private fun restoreDatabases(data: LocalBackupData) {
        val bookDir = LocalBook.getBookDir()
        // 除 document:// 外，把 bookUrl 改写为当前 bookDir 下的同名文件
        val books = data.readBooks.map { book ->
            if (BookUtils.isLocalBook(book) && !book.bookUrl.startsWith("document://")) {
                val fileName = File(book.bookUrl).name
                // Mutates the book objects held in data rather than copies.
                book.bookUrl = File(bookDir, fileName).absolutePath
            }
            book
        }
        // Rows are inserted in chunks of 500, which bounds each vararg call.
        books.chunked(500).forEach { chunk ->
            AppDatabaseProvider.getDatabase().bookDao.insert(*chunk.toTypedArray())
        }
        (data.readBookChapters ?: emptyList()).chunked(500).forEach { chunk ->
            AppDatabaseProvider.getDatabase().chapterDao.insert(*chunk.toTypedArray())
        }
        // Bookmarks use upsert, and an empty list skips the call.
        data.readBookmarks.takeIf { it.isNotEmpty() }?.chunked(500)?.forEach { chunk ->
            AppDatabaseProvider.getDatabase().bookmarkDao.upsert(*chunk.toTypedArray())
        }
    }

    private fun getDocDir(): File {
        // External app storage is used when available, otherwise internal storage, so export and
        // restore on the same device resolve the same directory.
        return File(context.getExternalFilesDir(null) ?: context.filesDir, "doc")
    }

    companion object {
        /**
         * Written into every backup's JSON and required by both readBackup and restoreBackup.
         */
        const val TYPE = "evnotec_local_backup"
        private const val BACKUP_DATA_FILE_NAME = "backup_data.json"
        private const val BOOKS_ENTRY_NAME = "books"
        private const val DOC_ENTRY_NAME = "doc"
    }

    private object SkipLazyStrategy : ExclusionStrategy {
        override fun shouldSkipField(field: FieldAttributes): Boolean {
            // Fields ending in "$delegate" are the backing fields that Kotlin generates for
            // delegated properties such as by lazy.
            return field.name.endsWith("\$delegate") || field.declaredType == Lazy::class.java
        }

        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            // Skips any class implementing Lazy, wherever it appears.
            return Lazy::class.java.isAssignableFrom(clazz)
        }
    }
}
