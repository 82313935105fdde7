/*
 * Activity for searching poems: the query goes to PoetryViewModel, the results fill a
 * RecyclerView, and tapping a row opens that poem in a bottom sheet. A search runs as search() →
 * model.search → repoResult observer → adapter.submitList. A row tap runs as PoetryViewHolder
 * click → getPoetry → model.get → poetry observer → displayPoetry. Each request shows
 * loadingDialog first, and each of the three LiveData observers dismisses it. textWatch is added
 * in onCreate and removed in onDestroy, and it keeps the search button's enabled state in step
 * with the text.
 */
package net.evnotec.tools.misc

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityPoetryBinding
import net.evnotec.tools.network.PagingResult
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.Poetry

class PoetryActivity : DisplayHomeAsUpActivity() {

  lateinit var binding: ActivityPoetryBinding
  lateinit var model: PoetryViewModel

  val loadingDialog = LoadingDialog()
  /**
   * The adapter hands a poem id, not a list position, back to getPoetry.
   */
  val adapter = PoetryAdapter { getPoetry(it) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityPoetryBinding.inflate(layoutInflater)
    setContentView(binding.root)

    model = ViewModelProvider(this).get(PoetryViewModel::class.java)

    // Every request shows loadingDialog, so each observer dismisses it, whether the answer is an
    // error, a result page or a single poem.
    model.error.observe(this, { error ->
      loadingDialog.dismissDialog()
      ToastUtils.showShortToast(applicationContext, error)
    })

    model.repoResult.observe(this, { result ->
      loadingDialog.dismissDialog()
      // Success shows the count and the list. Error hides the list but still shows the count line.
      // Any other PagingResult only closes the dialog.
      when (result) {
        is PagingResult.Success -> {
          updateResult(false)
          adapter.submitList(result.data as List<Poetry>)
        }
        else -> {
          val error = result as Any?
          if (error is PagingResult.Error) {
            error.error.printStackTrace()
            updateResult(true)
          }
        }
      }
    })

    model.poetry.observe(this, { poetry ->
      loadingDialog.dismissDialog()
      displayPoetry(poetry)
    })

    binding.editText.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        search()
      }
      // Returning false leaves the editor action unconsumed, so the default IME handling still
      // runs after search().
      false
    }

    binding.editText.addTextChangedListener(textWatch)
    binding.buttonSearch.setOnClickListener {
      search()
    }

    binding.backToTop.setOnClickListener {
      binding.list.scrollToPosition(0)
    }
    binding.backToTop.bindRecyclerView(binding.list, 20)
    binding.editText.requestFocus()
    binding.list.adapter = adapter
    binding.list.setupScrollListener(model)
  }

  fun getPoetry(id: Int) {
    model.get(id)
    loadingDialog.create(this).show()
  }

  fun displayPoetry(poetry: Poetry) {
    // A poem with empty content opens no sheet, but the observer has already dismissed the loading
    // dialog.
    if (TextUtils.isEmpty(poetry.content)) {
      return
    }
    val dialog = BottomSheetDialog(this)
    dialog.setTitle(poetry.title)
    dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    // Reuses another dialog's layout and hides its photo view so only the text list shows.
    val contentView = layoutInflater.inflate(R.layout.dialog_goods_detect_result, null)
    contentView.findViewById<ImageView>(R.id.photo).visibility = View.GONE
    val items = mutableListOf<String>().apply {
      add(poetry.title)
      add("作者：${poetry.poet}")
      // Sentences split on the Chinese full stop. For content "A。B。" the split gives ["A","B",""],
      // and the blank entry is dropped, so two rows follow the title and author rows.
      addAll(poetry.content.split("。").filter { it.isNotBlank() })
    }
    contentView.findViewById<ListView>(R.id.results).adapter = ArrayAdapter(
      this,
      android.R.layout.simple_list_item_1, android.R.id.text1, items
    )
    contentView.findViewById<View>(R.id.close).setOnClickListener {
      dialog.dismiss()
    }
    dialog.setContentView(contentView)
    dialog.show()
  }

  fun search(): Boolean {
    // The count line is hidden on every attempt and comes back only through updateResult.
    binding.searchResult.visibility = View.GONE
    val text = binding.editText.editableText.toString()
    // Whitespace-only input sends no request and shows no dialog. Otherwise the untrimmed text is
    // sent.
    if (TextUtils.isEmpty(text.trim())) {
      return false
    }
    model.search(text)
    loadingDialog.create(this).show()
    return true
  }

  fun updateResult(error: Boolean) {
    binding.searchResult.visibility = View.VISIBLE
    // On error the list is hidden, yet the count text is still rewritten from
    // model.totalSearchCount().
    if (error) binding.list.visibility = View.GONE else binding.list.visibility = View.VISIBLE
    binding.searchResult.text = "共搜索到${model.totalSearchCount()}条结果"
  }

  override fun onDestroy() {
    super.onDestroy()
    // Removes the watcher added in onCreate.
    binding.editText.removeTextChangedListener(textWatch)
  }

  class PoetryViewHolder(view: View, val clickListener: (Int) -> Unit) :
    RecyclerView.ViewHolder(view) {
    fun bind(poetry: Poetry) {
      itemView.findViewById<TextView>(R.id.title).text = poetry.title
      itemView.findViewById<TextView>(R.id.poet).text = "作者:${poetry.poet}"
      itemView.setOnClickListener {
        clickListener(poetry.id)
      }
    }
  }

  class PoetryAdapter(val clickListener: (Int) -> Unit) :
    ListAdapter<Poetry, PoetryViewHolder>(REPO_COMPARATOR) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
      PoetryViewHolder(
        LayoutInflater.from(parent.context)
          .inflate(R.layout.item_poetry, parent, false), clickListener
      )

    override fun onBindViewHolder(holder: PoetryViewHolder, position: Int) {
      val poetry = getItem(position)
      holder.bind(poetry)
    }
  }


  /**
   * This is built when the activity is constructed. It reads binding only inside callbacks, which
   * fire after onCreate has set binding.
   */
  val textWatch = object : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
      // Any non-empty text enables the button, including spaces only, which search() then rejects.
      binding.buttonSearch.isEnabled = !TextUtils.isEmpty(s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

  }

  companion object {
    val REPO_COMPARATOR = object : DiffUtil.ItemCallback<Poetry>() {
      override fun areItemsTheSame(oldItem: Poetry, newItem: Poetry): Boolean =
        oldItem.id == newItem.id

      // Contents are also compared by id, so a poem returned again with the same id but changed
      // fields is not rebound.
      override fun areContentsTheSame(oldItem: Poetry, newItem: Poetry): Boolean =
        oldItem.id == newItem.id
    }
  }

}
