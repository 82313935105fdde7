/*
 * Handles a publish response: dismissDialog runs first, then dispatchForumResponse picks a branch.
 * Success shows a toast, opens TopicDetailActivity for the returned topic's id and finishes this
 * screen. An API error shows its message and re-enables the publish button so the user can try
 * again.
 */
package net.evnotec.tools.forum.evnotec

import net.evnotec.tools.R
import net.evnotec.tools.dispatchForumResponse
import net.evnotec.tools.showShortToast
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.forum.ForumResponse
import net.evnotec.tools.vo.forum.Topic

class PublishTopicActivityPublishHandleResultClosure(
    val activity: PublishTopicActivity,
    val loadingDialog: LoadingDialog
) : (ForumResponse<Topic>) -> Unit {
    override fun invoke(result: ForumResponse<Topic>) {
        // Closed before dispatching, so it goes away on success and on error alike.
        loadingDialog.dismissDialog()
        activity.dispatchForumResponse(
            response = result,
            onSuccess = { topic ->
                activity.showShortToast(R.string.publish_success)
                val intent = TopicDetailActivity.intentFor(
                    activity.applicationContext,
                    topic.id
                )
                activity.startActivity(intent)
                activity.finish()
            }, onApiError = {
                activity.showShortToast(it)
                activity.binding.publish.isEnabled = true
            }
        )
    }
}
