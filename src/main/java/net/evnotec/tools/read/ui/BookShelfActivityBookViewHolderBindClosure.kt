/*
 * Click listener bound to one book that passes each tap to the given callback with that book.
 */
package net.evnotec.tools.read.ui

import android.view.View
import net.evnotec.tools.read.vo.Book

class BookShelfActivityBookViewHolderBindClosure(
    private val clickedListener: (Book) -> Unit,
    private val book: Book
) : View.OnClickListener {
    override fun onClick(view: View?) {
        clickedListener(book)
    }
}
