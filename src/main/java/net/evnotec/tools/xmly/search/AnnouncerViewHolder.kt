/*
 * Fills one announcer row of a search result list with its name, signature, formatted follower and
 * track counts, and a circular avatar loaded through the caller's Glide request manager. Rows are
 * built by create and filled by bind, and tapping a row opens that announcer's page.
 */
package net.evnotec.tools.xmly.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ItemXmlyAnnouncerBinding
import net.evnotec.tools.utils.NumberUtils
import net.evnotec.tools.xmly.AnnouncerActivity

class AnnouncerViewHolder(val binding: ItemXmlyAnnouncerBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(announcer: Announcer, glide: RequestManager) {
        binding.nickname.text = announcer.nickname
        binding.signature.text = announcer.vsignature
        val followedCount = NumberUtils.formatNumber(announcer.followerCount)
        binding.followedCount.text = followedCount
        // The spoken description adds a label to the formatted number, so screen readers announce
        // more than the bare figure.
        binding.followedCount.contentDescription = "$followedCount 粉丝"
        val trackCount = NumberUtils.formatNumber(announcer.releasedTrackCount)
        binding.trackCount.text = trackCount
        binding.trackCount.contentDescription = "${trackCount}条声音"
        val url = announcer.avatarUrl.replaceFirst("fdfs", "imagev2").replace("_web_large", "")
        // If the avatar fails to load, the row shows the fallback drawable.
        glide.load(url).optionalTransform(CircleCrop())
            .error(R.drawable.ting).into(binding.announcerAvatar)
        // The listener is set again on every bind, so a recycled row always opens the announcer it
        // currently shows.
        itemView.setOnClickListener {
            it.context.startActivity(AnnouncerActivity.intentFor(it.context, announcer))
        }
    }

    companion object {
        fun create(parent: ViewGroup): AnnouncerViewHolder {
            // attachToRoot is false because the RecyclerView adds the row itself.
            val binding = ItemXmlyAnnouncerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AnnouncerViewHolder(binding)
        }
    }
}
