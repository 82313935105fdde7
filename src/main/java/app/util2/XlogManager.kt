/*
 * Drives the Mars xlog logger. configure stores the settings, applyLogEnabled opens or closes the
 * appender, and the other calls list, clear or zip the files in the external xlog directory.
 * openXlog does nothing without a stored config, and the shared initialized flag decides whether
 * opening or closing takes place.
 */
package app.util2

import android.content.Context
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object XlogManager {

    private data class Config(
        val xlog: Xlog,
        val cachePath: String,
        val logPath: String,
        val namePrefix: String,
        val pubKey: String,
        val maxAliveSeconds: Long,
        val isDebugBuild: Boolean,
    )

    private var config: Config? = null
    private var initialized: Boolean = false

    /**
     * Sorts oldest first; a file whose time can't be read reports 0 and comes first.
     */
    object FileModifiedComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int {
            return o1.lastModified().compareTo(o2.lastModified())
        }
    }

    fun applyFromPrefs(context: Context) {
        val enabled = isLogEnabled(context)
        applyLogEnabled(enabled)
    }

    /**
     * When enabling, debug level and console output apply only if a config exists with
     * isDebugBuild set; otherwise the level is info. When disabling, the appender is flushed and
     * closed only if initialized, and the level becomes none.
     */
    fun applyLogEnabled(enabled: Boolean) {
        val cfg = config
        if (enabled) {
            openXlog()
            val debug = cfg?.isDebugBuild ?: false
            val level = if (debug) Log.LEVEL_DEBUG else Log.LEVEL_INFO
            Log.setConsoleLogOpen(debug)
            Log.setLevel(level, true)
        } else {
            if (initialized) {
                Log.appenderFlush()
                Log.appenderClose()
                initialized = false
            }

            Log.setConsoleLogOpen(false)
            Log.setLevel(Log.LEVEL_NONE, true)
        }
    }

    /**
     * Flushes first so buffered entries are written before deletion. The first file that fails to
     * delete ends the run with a failed Result, and subdirectories are left alone.
     */
    fun clearLogs(context: Context): Result<Unit> = runCatching {
        Log.appenderFlush()
        val logDir = getLogDir(context)
        if (logDir.exists()) {
            val files = logDir.listFiles()
            files?.forEach { file ->
                if (file.isFile) {
                    val result = file.delete()
                    if (!result) {
                        throw IllegalStateException("Failed to delete ${file.name}")
                    }
                }
            }
        }
        logDir.mkdirs()
    }

    fun configure(
        xlog: Xlog,
        cachePath: String,
        logPath: String,
        namePrefix: String,
        pubKey: String,
        maxAliveTimeSeconds: Long,
        debugFlag: Boolean
    ) {
        config = Config(
            xlog = xlog,
            cachePath = cachePath,
            logPath = logPath,
            namePrefix = namePrefix,
            pubKey = pubKey,
            maxAliveSeconds = maxAliveTimeSeconds,
            isDebugBuild = debugFlag
        )
        // Xlog.open is not called here, so this flag makes openXlog return early until
        // applyLogEnabled(false) clears it.
        initialized = true
    }

    /**
     * Opens the appender in async mode with the configured paths and prefix, then makes the
     * configured Xlog the Log implementation.
     */
    fun openXlog() {
        if (initialized) return
        val cfg = config ?: return
        val level = if (cfg.isDebugBuild) Log.LEVEL_DEBUG else Log.LEVEL_INFO
        Xlog.open(
            false,
            level,
            Xlog.AppednerModeAsync,
            cfg.cachePath,
            cfg.logPath,
            cfg.namePrefix,
            cfg.pubKey,
        )
        Log.setLogImp(cfg.xlog)
        cfg.xlog.setMaxAliveTime(0L, cfg.maxAliveSeconds)
        initialized = true
    }

    fun getLogDir(context: Context): File =
        File(context.getExternalFilesDir(null), "xlog")

    /**
     * Returns regular files only, oldest first, and an empty list when the directory or its
     * listing is missing.
     */
    fun listLogFiles(context: Context): List<File> {
        val dir = getLogDir(context)
        if (!dir.exists()) return emptyList()
        return (dir.listFiles() ?: emptyArray())
            .filter { it.isFile }
            .sortedWith(FileModifiedComparator)
    }

    /**
     * Returns false until the preference has been saved.
     */
    fun isLogEnabled(context: Context): Boolean =
        PrefsUtils.getDefaultPrefs(context).getBoolean("pref_key_xlog_enabled", false)

    /**
     * Skips empty files and fails with NO_LOG_FILES when none remain; each file becomes a
     * top-level zip entry named after it.
     */
    fun exportLogs(context: Context): Result<File> = runCatching {
        Log.appenderFlush()
        val files = listLogFiles(context).filter { it.length() > 0 }
        if (files.isEmpty()) {
            throw IllegalStateException("NO_LOG_FILES")
        }

        val exportDir = File(context.getExternalFilesDir(null), "xlog_export")
        if (!exportDir.exists()) {
            exportDir.mkdirs()
        }

        val zipFile = File(exportDir, "xlog_${System.currentTimeMillis()}.zip")
        ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { zos ->
            files.forEach { file ->
                BufferedInputStream(file.inputStream()).use { input ->
                    val entry = ZipEntry(file.name)
                    zos.putNextEntry(entry)
                    input.copyTo(zos)
                    zos.closeEntry()
                }
            }
        }

        zipFile
    }

    /**
     * apply() writes in the background, but the logger state changes immediately.
     */
    fun saveEnabled(context: Context, enabled: Boolean) {
        PrefsUtils.getDefaultPrefs(context).edit()
            .putBoolean("pref_key_xlog_enabled", enabled)
            .apply()
        applyLogEnabled(enabled)
    }
}
