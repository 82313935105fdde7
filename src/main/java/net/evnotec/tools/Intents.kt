package net.evnotec.tools

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens [url] in a browser; false when no app can open it. */
fun openUrl(context: Context, url: String): Boolean = openScheme(context, Intent.ACTION_VIEW, Uri.parse(url))

/** Starts [action] on [uri] in another app; false when no app handles it. */
fun openScheme(context: Context, action: String, uri: Uri): Boolean {
    return try {
        context.startActivity(Intent(action, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

/** Offers [text] to the apps that share plain text. */
fun shareText(context: Context, text: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
