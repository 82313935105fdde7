/*
 * Drives the saving indicator on the edit screen: true shows the card with the saving subtitle and
 * the progress bar, while false hides only the card.
 */
package net.evnotec.tools.note.ui

import android.view.View
import resources.ResourceIds3

/**
 * 加载状态收集器
 */
class LoadingStateCollector(
    private val activity: NoteEditActivity
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(loading: Boolean) {
        if (loading) {
            activity.binding.cardView.visibility = View.VISIBLE
            activity.binding.subtitleTextView.text = activity.getString(ResourceIds3.md_saving)
            activity.binding.progressBar.visibility = View.VISIBLE
        } else {
            // The progress bar's visibility is left as it was last set.
            activity.binding.cardView.visibility = View.GONE
        }
    }
}
