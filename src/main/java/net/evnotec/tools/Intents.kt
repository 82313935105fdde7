package net.evnotec.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util2.ToastUtils

/** Opens [url] in a browser; false when no app can open it. */
fun openUrl(context: Context, url: String): Boolean = openScheme(context, Intent.ACTION_VIEW, Uri.parse(url))

/** Starts [action] on [uri] in another app; false when no app handles it. */
fun openScheme(context: Context, action: String, uri: Uri): Boolean = context.openScheme(action, uri)

/** Offers [text] to the apps that share plain text. */
fun shareText(context: Context, text: String) = ToastUtils.shareText(context, text)
