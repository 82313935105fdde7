/*
 * Shows books as checkable rows, taking selection state and click handling from the caller through
 * two lambdas instead of holding any itself. ListAdapter diffs submitted lists with
 * BookDiffCallback, and each bind asks the caller for the current selection, so a row's checkbox
 * and spoken label change only when that row is rebound.
 */
package net.evnotec.tools.read.ui.replacerule

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.databinding.ItemBookSelectionBinding
import net.evnotec.tools.read.data.entities.Book

class BookSelectionAdapter(
    private val onBookClick: (Book, Int) -> Unit,
    private val isBookSelected: (Long) -> Boolean,
) : ListAdapter<Book, BookSelectionAdapter.ViewHolder>(BookDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemBookSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val book = getItem(position)
        holder.bind(book)
    }

    inner class ViewHolder(private val binding: ItemBookSelectionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(book: Book) {
            binding.title.text = book.name
            // The checkbox only mirrors the caller's answer, and the click listener sits on the
            // content view, so any toggle has to go through onBookClick.
            binding.checkBox.isChecked = isBookSelected(book.bookId)
            val status =
                if (isBookSelected(book.bookId)) {
                    "已选择：${book.name}"
                } else {
                    "未选择：${book.name}"
                }
            binding.content.contentDescription = status
            binding.content.setOnClickListener {
                // adapterPosition is read at click time, so it reflects moves since binding, and
                // it is NO_POSITION if the row is being removed.
                onBookClick(book, this.adapterPosition)
            }
        }
    }

    class BookDiffCallback : DiffUtil.ItemCallback<Book>() {
        override fun areItemsTheSame(oldItem: Book, newItem: Book): Boolean = oldItem.bookId == newItem.bookId

        /**
         * Selection is not part of a Book, so a toggle leaves both checks true and the diff alone
         * will not rebind the row.
         */
        override fun areContentsTheSame(oldItem: Book, newItem: Book): Boolean = oldItem == newItem
    }
}
