/*
 * Handles the server reply to a collect request. On code 200 it raises the count shown in
 * checkedText2 by one, updates its spoken description and shows a confirmation toast. Otherwise it
 * shows the server's description and toggles that view.
 */
package net.evnotec.tools.forum.evnotec

import net.evnotec.tools.R
import net.evnotec.tools.showShortToast
import net.evnotec.tools.network.bean.forum.ForumResponse

class TopicDetailActivityCollectTopicClosure1x1(private val activity: TopicDetailActivity) : suspend (ForumResponse<Any>) -> Unit {

    override suspend fun invoke(response: ForumResponse<Any>) {
        if (response.code == 200) {
            val collect = activity.binding.checkedText2
            // The count is kept only in the view's text, so "4" becomes 5.
            var newCount = collect.text.toString().toInt() + 1
            collect.text = "$newCount"
            collect.contentDescription = activity.getString(R.string.template_collect, newCount)
            activity.showShortToast(R.string.collected)
        } else {
            activity.showShortToast(response.description)
            activity.binding.checkedText2.toggle()
        }
    }
}
