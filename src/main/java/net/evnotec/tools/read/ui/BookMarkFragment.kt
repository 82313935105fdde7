/*
 * Lists the current book's bookmarks and lets the user jump to one or delete one. It gets the
 * activity-scoped BookReadViewModel for the book named in the activity intent, stops any voice
 * playback and asks the model to load bookmarks. Each time the bookmark data changes, it builds a
 * new MarkAdapter. A tap closes this screen and moves the reader to the mark. A long press asks
 * for confirmation, then deletes the mark from both the model and the adapter's own list.
 */
package net.evnotec.tools.read.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentBookmarkBinding
import net.evnotec.tools.read.vo.BookMark
import net.evnotec.tools.trimText
import net.evnotec.tools.utils.ITextUtils
import utils.TimeUtils
import net.evnotec.tools.view.AppleThemeDialog

/**
 * 小说书签界面
 */
class BookMarkFragment : Fragment() {
    /**
     * The binding only exists between onCreateView and onDestroyView; reading binding outside that
     * window throws.
     */
    private var _binding: FragmentBookmarkBinding? = null
    val binding get() = _binding!!
    /**
     * Stays null when the intent has no book_name, and in that case model throws and no list is
     * shown.
     */
    private var _model: BookReadViewModel? = null
    val model get() = _model!!
    internal lateinit var adapter: MarkAdapter
    var isPlaying = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBookmarkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().window.navigationBarColor = resources.getColor(R.color.colorSurface)
        requireActivity().intent.getStringExtra(
            "book_name"
        )?.let { bookName ->
            ViewModelProvider(
                requireActivity(),
                object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return BookReadViewModel(
                            requireContext(), bookName
                        ) as T
                    }
                }).get(
                BookReadViewModel::class.java
            ).also {
                _model = it
                model.isVoicePlaying()
                if (model.isVoicePlaying()) {
                    model.stopPlaying()
                }
            }
            model.loadBookMark()
            // Each change builds a fresh adapter from a copy of the current value, so the list
            // always reflects what the model now holds.
            model.bookMarks.observe(viewLifecycleOwner) {
                adapter = MarkAdapter(
                    model.bookMarks.value!!.toMutableList(), {
                        // The screen is popped first; then the model records the tapped mark as
                        // the last read info and jumps to its readPosition.
                        isPlaying = true
                        findNavController().popBackStack()
                        model.setLastReadInfo(it)
                        model.jumpTo(it.readPosition)
                    }, {
                        showDeleteBookDialog(it)
                    })
                binding.scrollRecyclerView.adapter = adapter
            }
        }
    }

    /**
     * Asks before deleting. On OK, the mark is removed from the model and, by its stored row
     * index, from the adapter.
     */
    fun showDeleteBookDialog(book: BookMark) {
        AppleThemeDialog(requireActivity()).setDialogTitle("要将第 ${book.pageNo} 页从书签中移除吗？")
            .setPositiveButtonTextColor(resources.getColor(R.color.colorRed))
            .setPositiveButton(
                android.R.string.ok
            ) { _, _ ->
                model.deleteBookMark(book)
                // book.position is the index written in onBindViewHolder; removeItem refreshes the
                // rows that follow so their stored indices are renewed.
                adapter.removeItem(book.position)
            }.setNegativeButton(android.R.string.cancel, null).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment itself may still
        // live on the back stack.
        _binding = null
    }

    /**
     * Holds its own mutable list of bookmarks and forwards the bound BookMark to the click or
     * long-click listener.
     */
    class MarkAdapter(
        var bookMarks: MutableList<BookMark>,
        val clickedListener: (BookMark) -> Unit,
        val longClickedListener: (BookMark) -> Unit
    ) :
        RecyclerView.Adapter<MarkItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarkItemViewHolder {
            return MarkItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_book_mark, parent, false)
            )
        }

        override fun onBindViewHolder(holder: MarkItemViewHolder, position: Int) {
            val bookMark = bookMarks[position]
            // Stores the row index on the BookMark so the delete dialog can later remove it by
            // position.
            bookMark.position = position
            holder.bind(bookMark, clickedListener, longClickedListener)
        }

        override fun getItemCount(): Int {
            return bookMarks.size
        }

        /**
         * Removes the row and rebinds every row after it so each one stores its new index. For
         * example, with 5 marks, removing index 1 leaves 4 and refreshes 3 rows starting at index
         * 1.
         */
        fun removeItem(position: Int) {
            bookMarks.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, itemCount - position)
        }
    }

    class MarkItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(
            bookMark: BookMark,
            clickedListener: (BookMark) -> Unit,
            longClickedListener: (BookMark) -> Unit
        ) {
            // Shows the trimmed mark text cut by ITextUtils.subString with a limit of 30.
            itemView.findViewById<TextView>(R.id.mark_content).text =
                ITextUtils.subString(bookMark.markText.trimText(), 30)
            itemView.findViewById<TextView>(R.id.chapter).text = "第${bookMark.pageNo}页"
            val contentTime = itemView.findViewById<TextView>(R.id.time)
            val time = TimeUtils.getTimeFormatText(bookMark.createTime.toString())
            // An empty formatted creation time hides the time view instead of showing blank text.
            if (TextUtils.isEmpty(time)) {
                contentTime.visibility = View.GONE
            } else {
                contentTime.text = time
            }
            itemView.setOnClickListener {
                clickedListener(bookMark)
            }
            itemView.setOnLongClickListener {
                longClickedListener(bookMark)
                // Returning true consumes the long press, so no click fires after it.
                true
            }
        }
    }

}
