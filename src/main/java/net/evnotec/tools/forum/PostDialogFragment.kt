/*
 * Shows a full-screen dialog of actions for one forum floor: reply, edit, a site action, and a
 * bottom sheet of further actions. bind parses the floor's HTML message once into a styled
 * CharSequence. That text goes to the bottom sheet for copying and to a two-page ViewPager2. The
 * first page lists the media and link entries built by preparePostOperate, and the second shows
 * the text line by line. Reply and edit results leave through replyCallback, and most menu actions
 * dismiss this dialog afterwards.
 */
package net.evnotec.tools.forum

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayoutMediator
import net.evnotec.tools.HomeActivity
import net.evnotec.tools.R
import net.evnotec.tools.copyToClipboard
import net.evnotec.tools.getColorCompat
import net.evnotec.tools.openUrl
import net.evnotec.tools.databinding.FragmentPostOperateBinding
import net.evnotec.tools.forum.am.AMUserActivity
import net.evnotec.tools.forum.am.AMUserManager
import net.evnotec.tools.forum.zd.ZDUserActivity
import net.evnotec.tools.forum.zd.ZDUserManager
import net.evnotec.tools.news.ContentAdapter
import net.evnotec.tools.utils.ScreenUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.utils.findAudios
import net.evnotec.tools.utils.findUrls
import net.evnotec.tools.utils.findVoiceMessage
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.vo.ListMenuItem
import net.evnotec.tools.vo.zd.ForumPost
import net.evnotec.tools.vo.zd.ForumThread
import net.evnotec.tools.vo.zd.PostingParams

/**
 * 楼层操作：回复、编辑以及其他操作，其他操作包括：
 * 1、复制楼层文本
 * 2、查看 TA 的信息
 * 3、查看全部回帖/只看 TA 的回帖
 * 4、拉黑
 * 本楼层中的语音、音频和链接在资源页中列出，点击对应的条目打开
 * A system-recreated dialog gets an empty floor and an empty callback; its recreated pages are empty.
 */
class PostDialogFragment(
    val post: ForumPost = ForumPost(),
    val thread: ForumThread? = null,
    val showAllFloor: Boolean = false,
    val replyCallback: (params: PostingParams?) -> Unit = {}
) : DialogFragment() {
    // Holds the view binding only between onCreateView and onDestroyView; reading binding outside
    // that window, for example from a late click, throws because of the non-null assertion.
    var _binding: FragmentPostOperateBinding? = null
    val binding get() = _binding!!

    // Builds a bare dialog with no title and a transparent, full-size window so the fragment's
    // layout can cover the screen. DialogFragment later sets the view from onCreateView as
    // content, replacing the placeholder RelativeLayout set here.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val containerView = RelativeLayout(activity)
        containerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(containerView)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPostOperateBinding.inflate(inflater, container, false)
        return binding.root
    }

    // Binds the floor given to the constructor, so a recreated dialog binds the default empty
    // ForumPost.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setTitle(getString(R.string.post_details))
        bind(post)
    }

    // A null message is parsed as an empty string, so every later step works on a non-null
    // CharSequence.
    fun bind(post: ForumPost) {
        val source = HtmlCompat.fromHtml(post.message ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The back button only dismisses; no result is sent through replyCallback.
        binding.back.setOnClickListener {
            dismiss()
        }

        // 回复
        val needLogin = when (InjectorUtils.forumId) {
            "zd" -> ZDUserManager.token == null
            "am" -> !AMUserManager.isCookieValid
            else -> true
        }
        // needLogin is computed once here and captured with the floor by the click closure, so a
        // login made while the dialog stays open is not seen. Any forum id other than "zd" or "am"
        // always counts as needing login.
        binding.reply.setOnClickListener(PostDialogFragmentBindClosure2(this, needLogin, post))


        // The site button is hidden for the "am" forum and wired for every other forum id.
        if (InjectorUtils.forumId == "am") {
            binding.site.visibility = View.GONE
        } else {
            binding.site.visibility = View.VISIBLE
            binding.site.setOnClickListener(PostDialogFragmentBindClosure3(this, post))
        }

        // 编辑，仅当本楼层由当前用户发布时可见
        val isAuthor = when (InjectorUtils.forumId) {
            "zd" -> TextUtils.equals(ZDUserManager.uid, post.uid)
            "am" -> TextUtils.equals(post.username, AMUserManager.getUsername(requireContext()))
            else -> false
        }
        // Authorship is checked by uid for "zd" and by username for "am", and is always false for
        // other forums. No branch hides the button, so a non-author keeps the visibility declared
        // in the layout.
        if (isAuthor) {
            binding.edit.visibility = View.VISIBLE
            binding.edit.setOnClickListener(PostDialogFragmentBindClosure4(this, post, needLogin))
        }
        binding.moreActions.setOnClickListener {
            showMoreActionsDialog(post, source)
        }
        // The resource menu is built once per bind; the same parsed source feeds both the menu's
        // link entries and the content page, and the tabs are attached after the adapter is set.
        val listMenu = preparePostOperate(post, source)
        //设置适配器
        binding.viewPager.adapter = PostPageAdapter(this, listMenu, source)
        //将指示器 与 ViewPager 绑定起来
        TabLayoutMediator(
            binding.tabs,
            binding.viewPager,
            PostDialogFragmentBindClosure6
        ).attach()
    }

    // Builds four actions in a fixed order: copy, view user, switch floor filter, blacklist. The
    // ListView rows are filled from the same item list, so row position i runs item i.
    fun showMoreActionsDialog(post: ForumPost, source: CharSequence) {
        val builder = ListMenuItem.Builder()
        // 复制
        val copyItem = ListMenuItem.Builder().setTitle(getString(R.string.copy_current_floor))
            .setOnMenuItemClickedListener {
                // Copies the styled text, so link spans go to the clipboard along with the plain
                // characters.
                copyToClipboard(requireContext(), source)
                ToastUtils.showShortToast(requireContext(), "已复制到剪切板")
                dismiss()
            }.build()
        // 查看 TA
        val viewUser = ListMenuItem.Builder().setTitle("查看 TA 的信息")
            .setOnMenuItemClickedListener {
                // The user page is chosen by forum id; any other forum falls back to starting
                // HomeActivity.
                when (InjectorUtils.forumId) {
                    "zd" -> {
                        startActivity(ZDUserActivity.intentFor(requireContext(), post.uid))
                    }
                    "am" -> {
                        startActivity(AMUserActivity.intentFor(requireContext(), post.uid))
                    }
                    else -> {
                        startActivity(Intent(requireContext(), HomeActivity::class.java))
                    }
                }
                dismiss()
            }.build()
        // The label shows the opposite of the current state, e.g. with showAllFloor true it offers
        // "只看 TA 的回帖".
        val showAllFloorTitle = if (showAllFloor) "只看 TA 的回帖" else "查看全部回帖"
        val showAllFloorItem = ListMenuItem.Builder().setTitle(showAllFloorTitle)
            .setOnMenuItemClickedListener {
                val activity = requireActivity()
                // The filter switch happens only when the host is ThreadDetailsActivity; the
                // dialog is dismissed in every case.
                if (activity is ThreadDetailsActivity) {
                    activity.updateShowFloorState(post)
                }
                dismiss()
            }.build()
        // 拉黑
        val addToBlackListItem =
            ListMenuItem.Builder().setTitle("拉黑").setOnMenuItemClickedListener {
                // Unlike the other three items, this one does not dismiss; it opens a confirmation
                // dialog first.
                showAddToBlackListDialog(post)
            }
        builder.addItem(copyItem, viewUser, showAllFloorItem, addToBlackListItem.build())
        val listMenu = builder.build()
        val dialog = BottomSheetDialog(requireContext())
        dialog.setTitle(R.string.more_actions)
        val behavior: BottomSheetBehavior<*> = dialog.behavior
        // Opens the sheet fully expanded so all four rows are visible without dragging.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_more_actions, null, false)
        view.findViewById<View>(R.id.cancel).setOnClickListener(PostDialogFragmentShowMoreActionsDialogClosure(dialog))
        val actionList = view.findViewById<ListView>(R.id.list)
        // The cast assumes every entry in items is a ListMenuItem, which holds for the four added
        // above.
        val titles = arrayOfNulls<CharSequence>(listMenu.items.size)
        for (i in titles.indices) {
            titles[i] = (listMenu.items[i] as ListMenuItem).title
        }
        val adapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_list_item_1,
            android.R.id.text1, titles
        )
        actionList.adapter = adapter
        actionList.onItemClickListener = PostDialogFragmentShowMoreActionsDialogClosure2(listMenu, dialog)
        dialog.setContentView(view)
        dialog.show()
    }

    // Asks for confirmation with the floor author's name in the title; the positive closure
    // receives this fragment and the floor, and the negative one takes no state.
    fun showAddToBlackListDialog(post: ForumPost) {
        AppleThemeDialog(requireContext()).setDialogTitle("确定要将 ${post.username} 加入黑名单吗")
            .setMessage1(R.string.message_add_to_black_list)
            .setPositiveButton(android.R.string.ok, PostDialogFragmentShowAddToBlackListDialogClosure(this, post))
            .setNegativeButton(android.R.string.cancel, PostDialogFragmentShowAddToBlackListDialogClosure2)
            .setPositiveButtonTextColor(requireContext().getColorCompat(R.color.colorRed))
            .show()
    }

    // The reply title is set only for a plain reply, e.g. floor 3 by "abc" gives "回复 3楼 abc";
    // edits and site posts get an empty title.
    fun reply(post: ForumPost, params: PostingParams) {
        var title = ""
        if (!params.isEdit && !params.isSite) {
            title = "回复 ${post.floor}楼 ${post.username}"
        }
        // Editing floor 1 reopens the thread-publishing form prefilled from the thread and the
        // floor's message. The callback gets the form's own params with pid set, not the params
        // passed in.
        if (params.isEdit && post.floor == 1) {
            // 原始楼层编辑，走发主题入口
            PublishPostFragment.create(PostingParams().also {
                it.fid = thread?.fid
                it.subject = thread?.subject
                it.message = post.message
                it.typeid1 = thread?.typeid1
            }) { args ->
                replyCallback(args.also {
                    it.pid = post.pid
                })
                dismiss()
            }.show(parentFragmentManager, "edit")
        } else {
            // Other cases open the posting dialog, prefilled with the old message only when
            // editing. Its result overwrites params.message before params is passed to
            // replyCallback.
            PostingDialogFragment.create(
                if (params.isEdit) post.message else null,
                title, null
            ) { message ->
                replyCallback(params.also { it.message = message })
                dismiss()
            }.show(parentFragmentManager, "publish")
        }
    }

    // Items are added in this order: a voice entry, audio entries, then one entry per URLSpan,
    // then bare URLs found in the text that match no span URL. For example, a span "官网" plus a
    // bare link Y gives "官网 链接" followed by "Y 链接".
    fun preparePostOperate(post: ForumPost, source: CharSequence): ListMenuItem {
        val builder = ListMenuItem.Builder()
        builder.setTitle(getString(R.string.title_pref_category_normal_settings))
        // 语音
        val urls = post.message.findVoiceMessage()
        // Only the first voice URL is playable, even when several are found.
        if (urls.isNotEmpty()) {
            builder.addItem(ListMenuItem.Builder(0, "播放语音消息")
                .setOnMenuItemClickedListener {
                    val activity = requireActivity()
                    if (activity is ThreadDetailsActivity) {
                        activity.playMediaSource(urls[0])
                    }
                    dismiss()
                }
                .build())
        }
        // 音频
        val audios = post.message.findAudios()
        // A single audio gets one fixed label; several get numbered entries instead.
        if (audios.size == 1) {
            builder.addItem(ListMenuItem.Builder(0, "播放本楼层音频")
                .setOnMenuItemClickedListener {
                    val activity = requireActivity()
                    if (activity is ThreadDetailsActivity) {
                        activity.playMediaSource(audios[0])
                    }
                    dismiss()
                }
                .build())
        } else if (audios.size > 1) {
            // index is pre-incremented, so labels start at 1: "本楼音频1", "本楼音频2", and so on.
            var index = 0
            audios.forEach {
                builder.addItem(ListMenuItem.Builder(0, "本楼音频${++index}")
                    .setOnMenuItemClickedListener { _ ->
                        val activity = requireActivity()
                        if (activity is ThreadDetailsActivity) {
                            activity.playMediaSource(it)
                        }
                        dismiss()
                    }
                    .build())
            }
        }
        // The parsed text is wrapped in a SpannableStringBuilder to read its URLSpans and their
        // start and end offsets across the whole text.
        val url = SpannableStringBuilder(source)
        val urlSpans = url.getSpans(0, source.length, URLSpan::class.java)
        val hasUrl = HashSet<String>()
        urlSpans.forEach { urlSpan ->
            val start = url.getSpanStart(urlSpan)
            val end = url.getSpanEnd(urlSpan)
            // Span URLs are recorded so the bare-URL pass skips any link already listed through
            // its span.
            hasUrl.add(urlSpan.url)
            builder.addItem(ListMenuItem.Builder(0, "${url.subSequence(start, end)} 链接")
                .setOnMenuItemClickedListener {
                    openUrl(requireContext(), urlSpan.url)
                    dismiss()
                }
                .build())
        }
        // Matching is by exact string equality with a span's URL.
        source.findUrls().filter { !hasUrl.contains(it) }.forEach { link ->
            builder.addItem(ListMenuItem.Builder(0, "$link 链接")
                .setOnMenuItemClickedListener {
                    openUrl(requireContext(), link)
                    dismiss()
                }
                .build())
        }
        return builder.build()
    }

    // The binding is dropped with the view; a dialog whose view is destroyed must not call bind.
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // Always has two pages: position 0 is the resource list and any other position is the floor
    // text. Menu actions on the first page still dismiss the outer dialog through their captured
    // fragment.
    class PostPageAdapter(
        fragment: Fragment,
        val listMenu: ListMenuItem,
        val htmlText: CharSequence
    ) : FragmentStateAdapter(fragment) {
        // 第一页为资源列表，其余为楼层正文
        override fun createFragment(position: Int): Fragment {
            val fragment: Fragment
            when (position) {
                0 -> fragment = PostSourceFragment(listMenu)
                1 -> fragment = PostContentFragment(htmlText)
                else -> fragment = PostContentFragment(htmlText)
            }
            return fragment
        }

        //Item的个数
        override fun getItemCount(): Int {
            return 2
        }
    }

    // The root is an empty FrameLayout. onViewCreated fills it with a 10dp-padded "本楼无资源" text
    // when the menu has no items, and with a divider-less list otherwise.
    class PostSourceFragment(val listMenu: ListMenuItem = ListMenuItem.Builder().build()) : Fragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return FrameLayout(requireContext())
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val titles = arrayOfNulls<CharSequence>(listMenu.items.size)
            for (i in titles.indices) {
                titles[i] = (listMenu.items[i] as ListMenuItem).title
            }
            val content = if (titles.isEmpty()) {
                TextView(requireContext()).also {
                    val padding = ScreenUtils.dpToPx(it.context, 10)
                    it.setPadding(padding, padding, padding, padding)
                    it.text = "本楼无资源"
                }
            } else {
                val listView = ListView(requireContext())
                listView.setDivider(null)
                val adapter = ArrayAdapter(
                    requireContext(), android.R.layout.simple_list_item_1,
                    android.R.id.text1, titles
                )
                listView.adapter = adapter
                // The clicked position indexes items directly, matching the order the titles were
                // built in.
                listView.setOnItemClickListener { _, _, position, _ ->
                    (listMenu.items[position] as ListMenuItem).clickedItem()
                }
                listView
            }
            if (view is FrameLayout) {
                view.addView(content)
            }
        }
    }

    // Splits the text on newlines and drops blank lines and lines that are exactly "null". For
    // example, "a\n \nnull\nb" becomes ["a", "b"], while " null" would be kept because it is not
    // an exact match.
    class PostContentFragment(val htmlText: CharSequence = "") : Fragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.fragment_post_content, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val recyclerView: RecyclerView = view.findViewById(R.id.content_list)
            val lines = htmlText.split("\n").filter { !it.trim().isEmpty() && "null" != it }
            recyclerView.adapter = ContentAdapter(ArrayList<String>(lines))
        }
    }

}
