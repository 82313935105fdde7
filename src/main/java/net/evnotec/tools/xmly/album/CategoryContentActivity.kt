/*
 * Shows a scrolling list of albums for one category, with a row of sort buttons, a tag picker and
 * a category switcher. The first load uses the extras written by intentFor, and each later choice
 * calls model.getAlbumList again with the value that changed. Results come back through the view
 * model's LiveData, and every observer closes the loading dialog that was opened before the
 * request. Tags and categories are fetched only on first use, then kept in the model's LiveData so
 * later taps reuse them.
 */
package net.evnotec.tools.xmly.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.ximalaya.ting.android.opensdk.model.category.Category
import com.ximalaya.ting.android.opensdk.model.tag.Tag
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityXmlyCategoryContentBinding
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.SingleButtonAdapter
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.xmly.CategoryPopupWindow
import net.evnotec.tools.xmly.TagSelectPopupWindow

class CategoryContentActivity : DisplayHomeAsUpActivity() {

    /**
     * NewInstanceFactory builds the view model through a no-argument constructor, and viewModels
     * keeps the same instance across configuration changes.
     */
    private val model: CategoryContentViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

    companion object {
        fun intentFor(
            context: Context,
            categoryId: Long,
            categoryName: String,
            tagName: String? = null
        ): Intent {
            return Intent(context, CategoryContentActivity::class.java).apply {
                // These keys must match the getLongExtra and getStringExtra reads in onCreate.
                putExtra("category_id", categoryId)
                putExtra("category_name", categoryName)
                // A null or empty tag is left out, so onCreate reads null and loads the whole
                // category.
                if (!tagName.isNullOrEmpty()) {
                    putExtra("tag_name", tagName)
                }
            }
        }
    }

    private val binding: ActivityXmlyCategoryContentBinding by lazy {
        ActivityXmlyCategoryContentBinding.inflate(layoutInflater)
    }

    private val albumAdapter: AlbumAdapter by lazy {
        AlbumAdapter(Glide.with(this))
    }

    private val loadingDialog = LoadingDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initDimension()
        // The observers are registered before the first request starts.
        model.reposResult.observe(this) {
            loadingDialog.dismissDialog()
            albumAdapter.submitList(it)
            // Each page comes as a new copy of the list, which the list diff applies; the full
            // refresh also redraws the rows already shown.
            albumAdapter.notifyDataSetChanged()
        }
        // An error only closes the dialog; no message is shown here.
        model.error.observe(this) {
            loadingDialog.dismissDialog()
        }
        model.message.observe(this) {
            loadingDialog.dismissDialog()
            alertMessage(this, it)
        }
        // A category switch sets tags to an empty list, which fires this observer; the empty check
        // closes the dialog without opening the picker.
        model.tags.observe(this) {
            loadingDialog.dismissDialog()
            if (!it.isNullOrEmpty()) {
                showTagSelectDialog(it)
            }
        }
        model.categories.observe(this) {
            loadingDialog.dismissDialog()
            showSortPupWindow(it)
        }
        binding.subCategorySelect.setOnClickListener {
            // An empty or missing list means the tags still need loading; the tags observer opens
            // the picker once they arrive.
            val tags = model.tags.value
            if (tags.isNullOrEmpty()) {
                loadingDialog.create(this).show()
                model.loadTags()
            } else {
                showTagSelectDialog(tags)
            }
        }
        binding.albumList.adapter = albumAdapter
        loadingDialog.create(this).show()
        // If the extra is missing, the category id defaults to 0.
        model.getAlbumList(
            intent.getLongExtra("category_id", 0),
            intent.getStringExtra("tag_name")
        )
        title = intent.getStringExtra("category_name")
        binding.albumList.setupScrollListener(model)
    }

    private fun initDimension() {
        // The index of each label becomes the sort value, so index 0 sends 1 and index 2 sends 3.
        val dimens = arrayListOf("综合排序", "最近更新", "最多播放")
        val orderAdapter = SingleButtonAdapter(
            dimens,
            R.layout.item_single_choice,
            0,
            { itemView, name ->
                itemView.findViewById<TextView>(R.id.radio_item).text = name
            }
        ) {
            loadingDialog.create(this).show()
            // Sort dimensions are 1-based
            model.getAlbumList(calcDimension = it + 1)
            // The list is replaced, so it scrolls back to the first row.
            binding.albumList.scrollToPosition(0)
        }
        binding.orderList.adapter = orderAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.xmly_category_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.switch_category) {
            val categories = model.categories.value
            // Uses the same pattern as the tag button: load once, then reuse the cached list.
            if (categories.isNullOrEmpty()) {
                loadingDialog.create(this).show()
                model.loadCategories()
            } else {
                showSortPupWindow(categories)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showTagSelectDialog(tags: List<Tag>) {
        TagSelectPopupWindow(
            this,
            binding.root.width,
            binding.root.height,
            tags.map { it.tagName }.toTypedArray()
        ) {
            // `it` indexes the names array, which is built from tags in the same order.
            val tag = tags[it]
            binding.subCategorySelect.text = tag.tagName
            binding.subCategorySelect.contentDescription = "${tag.tagName},点击切换"
            loadingDialog.create(this).show()
            // The first entry is treated as "all" and sends an empty tag name instead of its own
            // name.
            if (it == 0) {
                model.getAlbumList(tagName = "")
            } else {
                model.getAlbumList(tagName = tag.tagName)
            }
            binding.albumList.scrollToPosition(0)
        }.show(binding.root)
    }

    private fun showSortPupWindow(categories: List<Category>) {
        // Choosing a category clears the cached tags so the next tag tap reloads them, resets the
        // label, and loads with no tag.
        CategoryPopupWindow(
            this,
            binding.root.width,
            binding.root.height,
            categories,
            clickedListener = {
            title = it.categoryName
            model.tags.value = emptyList()
            binding.subCategorySelect.text = "全部"
            binding.subCategorySelect.contentDescription = "全部,点击切换"
            loadingDialog.create(this).show()
            model.getAlbumList(it.id, null)
        }).show(binding.root)
    }
}
