/*
 * Coroutine body that subscribes to the model's follow flow for one user and hands every emission
 * to a separate collector object built around this closure.
 */
package net.evnotec.tools.forum.evnotec.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ForumUserActivityFollowClosure(
    private val activity: ForumUserActivity,
    private val userId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels the collector's work for an earlier emission when a newer one
        // arrives.
        activity.model.follow(userId).collectLatest(ForumUserActivityFollowClosure1x1(this))
    }
}
