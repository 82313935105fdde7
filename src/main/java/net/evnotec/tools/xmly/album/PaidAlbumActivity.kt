/*
 * Shows a paged list of albums, lets the user filter it by tag through a popup, and keeps a
 * loading dialog up while requests run. onCreate registers observers on the view model's LiveData,
 * and each one dismisses the dialog before updating the screen. It then starts the first album
 * load and attaches the scroll listener for further pages. Choosing a tag reloads the list from
 * the top and relabels the tag selector.
 */
package net.evnotec.tools.xmly.album

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.ximalaya.ting.android.opensdk.model.tag.Tag
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.databinding.ActivityXmlyCategoryContentBinding
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.xmly.TagSelectPopupWindow

class PaidAlbumActivity : DisplayHomeAsUpActivity() {
    private val binding by lazy { ActivityXmlyCategoryContentBinding.inflate(layoutInflater) }
    private val model: PaidAlbumViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    /**
     * A single dialog instance serves every request, and each observer dismisses it, so whichever
     * result arrives first closes it.
     */
    private val loadingDialog = LoadingDialog()
    private val adapter by lazy { AlbumAdapter(Glide.with(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        model.message.observe(this) {
            loadingDialog.dismissDialog()
            alertMessage(this, it)
        }
        model.error.observe(this) {
            loadingDialog.dismissDialog()
        }
        model.reposResult.observe(this) { albums ->
            loadingDialog.dismissDialog()
            adapter.submitList(albums)
            // Each page is posted as a new copy of the growing list, so the list diff sees the new
            // albums; the full redraw also rebinds the rows already shown.
            adapter.notifyDataSetChanged()
        }
        // Every new tag list, not only the first, opens the popup.
        model.tags.observe(this) {
            loadingDialog.dismissDialog()
            showTagsPopup(it)
        }
        binding.albumList.adapter = adapter
        binding.subCategorySelect.setOnClickListener {
            // Reuses tags already loaded; for null or an empty list it shows the dialog and
            // requests them, and the tags observer then opens the popup.
            model.tags.value.let {
                if (it?.isNotEmpty() == true) {
                    showTagsPopup(it)
                } else {
                    loadingDialog.create(this).show()
                    model.loadTags()
                }
            }
        }
        // The order selector in this shared layout is not used on this screen.
        binding.orderList.visibility = View.GONE

        loadingDialog.create(this).show()
        model.getAlbumList()
        binding.albumList.setupScrollListener(model)
    }


    private fun showTagsPopup(list: List<Tag>) {
        // Names are copied by position, so the popup's index idx maps straight back to list[idx].
        val tags = Array(list.size) { list[it].tagName }
        TagSelectPopupWindow(this, binding.root.width, binding.root.height, tags) { idx ->
            val tag = list[idx]
            // the first entry stands for all tags
            if (idx == 0) {
                model.getAlbumList(tagName = null)
            } else
                model.getAlbumList(tagName = tag.tagName)
            // Returns to the first row, since the list is reloaded from its start.
            binding.albumList.scrollToPosition(0)
            binding.subCategorySelect.text = list[idx].tagName
            binding.subCategorySelect.contentDescription = list[idx].tagName + ",点击切换"
        }.show(binding.root)
    }


}
