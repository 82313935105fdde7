/*
 * Supplies images for HTML shown through Html by reading them from an EPUB book or from a local
 * file path and scaling them to fit the screen width. getDrawable starts with a placeholder
 * drawable and returns it unchanged whenever the source, the book or the input stream is missing.
 * Otherwise it decodes the stream into a BitmapDrawable, takes a factor from computeScale and sets
 * the bounds to the scaled size.
 */
package app.book.image

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import app.util2.ScreenUtils
import app.util2.ToastUtils
import bookhelper.isEpub
import java.io.File
import java.io.FileInputStream
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.model.localBook.EpubFile
import resources.DrawableIds

class BookImageGetter(
    private val context: Context,
    private val book: Book?,
    private val container: TextView
) :
    Html.ImageGetter {

    /**
     * The usable width is the screen width minus eight margins, and the factor is that width over
     * the image width, capped at 1 so images only shrink; e.g. with a 1080 px screen and a 30 px
     * margin, maxWidth is 840, so a 1680 px image gets 0.5 and a 400 px image gets 1.0.
     */
    private fun computeScale(drawable: Drawable): Float {
        val margin = ToastUtils.dpToPx(context, 10)
        val maxWidth = ScreenUtils.getScreenSize(context).x - margin * 8
        val wScale: Float = maxWidth.toFloat() / drawable.intrinsicWidth
        return wScale.coerceAtMost(1.0f)
    }

    override fun getDrawable(source: String?): Drawable {
        var drawable = context.resources.getDrawable(DrawableIds.imagePlaceholder, null)
        // Without a source, a book or a readable image the placeholder is shown
        source ?: return drawable
        book ?: return drawable

        // EPUB books resolve the source inside the book file, while any other book treats it as a
        // path on disk.
        val inputStream = if (book.isEpub) {
            EpubFile.getImage(book, source)
        } else {
            val localFile = File(source)
            if (localFile.exists()) FileInputStream(localFile) else null
        }
        inputStream ?: return drawable
        val bitmap = BitmapFactory.decodeStream(inputStream)
        drawable = BitmapDrawable(context.resources, bitmap)
        val mScale = computeScale(drawable)
        drawable.setBounds(
            0,
            0,
            (drawable.intrinsicWidth * mScale).toInt(),
            (drawable.intrinsicHeight * mScale).toInt()
        )
        inputStream.close()
        return drawable
    }

}
