package net.evnotec.tools.forum.evnotec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.view.LoadingDialog

// Shows a loading dialog while the valid tags are fetched, then hands each emission to the collector.
class PublishTopicActivityShowTagSelectPopClosure2(
    val activity: PublishTopicActivity,
    val adapter: TagAdapter
) : suspend (CoroutineScope) -> Unit {
    /**
     * The dialog is shown before collection starts so it is visible for the whole fetch; it is
     * passed to the collector, which is expected to dismiss it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val dialog = LoadingDialog().create(activity)
        dialog.show()
        activity.model.getValidTags().collectLatest(PublishTopicActivityShowTagSelectPopClosure2x1(activity, adapter, dialog))
    }
}
