/*
 * Launches the folder-picker contract with no starting folder, and catches the case where no
 * activity can handle it.
 */
package utils

import android.content.ActivityNotFoundException
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher

/** Starts a folder picker; where the device has none, the picker's result is no folder. */
object FolderPicker {
    fun launchSafely(launcher: ActivityResultLauncher<Uri?>) {
        try {
            launcher.launch(null)
        } catch (e: ActivityNotFoundException) {
            // Only a warning is logged, and the caller gets no exception.
            android.util.Log.w("FolderPicker", "no folder picker: $e")
        }
    }
}
