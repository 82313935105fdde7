/*
 * Base adapter for the bookshelf's book rows, built on RecyclerAdapter with Book items. It sends
 * the base class's two hooks to its own abstract pair: bindItem goes to onHolderCreated for
 * setting up a holder, and bindItemPayloads goes to onBindItem for filling a row with a book.
 * Subclasses reach the listener, the inflater and the current items through the public getters.
 */
package net.evnotec.tools.read.ui.bookshelf

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import net.evnotec.tools.read.base.adapter.ItemViewHolder
import net.evnotec.tools.read.base.adapter.RecyclerAdapter
import net.evnotec.tools.read.data.entities.Book

/**
 * The shelf's book list adapter: rows are set up in [onHolderCreated] and filled in [onBindItem];
 * row events go to the [BookItemListener].
 */
abstract class BaseBooksAdapter<VB : ViewBinding>(context: Context, private val callBack: BookItemListener) :
    RecyclerAdapter<Book, VB>(context) {

    interface BookItemListener {
        fun onItemClick(book: Book)
        fun onItemLongPress(position: Int)
        fun onBookSelected(book: Book, position: Int)
        fun shouldOpenBook(bookUrl: String): Boolean
        fun onSelectionChanged()
    }

    fun getCallBack(): BookItemListener = callBack

    fun getInflater(): LayoutInflater = inflater

    /**
     * Returns whatever the base adapter currently holds, as a read-only List.
     */
    fun getAdapterItems(): List<Book> = getItems()

    abstract fun onHolderCreated(holder: ItemViewHolder, binding: VB)

    abstract fun onBindItem(holder: ItemViewHolder, binding: VB, item: Book, payloads: List<Any?>)

    override fun bindItem(holder: ItemViewHolder, binding: VB) = onHolderCreated(holder, binding)

    /**
     * The payload list passes straight through, typed more loosely as List<Any?>.
     */
    override fun bindItemPayloads(holder: ItemViewHolder, binding: VB, item: Book, payloads: List<Any>) =
        onBindItem(holder, binding, item, payloads)
}
