/*
 * Shows a paged list of topics under one tag that arrives in the launching intent, with a
 * collapsing header showing the tag's icon, name, description and topic count. onCreate reads the
 * tag and closes the activity if it is absent. It then wires the toolbar, collects the view
 * model's paging stream into the adapter, and lets setupTag fill and colour the header. Finally it
 * asks the view model to load the tag's topics by name.
 */
package net.evnotec.tools.forum.evnotec

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityTagTopicBinding
import net.evnotec.tools.dpToPx
import net.evnotec.tools.getBestSwatch
import net.evnotec.tools.utils.StatusBarUtils
import net.evnotec.tools.view.NetworkLoadStateAdapter
import net.evnotec.tools.vo.forum.Tag

/**
 * 某个标签下的话题
 */
@AndroidEntryPoint
class TagTopicActivity : Hilt_TagTopicActivity() {

    val binding by lazy { ActivityTagTopicBinding.inflate(layoutInflater) }
    val model: TagTopicViewModel by viewModels()
    /**
     * The adapter shares this activity's Glide request manager, so image loads follow the activity
     * lifecycle.
     */
    val adapter by lazy { TopicAdapter(Glide.with(this)) }

    companion object {
        /**
         * 当没有icon时默认的颜色
         */
        @JvmField
        val DEFAULT_RGB = Color.rgb(16, 208, 128)

        /**
         * The "_tag" key must match the one onCreate reads, so callers should build the intent
         * here.
         */
        fun intentFor(context: Context, tag: Tag) =
            Intent(context, TagTopicActivity::class.java).apply {
                putExtra("_tag", tag)
            }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.tag_topic_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.publish) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Without a tag there is nothing to show, so the activity closes before any view is wired.
        val tag = intent.getParcelableExtra<Tag>("_tag")
        if (tag == null) {
            finish()
            return
        }
        setSupportActionBar(binding.toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolBar.setNavigationOnClickListener {
            finish()
        }
        binding.appBar.addOnOffsetChangedListener { _: AppBarLayout, verticalOffset: Int ->
            if (verticalOffset <= -(binding.header.height / 2)) {
                binding.header.title = tag.name
            } else {
                binding.header.title = ""
            }
        }
        // collectLatest drops an unfinished submission when a newer PagingData arrives, for
        // example after the tag name changes.
        lifecycleScope.launch {
            model.topics.collectLatest {
                adapter.submitData(it)
            }
        }
        // Loading and error rows above and below the list follow the same adapter's load state.
        binding.tagTopicList.adapter = adapter.withLoadStateHeaderAndFooter(
            header = NetworkLoadStateAdapter(adapter),
            footer = NetworkLoadStateAdapter(adapter)
        )
        setupTag(tag)
        title = tag.name
        // The view model ignores a name it already holds, so a recreated activity reuses the
        // cached pages instead of refetching.
        model.showTagTopics(tag.name)
    }

    fun setupTag(tag: Tag) {
        if (tag.icon != null) {
            // The icon is loaded as a Bitmap so Palette can sample it. The corner radius is 5dp
            // converted to pixels.
            Glide.with(this).asBitmap().load(tag.icon)
                .optionalTransform(RoundedCorners(dpToPx(this, 5)))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        binding.tagIcon.setImageBitmap(resource)
                        // Palette runs asynchronously, so the app bar, scrim and status bar are
                        // recoloured only when its callback fires.
                        Palette.from(resource).generate { palette ->
                            palette?.let {
                                // When no swatch is found, no colour is set at all, and
                                // DEFAULT_RGB is not used as a fallback.
                                it.getBestSwatch()?.let { swatch ->
                                    binding.appBar.setBackgroundColor(swatch.rgb)
                                    binding.header.setContentScrimColor(swatch.rgb)
                                    StatusBarUtils.setColor(this@TagTopicActivity, swatch.rgb, 0)
                                }
                            }
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } else {
            // Without an icon, the fixed default colour is applied at once to all three surfaces.
            binding.appBar.setBackgroundColor(DEFAULT_RGB)
            binding.header.setContentScrimColor(DEFAULT_RGB)
            StatusBarUtils.setColor(this, DEFAULT_RGB, 0)
        }
        tag.name
        binding.tagDescription.text = tag.description
        binding.tagName.text = "# ${tag.name}"
        binding.topicCount.text = "共${tag.topicCount}个话题"
        // A null description becomes empty. Name "Battery", no description and 3 topics give
        // "Battery,,共3个话题".
        binding.layoutDescription.contentDescription =
            "${tag.name},${tag.description ?: ""},共${tag.topicCount}个话题"
        binding.tagDescription.visibility =
            if (tag.description.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
