/*
 * Context helpers for the screens: a color lookup, trimming endings from names, short and long
 * toasts, and saving text as a new file. The trimming folds over the endings in the order given.
 * It removes each ending once as written and once upper-cased, so removeAll("song.MP3", ".mp3")
 * yields "song", and removeAll("a.txt.bak", ".txt", ".bak") yields "a.txt" because ".txt" is not
 * yet the ending when it is tried. writeToDisk writes into the app's external documents folder,
 * which the lyrics test reads back.
 */
package utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import java.io.File

/** Resource lookups the screens make through a context. */
object TextFormatter {
    @JvmStatic
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /** [text] without any of the given endings (case ignored). */
    @JvmStatic
    fun removeAll(text: String, vararg suffixes: String): String =
        suffixes.fold(text) { name, suffix -> name.removeSuffix(suffix).removeSuffix(suffix.uppercase()) }
}

fun Context.showToast(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun toastLong(context: Context, @StringRes resId: Int) {
    Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show()
}

/**
 * Saves [text] as a new UTF-8 text file in the app's documents folder on external storage (its
 * private files folder when there is none); returns the file.
 */
fun writeToDisk(context: Context, text: String): File {
    val dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS) ?: context.filesDir
    // Creates the folder, including the private fallback, when it is missing; the result is not
    // checked, so a folder that still cannot be made surfaces as an exception from writeText.
    dir.mkdirs()
    // The name carries the current time in milliseconds, so each save yields a separate file
    // rather than replacing the previous one.
    val file = File(dir, "lyrics_${System.currentTimeMillis()}.txt")
    file.writeText(text, Charsets.UTF_8)
    return file
}
