/*
 * Passes the received flag unchanged to the activity's setAdShown.
 */
package net.evnotec.tools.bbs.evnotec

class SetAdShownAction(private val activity: TopicDetailsActivity) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        activity.setAdShown(it)
    }
}
