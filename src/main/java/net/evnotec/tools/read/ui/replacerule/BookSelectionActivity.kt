/*
 * Lets the user pick a set of books and hands the choice back to the caller as a scope string. The
 * incoming "scope" extra is read as "global" (select all), null, empty or "[]" (select none), or a
 * JSON array of book IDs, and that seeds the view model's selection. Selection and search state
 * live in the view model; the adapter asks it for each row's state, and two flow collectors keep
 * the menu title and the list in step with it. Back or Up encodes the selection in the same three
 * formats and finishes with "result_scope".
 */
package net.evnotec.tools.read.ui.replacerule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.util2.ToastUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityBookSelectionBinding
import org.json.JSONArray
import resources.ExtraResourceIds
import resources.ResourceIds
import resources.ResourceIds3

@AndroidEntryPoint
class BookSelectionActivity : Hilt_BookSelectionActivity() {

    companion object

    private lateinit var binding: ActivityBookSelectionBinding
    private lateinit var adapter: BookSelectionAdapter

    /**
     * The viewModels delegate ties the selection and query state to the activity's view model
     * rather than to this instance.
     */
    private val viewModel by viewModels<BookSelectionViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setTitle(getString(ResourceIds3.titleSelectBooks))

        initViews()
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ExtraResourceIds.menuBookSelection, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // This is re-run whenever the collector on allSelected calls invalidateOptionsMenu, so the
        // title follows the current selection.
        menu.findItem(ResourceIds.selectAll).title =
            if (viewModel.allSelected.value) "取消全选" else "全选"
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResourceIds.selectAll -> {
                if (viewModel.allSelected.value) {
                    viewModel.clearSelection()
                } else {
                    viewModel.selectAll()
                }
                // Select-all and clear can change every row, and rows read their state through
                // isBookSelected, so all rows are rebound.
                adapter.notifyDataSetChanged()
                return true
            }
            // Up navigation returns the selection the same way as the back key does.
            android.R.id.home -> {
                returnResult()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initViews() {
        // The adapter keeps no selection of its own: a click toggles the ID in the view model and
        // rebinds only that row.
        adapter = BookSelectionAdapter(
            onBookClick = { book, position ->
                viewModel.toggleSelection(book.bookId)
                adapter.notifyItemChanged(position)
            },
            isBookSelected = { bookId ->
                viewModel.isSelected(bookId)
            }
        )

        binding.bookList.layoutManager = LinearLayoutManager(this)
        binding.bookList.adapter = adapter
        (binding.bookList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        binding.searchInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                val keyword = s.toString()
                viewModel.setQuery(keyword)
                // 显示/隐藏清空按钮
                binding.leftIcon.visibility = if (keyword.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })
        
        // 清空按钮点击
        binding.leftIcon.setOnClickListener {
            // Setting the text fires afterTextChanged, which also sets an empty query and hides
            // this icon.
            binding.searchInput.setText("")
            viewModel.setQuery("")
            binding.searchInput.clearFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
            ToastUtils.showToast(this, ResourceIds3.searchCleared)
        }

        // Filtering already follows each keystroke, so the search key only closes the keyboard and
        // is consumed.
        binding.searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 搜索按钮点击时隐藏键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
                true
            } else {
                false
            }
        }
    }

    private fun initData() {
        val scopeString = intent.getStringExtra("scope")
        
        when {
            // "global" is matched before the JSON branch, so it is never parsed as an array.
            scopeString == "global" -> {
                // 全局模式：选中所有书籍
                viewModel.selectAll()
            }
            scopeString.isNullOrEmpty() || scopeString == "[]" -> {
                // 空列表模式：不选中任何书籍
                viewModel.setSelectedIds(emptyList())
            }
            else -> {
                // 指定书籍模式
                try {
                    // Malformed text or any element that can't be read as a long throws, and the
                    // catch drops the whole list: "[3,7]" selects 3 and 7, but "[3,\"x\"]" selects
                    // nothing.
                    val jsonArray = org.json.JSONArray(scopeString)
                    val bookIds = mutableListOf<Long>()
                    for (i in 0 until jsonArray.length()) {
                        bookIds.add(jsonArray.getLong(i))
                    }
                    viewModel.setSelectedIds(bookIds)
                } catch (e: Exception) {
                    // 解析失败，默认不选中
                    viewModel.setSelectedIds(emptyList())
                }
            }
        }

        // 监听 isAllSelected 变化以更新菜单
        lifecycleScope.launch {
            // Each change of allSelected rebuilds the menu, which calls onPrepareOptionsMenu
            // again.
            viewModel.allSelected.collectLatest {
                invalidateOptionsMenu()
            }
        }


        // 监听搜索关键字变化以刷新列表
        lifecycleScope.launch {
            viewModel.query.collectLatest {
                refreshList()
            }
        }

        // Fills the list from the current state straight away instead of waiting for the query
        // collector to call refreshList.
        refreshList()
    }

    private fun refreshList() {
        // An empty result, whether from no books or a search with no matches, hides the list and
        // shows bottomLayout instead.
        val list = viewModel.filteredBooks()
        adapter.submitList(list)

        if (list.isEmpty()) {
            binding.bookList.visibility = View.GONE
            binding.bottomLayout.visibility = View.VISIBLE
        } else {
            binding.bookList.visibility = View.VISIBLE
            binding.bottomLayout.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // A focused or non-empty search box takes the first back press, which only clears it. Only
        // the next press returns a result.
        if (binding.searchInput.hasFocus() || (binding.searchInput.text?.length ?: 0) > 0) {
            // 如果搜索框有焦点或有内容，先清空搜索框
            binding.searchInput.setText("")
            binding.searchInput.clearFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
            ToastUtils.showToast(this, ResourceIds3.searchCleared)
        } else {
            returnResult()
        }
    }

    private fun returnResult() {
        val selectedIds = viewModel.selectedIds.value
        // The total comes from all books, not the filtered list, so "global" means every book
        // whatever the search shows.
        val totalBooks = viewModel.books.value.size

        val resultScope = when {
            selectedIds.isEmpty() -> "[]"
            // With 3 books, all 3 selected gives "global", and 2 of 5 selected gives a JSON array
            // such as "[4,9]". The total > 0 check keeps a count of zero from matching.
            selectedIds.size == totalBooks && totalBooks > 0 -> "global"
            else -> {
                val jsonArray = org.json.JSONArray(selectedIds)
                jsonArray.toString()
            }
        }

        val result = Intent().apply {
            putExtra("result_scope", resultScope)
        }
        // RESULT_OK is set on every exit path here, including the back key.
        setResult(RESULT_OK, result)
        finish()
    }
}
