package net.evnotec.tools.read.ui.book.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityBookSearchBinding
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.ui.read.BookReadingActivity

/**
 * The shelf's book search: books whose name or author holds the typed words, best matches first
 * (BookSearchViewModel); choosing one opens it in the reading screen.
 */
@AndroidEntryPoint
class BookSearchActivity : Hilt_BookSearchActivity() {

    private val binding by lazy { ActivityBookSearchBinding.inflate(layoutInflater) }
    private val viewModel: BookSearchViewModel by viewModels()
    private val adapter = BookAdapter { book ->
        startActivity(BookReadingActivity.createIntent(this, book.bookUrl))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.resultList.layoutManager = LinearLayoutManager(this)
        binding.resultList.adapter = adapter
        binding.backIcon.setOnClickListener { finish() }
        binding.clearIcon.setOnClickListener { binding.searchInput.setText("") }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.searchBooks(s?.toString().orEmpty().trim())
            }
        })
        lifecycleScope.launch {
            viewModel.results.collect { books ->
                adapter.items = books
                binding.emptyLayout.isVisible = books.isEmpty() && viewModel.keywordState.value.isNotEmpty()
            }
        }
    }

    private class BookAdapter(private val onClick: (Book) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<Book> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(parent.context).apply {
                setPadding(32, 24, 32, 24)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val book = items[position]
            (holder.itemView as TextView).text = if (book.author.isEmpty()) book.name else "${book.name}  ${book.author}"
            holder.itemView.setOnClickListener { onClick(book) }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BookSearchActivity::class.java))
        }
    }
}
