/*
 * Loads one ad from AdRepository into the listening screen, or shows the listening image instead
 * when there is no ad. invoke takes the first value the repository's flow emits, fills the ad
 * views, records a view, and wires the close and click handlers. A click runs the branch for the
 * ad's actionType and then reports the click in the activity's lifecycle scope.
 */
package net.evnotec.tools.read.ui.read

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import app.util2.ToastUtils.showToast
import app.ui.openUri
import net.evnotec.tools.network.bean.EvnotecAd
import net.evnotec.tools.network.repository.AdRepository
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.read.utils.show
import android.net.Uri

class AdLoadCoroutine(
    private val repository: AdRepository,
    private val activity: ListeningBookActivity
) : suspend (CoroutineScope) -> Unit {

    private fun closeAd(view: View) {
        activity.binding.adContainer.hide()
        activity.binding.listeningImg.show()
    }

    private fun onAdClick(ad: EvnotecAd, view: View) {
        when (ad.actionType) {
            0 -> {
            }

            1 -> {
                showToast(activity, ad.actionParam ?: "")
            }

            2 -> {
                // The actionParam URI keeps its authority, path and query, but its scheme is
                // replaced before it is opened.
                val taobaoUri = Uri.parse(ad.actionParam).buildUpon().scheme("taobao").build()
                activity.openUri(Intent.ACTION_VIEW, taobaoUri)
            }

            3 -> {
                showToast(activity, ad.actionParam ?: "")
            }

            5 -> {
                val uri = Uri.parse(ad.actionParam)
                activity.openUri(Intent.ACTION_VIEW, uri)
            }

            else -> {
            }
        }
        // The click is reported for every action type, after the branch above has run.
        activity.lifecycleScope.launch {
            repository.clickAd(ad.id)
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val ad = repository.getAd().firstOrNull()?.data
        // An empty flow, missing data or an id of 0 all count as no ad.
        if (ad == null || ad.id == 0) {
            activity.binding.adContainer.hide()
            activity.binding.listeningImg.show()
        } else {
            activity.binding.adContainer.show()
            activity.binding.listeningImg.hide()
            activity.binding.adTitle.text = ad.title
            activity.binding.adContent.text = ad.content
            activity.binding.closeAdButton.setOnClickListener {
                closeAd(
                    it
                )
            }
            repository.addAdView(ad.id)
            if (ad.actionType != 0)
                activity.binding.adContainer.setOnClickListener {
                    onAdClick(ad, it)
                }
        }
    }
}
