/*
 * Puts the text on the primary clip as plain text, replacing whatever was there, and shows a short
 * toast with a fixed message only when showToast is set.
 */
package clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import resources.StringIds

/** Copies plain text to the system clipboard, optionally telling the user. */
object ClipboardHelper {
    @JvmStatic
    fun copy(context: Context, text: CharSequence, showToast: Boolean) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(null, text))
        if (showToast) {
            Toast.makeText(context, StringIds.copied_to_clipboard, Toast.LENGTH_SHORT).show()
        }
    }
}
