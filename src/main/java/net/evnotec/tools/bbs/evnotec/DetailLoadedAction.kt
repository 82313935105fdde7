/*
 * Renders loaded topic details on the topic screen, always passing 0 as renderDetail's second
 * argument.
 */
package net.evnotec.tools.bbs.evnotec

import net.evnotec.tools.network.bean.forum.TopicDetail

class DetailLoadedAction(private val activity: TopicDetailsActivity) : (TopicDetail) -> Unit {
    override fun invoke(detail: TopicDetail) {
        activity.renderDetail(detail, 0)
    }
}
