/*
 * Suspending collector for the tag-list response, which closes the loading dialog before handing
 * the result to dispatchForumResponse.
 */
package net.evnotec.tools.forum.evnotec

import net.evnotec.tools.dispatchForumResponse
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.forum.ForumResponse
import net.evnotec.tools.vo.forum.Tag

// Adds the loaded tags and shows them sorted by topic count.
class PublishTopicActivityShowTagSelectPopClosure2x1(
    val activity: PublishTopicActivity,
    val adapter: TagAdapter,
    val loadingDialog: LoadingDialog
) : suspend (ForumResponse<List<Tag>>) -> Unit {
    override suspend fun invoke(result: ForumResponse<List<Tag>>) {
        loadingDialog.dismissDialog()
        // The adapter receives a sorted copy, so activity.tags keeps insertion order; tags with
        // topic counts 3, 9 and 5 are shown as 9, 5, 3.
        activity.dispatchForumResponse(result, true, onSuccess = {
            activity.tags.addAll(it)
            adapter.setTags(activity.tags.sortedByDescending { tag -> tag.topicCount })
        })
    }
}
