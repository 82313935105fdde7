/*
 * Reports whether the activity's search parameters are marked active, reading the value again on
 * each call.
 */
package net.evnotec.tools.read.ui.read

/**
 * @ClassName PlaybackStateProvider
 * @Description 返回活动当前状态中的激活标志
 **/
class PlaybackStateProvider(private val activity: BookReadingActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        return activity.searchParams.isActive
    }
}
