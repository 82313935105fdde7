/*
 * Deletes a soundback.logs file from app-specific external storage. It uses the device-protected
 * storage context when one is available, and any exception is swallowed.
 */
package app.util2

import android.content.Context
import androidx.core.content.ContextCompat
import java.io.File

object LogFileCleaner {

    private var enabled: Boolean = true

    private val pendingLogs = mutableListOf<Pair<String, String>>()

    @JvmStatic
    fun deleteSoundbackLogs(context: Context) {
        try {
            val protectedContext = ContextCompat.createDeviceProtectedStorageContext(context)
            // ContextCompat returns null on platforms without device-protected storage, so the
            // code falls back to the ordinary context.
            val logFile = if (protectedContext != null) {
                File(protectedContext.getExternalFilesDir(null), "soundback.logs")
            } else {
                File(context.getExternalFilesDir(null), "soundback.logs")
            }
            if (logFile.exists()) {
                logFile.delete()
            }
        } catch (e: Exception) {
            // Failures while deleting are ignored.
        }
    }

    @JvmStatic
    fun logMessage(tag: String, msg: String) {
    }
}
