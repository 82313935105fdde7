/*
 * Collects each response of the model's delete-topic flow for one topic and reports the result in
 * a toast.
 */
package net.evnotec.tools.forum.evnotec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.R
import net.evnotec.tools.showShortToast

class TopicDetailActivityDeleteTopicClosure(
    private val activity: TopicDetailActivity,
    private val topicId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.deleteTopic(topicId).collectLatest { response ->
            if (response.code == 200) {
                activity.showShortToast(activity.getString(R.string.delete_success))
                // The activity is closed only after a 200 code; any other code leaves the screen
                // open.
                activity.finish()
            } else activity.showShortToast(response.description)
        }
    }
}
