/*
 * Binds one forum comment into a RecyclerView row and builds a spoken summary of the same row as
 * it goes. For a blocked author it hides the row's content and stops there. Otherwise it fills in
 * the floor, author label, name, time, like count, HTML body, quoted parent and avatar, appending
 * matching text to one builder that ends up as the row's description. Like taps go to
 * CommentEventListener, and the row is rebound from the updated comment it returns. Tapping the
 * row or body opens an action dialog whose choice is handled by a separate closure class.
 */
package net.evnotec.tools.forum.evnotec

import net.evnotec.tools.bbs.ForumUserService

import app.forum.UserSession

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ItemCommentBinding
import net.evnotec.tools.isTouchExplorationEnabled
import net.evnotec.tools.openScheme
import net.evnotec.tools.utils.StringBuilderUtils
import utils.TimeUtils
import net.evnotec.tools.utils.formatHtml
import net.evnotec.tools.view.ListItemDialogBuilder
import net.evnotec.tools.view.html.AccessibilityHtmlTagHandler
import net.evnotec.tools.view.html.HtmlHttpImageGetter
import net.evnotec.tools.view.html.HtmlTagHandler
import app.html.ImageTag
import net.evnotec.tools.view.html.OnClickATagListener
import net.evnotec.tools.view.html.trimText
import net.evnotec.tools.network.bean.forum.Comment

class CommentViewHolder(val viewBinding: ItemCommentBinding, val glide: RequestManager, val listener: CommentEventListener) :
        RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Callbacks supplied by the host screen. likesOrCancel reports success and the updated comment
     * through its callback rather than a return value.
     */
    interface CommentEventListener {
        fun likesOrCancel(comment: Comment, view: CheckedTextView, callback: (Boolean, Comment) -> Unit)

        fun onReply(position: Int, comment: Comment)

        fun editComment(comment: Comment, position: Int)

        fun deleteComment(commentId: Int, position: Int)

        fun viewChildren(children: List<Comment>, topicUserId: Int)

        fun viewImages(imageUrls: List<ImageTag>)

        fun addToBlackList(comment: Comment)

        fun onRequestPlay(title: String, url: String, type: Int)
    }

    /**
     * Taken from itemView once at construction and reused for strings, colors, scheme opening and
     * dialogs.
     */
    val context: Context = itemView.context

    fun bind(comment: Comment, topicUserId: Int, showFloor: Boolean = false) {
        // For a blocked author, the content and description are hidden and the row is made
        // non-clickable. The method then returns before any text, image or click listener is set.
        val isInBlackList = ForumUserService.isBlocked("evnotec", comment.userId.toString())
        viewBinding.content.visibility = if (isInBlackList) View.GONE else View.VISIBLE
        viewBinding.commentDescription.visibility = if (isInBlackList) View.GONE else View.VISIBLE
        if (isInBlackList) {
            itemView.isClickable = false
            return
        }
        itemView.isClickable = true
        // Collects a spoken summary in the order the fields appear on screen. It is assigned to
        // commentDescription only at the very end.
        val descriptionBuilder = SpannableStringBuilder()
        viewBinding.floor.run {
            // The floor label needs both a positive floor and showFloor, so floor 0 or showFloor
            // false hides it.
            if (comment.floor > 0 && showFloor) {
                text = "${comment.floor}楼"
                descriptionBuilder.append("${comment.floor}楼").append(",")
            }
            visibility = if (comment.floor > 0 && showFloor) View.VISIBLE else View.GONE
        }
        // 当前评论是否是楼主的？是的，后面拼上楼主：
        viewBinding.labelAuthor.run {
            visibility = if (comment.userId == topicUserId) {
                descriptionBuilder.append(viewBinding.labelAuthor.text)
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // 用户名 发布者
        viewBinding.name.text = comment.username
        StringBuilderUtils.appendWithSeparator(descriptionBuilder, comment.username)

        val date = TimeUtils.getTimeFormatText(comment.inTime.toString())
        viewBinding.time.text = date

        val loginUserId = UserSession.getUserId()
        // The ids are split on commas and blank pieces are dropped, so "3,,7," gives ["3","7"] and
        // a count of 2. A null upIds gives 0.
        val upIds = comment.upIds?.split(",")?.filter { it.trim().isNotEmpty() } ?: emptyList()
        (viewBinding.likeCount as CheckedTextView).run {
            text = upIds.size.toString()
            isChecked = upIds.contains(loginUserId.toString())
        }

        (viewBinding.likeCount as CheckedTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // On success the row is rebound from the returned comment with showFloor false, so
                // the floor label is hidden after a like toggle.
                listener.likesOrCancel(comment, (viewBinding.likeCount as CheckedTextView)) { result, newComment ->
                    if (result) {
                        bind(newComment, topicUserId, false)
                    }
                }
            }
        })

        viewBinding.replyContent.run {
            visibility = if (comment.parent != null) View.VISIBLE else View.GONE
        }

        val listenerClick = object : OnClickATagListener {
            override fun onClick(widget: View, text: String, href: String): Boolean {
                // Links are opened only while touch exploration is on. The listener still returns
                // true either way, so the tap counts as handled.
                if (context.isTouchExplorationEnabled()) {
                    itemView.context.openScheme(Intent.ACTION_VIEW, Uri.parse(href))
                }
                return true
            }
        }
        val tagHandler = AccessibilityHtmlTagHandler(context) { title, url, type ->
            listener.onRequestPlay(title, url, type)
        }
        val getter = HtmlHttpImageGetter(viewBinding.body, null, false).apply {
            enableCompressImage(true)
        }
        viewBinding.body.setHtml(comment.content?.replace("\n", "").orEmpty(),
                getter, tagHandler)
        viewBinding.body.setOnClickATagListener(listenerClick)
        // This trimmed text is what the body shows, and it is also what gets passed on to the
        // action dialog.
        val text = viewBinding.body.trimText(tagHandler)
        val ss = SpannableString.valueOf(text)
        val imageSpans = ss.getSpans(0, ss.length, ImageSpan::class.java)
        // 追加音频图片html代码用于图片显示和播放
        val imgBuilder = SpannableStringBuilder()
        // Spans are swapped for tag text only when the number of ImageSpans equals the number of
        // tags the handler recorded. Otherwise the text is used unchanged. For example, "ab" +
        // image + "cd" becomes "ab", then the tag text, then "cd", with the gaps copied between
        // spans.
        if (imageSpans.size == tagHandler.imageTags.size) {
            var i = 0
            if (imageSpans.isEmpty()) {
                imgBuilder.append(text)
            } else {
                for (span in imageSpans) {
                    val start = ss.getSpanStart(span)
                    val end = ss.getSpanEnd(span)
                    if (i < start) {
                        imgBuilder.append(text.subSequence(i, start))
                    }
                    //播放音频标签
                    imgBuilder.append(tagHandler.imageTags[imageSpans.indexOf(span)].getTag())
                    i = end
                }
                if (i < ss.length) {
                    imgBuilder.append(text.subSequence(i, ss.length))
                }
            }
        } else {
            imgBuilder.append(text)
        }
        //追加到主内容中
        descriptionBuilder.append("说").append(imgBuilder)
        viewBinding.body.text = text
        StringBuilderUtils.appendWithSeparator(descriptionBuilder, "$date 发布")
        comment.parent?.let { parent ->
            // 父评论用户名
            val parentUserName = "${parent.username}:"
            // The parent's content is formatted and trimmed, and a null result becomes an empty
            // string.
            val reply = parent.content.formatHtml()?.trim() ?: ""
            val ssBuilder = SpannableStringBuilder(parentUserName).apply {
                append(reply)
                // The accent color covers only the parent's name and its colon, not the quoted
                // reply.
                setSpan(ForegroundColorSpan(context.resources.getColor(R.color.colorAccent)), 0, parentUserName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            viewBinding.replyContent.text = ssBuilder
            StringBuilderUtils.appendWithSeparator(descriptionBuilder, "引用")
            descriptionBuilder.append(parent.username.orEmpty()).append(":").append(reply.let {
                // Quotes longer than 20 characters are cut short. A 25-character reply becomes its
                // first 20 characters followed by a suffix carrying the full length, 25.
                if (it.length > 20) it.subSequence(0, 20).toString() + "等${it.length}个字符" else it
            })
        }
        // The reply count is added to the summary only when at least one child comment exists.
        comment.childrenComment?.let { children ->
            if (children.isNotEmpty()) {
                StringBuilderUtils.appendWithSeparator(descriptionBuilder, context.getString(R.string.template_reply_count, children.size))
            }
        }
        // 点赞总数
        StringBuilderUtils.appendWithSeparator(descriptionBuilder, context.getString(R.string.template_likes, upIds.size))

        // A null or empty avatar falls back to the default icon. Any other value is loaded through
        // Glide with a circle crop.
        if (comment.avatar.isNullOrEmpty()) {
            viewBinding.avatar.setImageResource(R.drawable.ic_user_login)
        } else {
            glide.load(comment.avatar).apply(RequestOptions().circleCrop()).into(viewBinding.avatar)
        }
        // Row and body taps both pass the like state worked out at bind time, so it reflects the
        // data as of the last bind.
        itemView.setOnClickListener {
            showCommentOperateDialog(comment, upIds.contains(loginUserId.toString()), text, tagHandler.imageTags, topicUserId)
        }
        viewBinding.body.setOnClickListener {
            // A tap that just played audio sets the flag. That one body tap is then swallowed and
            // the flag reset, so the next tap opens the dialog.
            if (!tagHandler.isAudioPlayClicked) {
                showCommentOperateDialog(comment, upIds.contains(loginUserId.toString()), text, tagHandler.imageTags, topicUserId)
            } else {
                tagHandler.isAudioPlayClicked = false
            }
        }
        viewBinding.commentDescription.text = descriptionBuilder
    }

    /**
     * Reply and copy always come first. Edit and delete appear only for the user's own comment.
     * Like or cancel follows the current like state. Child comments and images appear only when
     * present. View user and blacklist appear only for other users' comments. The same list is
     * handed to the closure together with the comment, content, topicUserId and images.
     */
    fun showCommentOperateDialog(comment: Comment, like: Boolean, content: CharSequence, imageUrls: List<ImageTag>, topicUserId: Int) {
        val items = arrayListOf(context.getString(R.string.label_reply_comment),
                context.getString(R.string.label_copy_comment))
        // 用户id
        val loginUserId = UserSession.getUserId()
        if (loginUserId == comment.userId) {
            items.add(context.getString(R.string.label_edit_comment))
            items.add(context.getString(R.string.label_delete_comment))
        }
        items.apply {
            add(context.getString(if (like) R.string.label_cancel_likes else R.string.label_likes_comment))
            if (comment.childrenComment.orEmpty().isNotEmpty()) {
                add(context.getString(R.string.label_view_child_comment))
            }
            if (imageUrls.isNotEmpty()) {
                add(context.getString(R.string.label_view_images))
            }
            if (loginUserId != comment.userId) {
                add(context.getString(R.string.label_view_user))
                add(context.getString(R.string.label_add_to_black_list))
            }
        }
        ListItemDialogBuilder(context).addItems(items.toTypedArray())
                .setTitle(R.string.label_actions)
                .setPositiveButton(android.R.string.cancel, null)
                .setOnItemClickListener(CommentViewHolderShowCommentOperateDialogDialogClosure(this, items, comment, content,
                        topicUserId, imageUrls)).show()
    }

    companion object {
        fun create(parent: ViewGroup, glide: RequestManager, listener: CommentEventListener): CommentViewHolder {
            // The view is inflated without attaching it, since RecyclerView attaches item views
            // itself.
            val binding = ItemCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CommentViewHolder(binding, glide, listener)
        }
    }
}
