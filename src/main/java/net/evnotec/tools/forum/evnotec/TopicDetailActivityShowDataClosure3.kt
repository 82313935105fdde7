/*
 * Like-button click handler. A logged-in user likes the topic at once. Otherwise login is
 * requested, and then either the like is sent or the login failure message is shown.
 */
package net.evnotec.tools.forum.evnotec

import app.forum.UserSession

import android.view.View
import net.evnotec.tools.alertMessage
import net.evnotec.tools.network.bean.forum.TopicDetail

/**
 * 点赞按钮
 */
class TopicDetailActivityShowDataClosure3(
    private val activity: TopicDetailActivity,
    private val detail: TopicDetail,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!UserSession.isLoggedIn()) {
            activity.loginHelper.ensureLoggedIn { success, message ->
                if (success){
                    // 登录成功后自动点赞
                    activity.likesTopic(detail.topic!!.id)
                }else{
                    activity.alertMessage(message)
                }

            }
        } else {
            // Requires detail.topic to be set, because the !! throws when it is null.
            activity.likesTopic(detail.topic!!.id)
        }
    }
}
