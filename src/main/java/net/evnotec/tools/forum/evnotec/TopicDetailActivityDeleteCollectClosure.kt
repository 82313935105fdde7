/*
 * Runs as a suspend block that collects each response of the model's delete-collect flow for one
 * topic and updates the activity's collect counter view to match.
 */
package net.evnotec.tools.forum.evnotec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.R
import net.evnotec.tools.showShortToast

// Removes the topic from the collection and decrements the shown collect counter.
class TopicDetailActivityDeleteCollectClosure(
    private val activity: TopicDetailActivity,
    private val topicId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.deleteCollect(topicId).collectLatest { response ->
            if (response.code == 200) {
                // The counter is read back from the view's text, so that text must hold a plain
                // integer; for example "5" becomes 4.
                val number = activity.binding.checkedText2.text.toString().toInt() - 1
                activity.binding.checkedText2.text = number.toString()
                // The content description is rebuilt from the same decremented number, so
                // accessibility text stays equal to the shown count.
                activity.binding.checkedText2.contentDescription =
                    activity.getString(R.string.template_collect, number)
                activity.showShortToast(R.string.canceled)
            } else {
                activity.showShortToast(response.description)
                // On a non-200 code the number is left as it is, and only the checked state of the
                // counter view is flipped.
                activity.binding.checkedText2.toggle()
            }
        }
    }
}
