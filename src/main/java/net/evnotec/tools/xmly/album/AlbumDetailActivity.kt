/*
 * Shows the detail screen for one Ximalaya album passed in the "album" intent extra. The cover
 * background is drawn right away from that extra. The full album and the subscription state are
 * then requested from AlbumDetailViewModel, and its LiveData drive bind, updateSubscribeState and
 * alertMessage. bind fills the header texts and counters, then rebuilds a two-tab pager of a track
 * list and an introduction page. The introduction page is coloured from whatever swatch holds when
 * bind runs, falling back to theme colours when it is null.
 */
package net.evnotec.tools.xmly.album

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager
import net.evnotec.tools.DefaultStatusActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityAlbumDetailBinding
import net.evnotec.tools.getColorCompat
import net.evnotec.tools.news.ContentAdapter
import net.evnotec.tools.trimText
import net.evnotec.tools.utils.NumberUtils
import app.util2.ScreenUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.vo.xmly.XmlyAlbum
import net.evnotec.tools.xmly.AnnouncerActivity
import net.evnotec.tools.xmly.XimalayaRequest
import net.evnotec.tools.xmly.user.XmlyAuthActivity

/**
 * 喜马拉雅专辑详情界面
 */
class AlbumDetailActivity : DefaultStatusActivity() {

    /**
     * Inflated lazily on first access; onCreate reads it in setContentView before any other use,
     * so every later binding access sees the attached views.
     */
    val binding by lazy { ActivityAlbumDetailBinding.inflate(layoutInflater) }
    /**
     * The view model is scoped to this activity and created through the factory that
     * AlbumDetailActivityModelClosure2 supplies.
     */
    val model by viewModels<AlbumDetailViewModel>(factoryProducer = AlbumDetailActivityModelClosure2)
    /**
     * Null until something assigns it; bindTabs hands the current value to the pager, so tabs
     * built while it is null get the default colours.
     */
    var swatch: Palette.Swatch? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Without the extra the screen closes at once, and the return keeps the rest of onCreate
        // from running with a null album.
        val album = intent.getParcelableExtra<XmlyAlbum>("album")
        if (album == null) {
            finish()
            return
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // The offset is 0 when expanded and grows negative while collapsing. With a 400px header,
        // -200 or lower shows the title and -199 clears it.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            // Vertical offset == 0 indicates appBar is fully expanded.
            if (verticalOffset <= -binding.header.height / 2) { // half collapsed
                binding.headerContainer.title = album.albumTitle
            } else {
                binding.headerContainer.title = ""
            }
        })

        binding.buttonSubscribe.setOnClickListener {
            // Toggling needs a Ximalaya login; otherwise the auth screen opens and the
            // subscription state is left unchanged.
            if (AccessTokenManager.getInstanse().hasLogin()) {
                model.switchSubscribe()
            } else {
                startActivity(Intent(this, XmlyAuthActivity::class.java))
            }
        }

        // Observers are registered before the requests at the end of onCreate, so their results
        // reach bind, the dialog and the button.
        model.album.observe(this) { bind(it) }
        model.message.observe(this) { alertMessage(it) }
        model.isSubscribed.observe(this) { updateSubscribeState(it) }

        title = album.albumTitle

        XimalayaRequest.addAlbumBrowseRecords(album)

        // bind init data
        initBackground(album)

        // The loaded album comes back through model.album, which calls bind and builds the tabs.
        model.getAlbum(album.id, album.isPaid)
        model.getSubscribeState(album.id)
    }

    /**
     * Any message from the model ends the screen: OK dismisses and finishes, and the dialog cannot
     * be cancelled another way.
     */
    fun alertMessage(message: String) {
        val dialog = AppleThemeDialog(this)
            .setDialogTitle(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Each call creates a new adapter and mediator. The title order must match adapter positions 0
     * (tracks) and 1 (introduction).
     */
    fun bindTabs(album: XmlyAlbum) {
        val titles = arrayOf("节目", "简介")
        binding.viewPager.adapter = AlbumDetailPagerAdapter(this, album, swatch)
        TabLayoutMediator(binding.tabs, binding.viewPager, AlbumDetailActivityBindTabsClosure(titles)).attach()
    }

    fun bind(album: XmlyAlbum) {
        var albumTitle = album.albumTitle ?: ""
        // Drops a trailing full-width parenthesised part, e.g. "名称（完结）" becomes "名称". An index of
        // 0 is not cut, so a title starting with "（" stays whole.
        var index = albumTitle.lastIndexOf("（")
        if (index > 0) {
            albumTitle = albumTitle.substring(0, index)
        }
        binding.albumTitle.text = albumTitle

        binding.announcer.text = "主播：${album.announcer.nickname}"
        binding.announcer.setOnClickListener {
            startActivity(AnnouncerActivity.intentFor(this, album.announcer))
        }
        // Tags take priority and are not de-duplicated. Only the meta fallback drops repeats
        // through set.add.
        var meta = album.albumTags?.split(",")?.filter { it.isNotEmpty() }
            ?: emptyList()
        if (meta.isEmpty()) {
            val set = HashSet<String>()
            meta = album.meta?.split(",")?.filter { it.isNotEmpty() && set.add(it) }
                ?: emptyList()
        }
        val metaBuilder = StringBuilder()
        meta.forEach {
            metaBuilder.append(it)
            // A full-width space separates entries, and a trailing one is kept after the last.
            metaBuilder.append("　")
        }
        binding.tags.text = metaBuilder.toString()
        // An empty tag line is hidden from accessibility services.
        if (metaBuilder.isEmpty()) {
            binding.tags.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        val shortIntro = HtmlCompat.fromHtml(album.shortRichIntro, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.shortIntro.text = shortIntro.toString().trimText()

        // The text is "<score>\n评分". The spans run over [start, end), which covers only the score
        // digits, so the label keeps its normal style.
        val builder = SpannableStringBuilder("${album.qualityScore}\n评分")
        var start = 0
        var end = 0
        val setSpan = {
            builder.setSpan(
                ForegroundColorSpan(getColorCompat(R.color.white)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                RelativeSizeSpan(1.2f), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // With no score, the score view is removed from layout and the empty view is made
        // invisible, so that view still takes up space.
        if (album.qualityScore == null || album.qualityScore!!.isEmpty()) {
            binding.score.visibility = View.GONE
            binding.empty.visibility = View.INVISIBLE
        } else {
            end = album.qualityScore!!.length
            setSpan()
            binding.score.text = builder
        }

        // The builder is reused. clear drops its text and spans, and start stays 0 for each
        // counter.
        builder.clear()
        var text = NumberUtils.formatNumber(album.playCount)
        builder.append("$text\n播放量")
        // Above 10000 the last character of the formatted text is left out of the span. For a
        // five-character result, the first four are enlarged and white. At exactly 10000 the whole
        // text is spanned.
        end = if (album.playCount > 10000) text.length - 1 else text.length
        setSpan()
        binding.playCount.text = builder

        builder.clear()
        text = NumberUtils.formatNumber(album.subscribeCount)
        builder.append("$text\n订阅量")
        end = if (album.subscribeCount > 10000) text.length - 1 else text.length
        setSpan()
        binding.subscribe.text = builder

        bindTabs(album)
    }

    /**
     * Corners are rounded by 10dp as an optional transform, and the bitmap goes to a target built
     * around this activity.
     */
    fun initBackground(album: XmlyAlbum) {
        Glide.with(this).asBitmap().load(album.coverUrlLarge)
            .optionalTransform(RoundedCorners(ScreenUtils.dpToPx(this, 10)))
            .into(AlbumDetailActivityInitBackgroundClosure(this))
    }

    /**
     * In the subscribed state the button gets a translucent grey background with white text and
     * icon. In the unsubscribed state it gets a white background with bottom_nav_background text
     * and icon.
     */
    fun updateSubscribeState(state: Boolean) {
        if (state) {
            binding.buttonSubscribe.setText(R.string.subscribed)
            val icon = ContextCompat.getDrawable(binding.buttonSubscribe.context, R.drawable.ic_subscribed)
            // setCompoundDrawables uses the drawable's bounds as given, so bounds are set to its
            // minimum size first.
            icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
            binding.buttonSubscribe.backgroundTintList =
                ColorStateList.valueOf(0x30cccccc)
            val white = getColorCompat(R.color.white)
            binding.buttonSubscribe.setTextColor(white)
            // compoundDrawableTintList exists only from API 23. Below that, the icon keeps its own
            // colour.
            if (Build.VERSION.SDK_INT >= 23) {
                binding.buttonSubscribe.compoundDrawableTintList =
                    ColorStateList.valueOf(white)
            }
            binding.buttonSubscribe.setCompoundDrawables(icon, null, null, null)
        } else {
            binding.buttonSubscribe.setText(R.string.subscribe)
            val drawable = ContextCompat.getDrawable(binding.buttonSubscribe.context, R.drawable.ic_subscribe)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.buttonSubscribe.backgroundTintList =
                ColorStateList.valueOf(getColorCompat(R.color.white))
            val color = getColorCompat(R.color.bottom_nav_background)
            if (Build.VERSION.SDK_INT >= 23) {
                binding.buttonSubscribe.compoundDrawableTintList =
                    ColorStateList.valueOf(color)
            }
            binding.buttonSubscribe.setTextColor(color)
            binding.buttonSubscribe.setCompoundDrawables(drawable, null, null, null)
        }
    }

    /**
     * The album and swatch are captured at construction, so a later change to the activity's
     * swatch field does not reach an existing adapter.
     */
    class AlbumDetailPagerAdapter(
        fm: FragmentActivity,
        private val album: XmlyAlbum,
        private val swatch: Palette.Swatch?
    ) : FragmentStateAdapter(fm) {

        override fun getItemCount() = 2

        /**
         * Only positions 0 and 1 are valid. Any other position throws, matching getItemCount.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> TrackListFragment.create(album.id)
            // The swatch colours are null when no swatch exists, and the fragment then picks theme
            // colours.
            1 -> createIntroductionFragment(
                album.shortRichIntro,
                swatch?.bodyTextColor,
                swatch?.rgb
            )
            else -> throw IndexOutOfBoundsException("total count is $itemCount,position is $position")
        }
    }

    class IntroductionFragment : Fragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.fragment_post_content, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Without a text argument, nothing is bound and the inflated layout stays empty.
            val text = arguments?.getString("text") ?: return
            // colors may be stored as null when no palette swatch was available
            val textColor = arguments?.get("text_color") as? Int
                ?: requireContext().getColorCompat(R.color.textColorOnSurface)
            val bgColor = arguments?.get("bg_color") as? Int
                ?: requireContext().getColorCompat(R.color.colorSurface)
            view.setBackgroundColor(bgColor)

            // Compact mode separates block elements with newlines, and the split turns them into
            // paragraphs.
            val spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
            val contentList = view.findViewById<RecyclerView>(R.id.content_list)
            val set = HashSet<String>()
            // Blank lines, the literal string "null" and repeated paragraphs are dropped, because
            // set.add returns false for a repeat. A placeholder is used if nothing remains.
            val paragraphs = spanned.split("\n").filter {
                it.trim().isNotEmpty() && it != "null" && set.add(it)
            }.toMutableList()
            if (paragraphs.isEmpty()) paragraphs.add("暂无介绍")
            // The resolved text and background colours are passed to the row adapter through the
            // closure.
            contentList.adapter = ContentAdapter(
                paragraphs,
                AlbumDetailActivityIntroductionFragmentOnViewCreatedAdapterClosure(textColor, bgColor)
            )
        }
    }

    companion object {
        fun intentFor(context: Context, album: XmlyAlbum): Intent {
            return Intent(context, AlbumDetailActivity::class.java).apply {
                // The key must match the one read in onCreate; otherwise the screen finishes
                // immediately.
                putExtra("album", album)
            }
        }

        fun createIntroductionFragment(
            text: String,
            textColor: Int?,
            bgColor: Int?
        ): IntroductionFragment = IntroductionFragment().apply {
            // Null colours are stored as null values, which is why onViewCreated reads them with
            // get and a safe cast instead of getInt.
            arguments = bundleOf("text" to text, "text_color" to textColor, "bg_color" to bgColor)
        }
    }
}
