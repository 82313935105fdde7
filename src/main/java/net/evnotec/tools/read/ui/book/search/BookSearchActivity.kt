/*
 * Searches the shelf as the user types and lists matching books. Tapping one opens it in
 * BookReadingActivity by its bookUrl. Every text change sends the trimmed input to
 * BookSearchViewModel.searchBooks, and the screen rebuilds its list from each results value the
 * view model emits.
 */
package net.evnotec.tools.read.ui.book.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityBookSearchBinding
import net.evnotec.tools.read.ui.read.BookReadingActivity
import net.evnotec.tools.ui.weight.list.SimpleTextAdapter

/**
 * The shelf's book search: books whose name or author holds the typed words, best matches first
 * (BookSearchViewModel); choosing one opens it in the reading screen.
 */
@AndroidEntryPoint
class BookSearchActivity : Hilt_BookSearchActivity() {

    private val binding by lazy { ActivityBookSearchBinding.inflate(layoutInflater) }
    private val viewModel: BookSearchViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.resultList.layoutManager = LinearLayoutManager(this)
        binding.backIcon.setOnClickListener { finish() }
        // Setting empty text fires the watcher, so the view model also receives an empty keyword.
        binding.clearIcon.setOnClickListener { binding.searchInput.setText("") }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Trimmed, so " dune " and "dune" search the same thing.
                viewModel.searchBooks(s?.toString().orEmpty().trim())
            }
        })
        lifecycleScope.launch {
            // Collects until the activity is destroyed, and each emission replaces the whole
            // adapter. The click handler indexes the same books list that was used to build the
            // rows.
            viewModel.results.collect { books ->
                binding.resultList.adapter = SimpleTextAdapter(
                    books.map { if (it.author.isEmpty()) it.name else "${it.name}  ${it.author}" }, clickable = true
                ) { position -> startActivity(BookReadingActivity.createIntent(this@BookSearchActivity, books[position].bookUrl)) }
                // The empty view shows only when a keyword is set and nothing matched, so an empty
                // field shows an empty list without it. keywordState is read at the moment the
                // results arrive.
                binding.emptyLayout.isVisible = books.isEmpty() && viewModel.keywordState.value.isNotEmpty()
            }
        }
    }

    companion object {
        /**
         * Takes no extras, so the search always starts with an empty field.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BookSearchActivity::class.java))
        }
    }
}
