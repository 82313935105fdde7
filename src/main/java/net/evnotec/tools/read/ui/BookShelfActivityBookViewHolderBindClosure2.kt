/*
 * Long-click listener bound to one book; it calls the callback with that book and returns true to
 * consume the event.
 */
package net.evnotec.tools.read.ui

import android.view.View
import net.evnotec.tools.read.vo.Book

class BookShelfActivityBookViewHolderBindClosure2(
    private val longClickListener: (Book) -> Unit,
    private val book: Book
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        longClickListener(book)
        return true
    }
}
