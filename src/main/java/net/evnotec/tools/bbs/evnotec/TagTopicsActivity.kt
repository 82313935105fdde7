/*
 * Shows the topics filed under one forum tag that arrives in the launching intent. onCreate reads
 * the tag, fills the collapsing header with its name, description and topic count, and connects
 * the list to paged data from TagTopicsViewModel, which it then asks for that tag's name. The tag
 * icon is loaded as a bitmap, and a palette drawn from it recolours the header, toolbar, text and
 * status bar. If there is no tag, the screen closes before any view is wired.
 */
package net.evnotec.tools.bbs.evnotec

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.bbs.TopicAdapter
import net.evnotec.tools.databinding.ActivityTagTopicsBinding
import net.evnotec.tools.network.bean.forum.Tag
import o3.AdapterWrapper
import app.ui.StatusBarHelper
import app.util2.ScreenUtils.dp2px
import util.pickDarkSwatch
import resources.ColorIds
import resources.EventLogger
import resources.StringIds

@AndroidEntryPoint
class TagTopicsActivity : Hilt_TagTopicsActivity() {
    /**
     * Lazy, so setContentView and every listener and loader work on the same inflated binding.
     */
    val binding: ActivityTagTopicsBinding by lazy { ActivityTagTopicsBinding.inflate(layoutInflater) }

    private val viewModel: TagTopicsViewModel by viewModels()

    /**
     * Created on first use when onCreate wraps it for the list; the paging collector submits data
     * to this same instance.
     */
    private val adapter: TopicAdapter by lazy {
        TopicAdapter(this, "evnotec", Glide.with(this))
    }

    companion object {
        private const val _TAG = "_tag"

        /**
         * The tag travels as a Parcelable extra under _TAG; onCreate reads it back with the same
         * key and finishes when it is absent.
         */
        fun createIntent(context: Context, tag: Tag): Intent {
            val intent = Intent(context, TagTopicsActivity::class.java)
            intent.putExtra(_TAG, tag)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val color = getColor(ColorIds.statusBarBackground)
        StatusBarHelper.setStatusBarColor(this, color, 0)
        // API 33 added the typed getParcelableExtra overload; older releases need the deprecated
        // untyped call.
        val tag = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(_TAG, Tag::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Tag>(_TAG)
        }

        // A missing extra leaves nothing to show, so the activity ends before any listener, icon
        // load or query starts.
        if (tag == null) {
            finish()
            return
        }

        binding.backIcon.setOnClickListener { finish() }
        binding.backButton.setOnClickListener {
            startActivity(PublishEvnotecTopicActivity.createIntent(this, tagName = tag.name))
            EventLogger.logEvent(applicationContext, "发布带标签话题")
        }
        binding.appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            // Show the collapsed title once the header has mostly scrolled away
            val show = verticalOffset <= -(binding.headerLayout.height * 0.63).toInt()
            // With a 400 px header the cut-off is -(400 × 0.63) = -252, so the title shows at
            // offsets of -252 and below and hides again above that.
            binding.titleText.visibility = if (show) View.VISIBLE else View.GONE
        }
        binding.tagSummaryText.text = tag.description
        binding.tagNameText.text = tag.name
        val topicCountString = getString(StringIds.topicCount, tag.topicCount)
        binding.topicCountText.text = topicCountString
        // Both null and empty descriptions hide the view, so no blank line takes up space in the
        // header.
        binding.tagSummaryText.visibility =
            if (tag.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        title = tag.name
        binding.titleText.text = tag.name
        loadTagIcon(tag)
        binding.topicList.adapter = AdapterWrapper.wrap(adapter)
        // collectLatest drops an unfinished submitData when newer PagingData arrives, and
        // collection stops with the lifecycle scope.
        lifecycleScope.launch {
            viewModel.topics.collectLatest { adapter.submitData(it) }
        }
        // After recreation the view model already holds this name, so selectTag returns early and
        // no new query starts.
        viewModel.selectTag(tag.name)
    }

    /**
     * Rounds the corners by 5 dp converted to pixels. The bitmap goes into the header icon first,
     * and then Palette generates swatches asynchronously and its listener applies the colours.
     */
    private fun loadTagIcon(tag: Tag) {
        Glide.with(this)
            .asBitmap()
            .load(tag.icon)
            .optionalTransform(RoundedCorners(dp2px(this, 5)))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    binding.tagIcon.setImageBitmap(resource)
                    Palette.from(resource).generate {
                        // Palette may pass null. If no dark swatch is picked, the views keep the
                        // colours set in onCreate, including the status bar colour.
                        val swatch = if (it != null) pickDarkSwatch(it) else null
                        if (swatch != null) {
                            binding.toolbarLayout.setBackgroundColor(swatch.rgb)
                            binding.headerLayout.setBackgroundColor(swatch.rgb)
                            binding.tagNameText.setTextColor(swatch.titleTextColor)
                            binding.tagSummaryText.setTextColor(swatch.bodyTextColor)
                            binding.topicCountText.setTextColor(swatch.bodyTextColor)
                            StatusBarHelper.setStatusBarColor(
                                this@TagTopicsActivity,
                                swatch.rgb,
                                0
                            )
                        }
                    }
                }

                // Left empty, so the icon view keeps the last bitmap set on it.
                override fun onLoadCleared(placeholder: Drawable?) {
                    // ignore
                }
            })
    }
}
