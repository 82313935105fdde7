/*
 * Shows operations for one forum post, passed in the "post" argument. onViewCreated gets the
 * ThreadDetailViewModel shared through the hosting activity, then bind converts the post's HTML
 * message. preparePostOperate then builds a list menu with playback items for each audio source
 * and open items for each link. Item listeners act through the view model or openUrl when clicked.
 */
package net.evnotec.tools.forum.zd

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import java.util.regex.Pattern
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentPostOperateBinding
import net.evnotec.tools.forum.ForumDataSource
import net.evnotec.tools.forum.InjectorUtils
import net.evnotec.tools.forum.ThreadDetailViewModel
import net.evnotec.tools.forum.ThreadDetailsActivity
import net.evnotec.tools.openUrl
import net.evnotec.tools.utils.findUrls
import net.evnotec.tools.vo.ListMenuItem
import net.evnotec.tools.vo.zd.ForumPost

class PostOperateFragment : Fragment() {

    private lateinit var model: ThreadDetailViewModel
    private var _binding: FragmentPostOperateBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Lazy, so requireContext and requireActivity run only on first use, after the fragment is
     * attached. The cast means the fragment must be hosted by a ThreadDetailsActivity.
     */
    private val dataSource: ForumDataSource by lazy {
        InjectorUtils.provideDataSource(
            requireContext(),
            (requireActivity() as ThreadDetailsActivity).forumId
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPostOperateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity, so every request for this class from the same activity returns
        // one instance. The factory is used only when that instance is first created.
        model = ViewModelProvider(
            requireActivity(),
            ThreadDetailViewModel.Factory(dataSource)
        )[ThreadDetailViewModel::class.java]
        // Without a "post" argument, nothing is bound.
        arguments?.getParcelable<ForumPost>("post")?.let {
            bind(it)
        }
    }

    /**
     * 准备菜单
     *
     * @param message msg
     */
    private fun preparePostOperate(post: ForumPost, message: CharSequence): ListMenuItem {
        val builder = ListMenuItem.Builder()
        builder.setTitle(getString(R.string.title_pref_category_normal_settings))
        // 查找音频
        val pattern =
            Pattern.compile("<audio.*src=\".*\".*>")
        // Spaces are removed first, so `<audio src = "a.mp3">` becomes `<audiosrc="a.mp3">` and
        // still matches the pattern. A null message becomes an empty string and yields no audio.
        val matcher = pattern.matcher(post.message?.replace(" ", "") ?: "")
        val audio: MutableList<String> = ArrayList()
        while (matcher.find()) {
            val group = matcher.group()
            // Take the text after "src=" and split it on quotes; index 1 is the quoted value. For
            // example, `"a.mp3">` splits into "", "a.mp3", ">", which gives a.mp3.
            audio.add(group.split("src=")[1].split("\"")[1])
        }
        // One source gets a single generic label. Several sources get labels numbered from 1.
        if (audio.size == 1) {
            builder.addItem(
                ListMenuItem.Builder(
                    0,
                    "播放本楼层音频"
                )
                    .setOnMenuItemClickedListener(object :
                        ListMenuItem.OnMenuItemClickedListener {
                        override fun onClicked(index: Int) {
                            model.playMedia(audio[0])
                        }
                    })
                    .build()
            )
        } else if (audio.size > 1) {
            for ((index, a) in audio.withIndex()) {
                builder.addItem(
                    ListMenuItem.Builder(
                        0,
                        "本楼音频${index + 1}"
                    )
                        .setOnMenuItemClickedListener(object :
                            ListMenuItem.OnMenuItemClickedListener {
                            // The clicked index is ignored; each listener plays the source it
                            // captured.
                            override fun onClicked(index: Int) {
                                model.playMedia(a)
                            }
                        })
                        .build()
                )
            }
        }

        // 查找网页链接
        val ssb = SpannableStringBuilder(message)
        // fromHtml turns anchors into URLSpans. Each span adds its own item, labelled with its
        // anchor text, even when two spans share a URL.
        val spans = ssb.getSpans(0, message.length, URLSpan::class.java)
        val urls: MutableSet<String> = HashSet()
        for (span in spans) {
            val start = ssb.getSpanStart(span)
            val end = ssb.getSpanEnd(span)
            urls.add(span.url)
            builder.addItem(
                ListMenuItem.Builder(
                    0,
                    "${ssb.subSequence(start, end)} 链接"
                )
                    .setOnMenuItemClickedListener(object : ListMenuItem.OnMenuItemClickedListener {
                        override fun onClicked(index: Int) {
                            openUrl(requireContext(), span.url)
                        }
                    })
                    .build()
            )
        }
        // 文本中未被链接 span 覆盖的网址
        val u = findUrls(message).filterNot {
            urls.contains(it)
        }
        for (url in u) {
            builder.addItem(
                ListMenuItem.Builder(
                    0,
                    "${url} 链接"
                )
                    .setOnMenuItemClickedListener(object : ListMenuItem.OnMenuItemClickedListener {
                        override fun onClicked(index: Int) {
                            openUrl(requireContext(), url)
                        }
                    })
                    .build()
            )
        }
        return builder.build()
    }

    private fun bind(post: ForumPost) {
        // Legacy mode is used to convert the HTML. A null message renders as empty text.
        val spannedMsg =
            HtmlCompat.fromHtml(post.message ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        preparePostOperate(post, spannedMsg)
        binding.reply.setOnClickListener {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference once the view is destroyed, so the fragment does not keep the
        // old hierarchy while it outlives its view.
        _binding = null

    }
}
