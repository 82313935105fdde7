/*
 * Reads the first clip item as text, and writes plain text as a new primary clip, both through the
 * system ClipboardManager.
 */
package textutil

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Reads and writes the system clipboard's plain text. */
object ClipboardHelper {
    @JvmStatic
    fun getText(context: Context): CharSequence? {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = cm.primaryClip ?: return null
        // An empty clipboard or a clip with no items gives null; coerceToText also turns a uri or
        // intent item into text.
        return if (clip.itemCount > 0) clip.getItemAt(0).coerceToText(context) else null
    }

    @JvmStatic
    fun setText(context: Context, text: CharSequence) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is null, and the new clip replaces whatever was there before.
        cm.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
