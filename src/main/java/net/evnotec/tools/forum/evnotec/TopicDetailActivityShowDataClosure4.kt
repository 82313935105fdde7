/*
 * Favorite-toggle click handler driven by the checkedText2 state. A checked box removes the
 * favorite. An unchecked box adds it, asking for login first when needed and showing the failure
 * message if login fails.
 */
package net.evnotec.tools.forum.evnotec

import app.forum.UserSession

import android.view.View
import net.evnotec.tools.alertMessage
import net.evnotec.tools.network.bean.forum.TopicDetail

class TopicDetailActivityShowDataClosure4(
    private val activity: TopicDetailActivity,
    private val detail: TopicDetail,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A checked state means the topic is already a favorite, so removal goes ahead without a
        // login check.
        if (activity.binding.checkedText2.isChecked) {
            // 取消收藏
            activity.deleteCollect(detail.topic!!.id)
        } else {
            if (!UserSession.isLoggedIn()) {
                activity.loginHelper.ensureLoggedIn { success, message ->
                    if (success){
                        // 登录成功后自动收藏
                        activity.collectTopic(detail.topic!!.id)
                    }else{
                        activity.alertMessage(message)
                    }
                }
            } else {
                activity.collectTopic(detail.topic!!.id)
            }
        }
        // Flips the checked state on every click, whichever branch ran, so the next click takes
        // the other branch.
        activity.binding.checkedText2.toggle()
    }
}
