/*
 * Launches an implicit intent and reports whether any activity took it.
 */
package net.evnotec.tools

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a link or app scheme with the app that handles it; false when no app takes the intent.
 */
fun Context.openScheme(action: String, uri: Uri): Boolean {
    // NEW_TASK lets a non-activity context, such as the application, start the activity.
    val intent = Intent(action, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
