/*
 * Sets up the thread-details screen. It reads two preferences to configure the post adapter and
 * attaches the adapter to the list. It then restores the saved page and scroll position for this
 * thread before requesting that page from the model.
 */
package net.evnotec.tools.forum

import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.R
import net.evnotec.tools.forum.am.AMUserManager
//waits import net.evnotec.tools.forum.zd.ZDUserManager
import net.evnotec.tools.isTouchExplorationEnabled
import resources.UserManager.isVip
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.view.html.AccessibilityHtmlTagHandler

/**
 * 帖子详情初始化操作
 */
class BaseThreadDetailsActivityOnCreateClosure6(
    private val activity: BaseThreadDetailsActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val sharedPreferences = SharedPreferencesUtils.getSharedPreferences(activity.applicationContext)
        val readForwardMessage =
            activity.getString(R.string.pref_forum_show_total_post_message_key)
        val showTotal = sharedPreferences.getBoolean(readForwardMessage, false)
        // True when the show-total preference is on, or when touch exploration is off.
        val voiceDefaultShowHide =
            showTotal || !activity.isTouchExplorationEnabled()
        val hideFrom = activity.getString(R.string.pref_forum_hide_from_source_key)
        val hideFromValue = sharedPreferences.getBoolean(hideFrom, false)
        // False only when the preference is set and isVip() also returns true.
        val hideFromSource = !hideFromValue || !isVip()
        activity.adapter = BaseThreadDetailsActivity.PostAdapter(voiceDefaultShowHide, hideFromSource, { post, authorUid, audioUrl ->
            when {
                // The first click on a post with audio that is not yet in voiceUrls records the
                // URL and plays it. Later clicks on the same audio, or clicks on posts without
                // audio, open the operation dialog instead.
                !audioUrl.isNullOrEmpty() && !activity.voiceUrls.contains(audioUrl) -> {
                    activity.voiceUrls.add(audioUrl)
                    BaseThreadDetailsActivity.play(activity.player, audioUrl) // 添加到列表播放
                }
                else -> {
                    // uid stays null for forum "zd". Otherwise it is set only when the post's
                    // author matches the logged-in username.
                    var uid: String? = null
                    if (activity.forumId == "zd") {
//waits                         uid = ZDUserManager.uid
                    } else if (post.username == (AMUserManager.getUsername(activity.applicationContext))) {
                        uid = post.uid
                    }

                    // The post is stored on the model before the dialog is shown.
                    activity.model.forumPost = post
                    activity.showPostOperateDialog(post, uid)
                }
            }

        }, { _, voiceUrl, type ->
            if (type == AccessibilityHtmlTagHandler.SOURCE_AUDIO) {
                BaseThreadDetailsActivity.play(activity.player, voiceUrl)
            }
        })
        activity.binding.list.adapter = activity.adapter
        val tid = activity.intent.getStringExtra("tid")
        val history = activity.model.getBrowseHistory(activity.forumId, tid)
        // With no saved history, loading starts at page 1 and scroll position 0; scrollToPosition
        // is set before the request is sent.
        val page = history?.browsePage ?: 1
        activity.scrollToPosition = history?.browsePosition ?: 0
        LogUtils.v("BaseThreadDetailsActivity", "scrollToPosition = ${activity.scrollToPosition}")
        activity.model.request(tid, page)
    }
}
