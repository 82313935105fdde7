/*
 * Binds an ad row in a RecyclerView: for VIP users the row is hidden, and for everyone else it is
 * shown and passed to the caller's loader as the container to fill.
 */
package net.evnotec.tools.ui.weight

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.read.utils.hideView
import net.evnotec.tools.read.utils.showView
import resources.ResourceIds2
import resources.UserManager

class AdViewHolder(view: View, private val onLoadAd: (ViewGroup) -> Unit) :
    RecyclerView.ViewHolder(view) {

    fun bindAd() {
        if (UserManager.isVip()) {
            itemView.hideView()
        } else {
            itemView.showView()
            // The cast requires the ad layout's root view to be a ViewGroup.
            onLoadAd(itemView as ViewGroup)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup, onLoadAd: (ViewGroup) -> Unit): AdViewHolder {
            // Inflated without attaching, because RecyclerView attaches rows itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(ResourceIds2.adItemLayout, parent, false)
            return AdViewHolder(view, onLoadAd)
        }
    }
}
