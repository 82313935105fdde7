/*
 * Finishes the topic screen on every call and ignores the received value.
 */
package net.evnotec.tools.bbs.evnotec

class FinishActivityAction(private val activity: TopicDetailsActivity) : (Any) -> Unit {
    override fun invoke(it: Any) {
        activity.finish()
    }
}
