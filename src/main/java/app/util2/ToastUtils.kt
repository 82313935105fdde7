/*
 * Groups short toasts, clipboard copying, share intents and a few package-manager checks. Many
 * methods are aliases that all end in show, so every toast here is LENGTH_SHORT. The share methods
 * start activities with FLAG_ACTIVITY_NEW_TASK, so a context that is not an activity works.
 */
package app.util2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import resources.StringIds

/** Short toasts, clipboard copies and share sheets used by the screens. */
object ToastUtils {
    @JvmStatic
    fun show(context: Context, text: CharSequence) {
        // Must run on a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(context: Context, text: CharSequence) = show(context, text)

    @JvmStatic
    fun showToastRes(context: Context, resId: Int) = show(context, context.getString(resId))

    fun showToastResource(context: Context, resId: Int) = showToastRes(context, resId)

    @JvmStatic
    fun showToast(context: Context, resId: Int) = show(context, context.getString(resId))

    /**
     * Same as showToast with a resource id, and also reached from Java only through INSTANCE.
     */
    fun show(context: Context, resId: Int) = show(context, context.getString(resId))

    /** [dp] density-independent pixels in pixels of this display, rounded. */
    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun showToastText(context: Context, text: CharSequence) = show(context, text)

    /** Copies [text] as plain text; [showToast] tells the user it was copied. */
    @JvmStatic
    fun copyText(context: Context, text: CharSequence, showToast: Boolean) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The null label gives the clip no description text.
        cm.setPrimaryClip(ClipData.newPlainText(null, text))
        // The toast only reports the copy; the clip is set either way.
        if (showToast) {
            show(context, context.getString(StringIds.copied_to_clipboard))
        }
    }

    @JvmStatic
    fun copyToClipboard(context: Context, text: CharSequence, showToast: Boolean) = copyText(context, text, showToast)

    @JvmStatic
    fun shareText(context: Context, text: CharSequence) {
        // The text is converted to a String, so any spans are not sent.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString())
        // A null chooser title lets the system use its default heading.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun shareUri(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** [dp] density-independent pixels in this screen's pixels. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density

    /**
     * showMessage, showTextToast, showToastText and showToast with text all lead to the same short
     * toast.
     */
    @JvmStatic
    fun showMessage(context: Context, text: CharSequence) = show(context, text)

    @JvmStatic
    fun showTextToast(context: Context, text: CharSequence) = show(context, text)

    /** Whether the ZD forum's home screen is in this app (registered), so its entry can open it. */
    @JvmStatic
    fun isForumAvailable(context: Context): Boolean =
        context.packageManager.resolveActivity(Intent().setClassName(context, "net.evnotec.tools.bbs.zd.ZDHomeActivity"), 0) != null

    /** No app on the device opens web links (the browser is disabled or missing). */
    @JvmStatic
    fun isBrowserDisabled(context: Context): Boolean =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://")).resolveActivity(context.packageManager) == null

    /** Shares the text straight to the app with the given package. */
    @JvmStatic
    fun shareToApp(context: Context, text: CharSequence, packageName: String) {
        // setPackage sends the intent straight to that app with no chooser; startActivity throws
        // if that package has no matching activity.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
            .putExtra(Intent.EXTRA_TEXT, text.toString())
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
