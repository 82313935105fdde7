package resources

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentHelper {

    /**
     * Attempts to launch an action with a URI.
     */
    fun launchAction(context: Context, action: String, uri: Uri): Boolean {
        val intent = Intent(action).apply { data = uri }
        return tryStartActivity(context, intent)
    }

    /**
     * Opens a URL in the system browser.
     */
    fun openUrl(context: Context, url: String) {
        val target = if (!url.startsWith("http")) "http://$url" else url
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(target)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the system app picker for a given intent.
     */
    fun showChooser(context: Context, intent: Intent) {
        val resolved = context.packageManager.queryIntentActivities(intent, 0)
        // With no matching activity nothing is shown and the caller gets no signal.
        if (resolved.isNotEmpty()) {
            context.startActivity(
                Intent.createChooser(intent, context.getString(R.string.pick_app))
            )
        }
    }

    /**
     * Shares a stream by mime type.
     */
    fun shareStream(context: Context, uri: Uri, mimeType: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_STREAM, uri)
            type = mimeType
        }
        // If no app accepts this mime type, the share silently does nothing.
        showChooser(context, intent)
    }

    /**
     * Starts the intent if some activity resolves it; returns whether it was started.
     */
    fun tryStartActivity(context: Context, intent: Intent?): Boolean {
        if (intent == null) return false
        // A null result means no activity handles the intent, so this returns false instead of
        // starting it; the catch below still covers failures raised by startActivity itself.
        if (context.packageManager.resolveActivity(intent, 0) == null) return false
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
