/*
 * Fills one tag row with the tag's name, an icon that Glide loads with 5dp rounded corners, an
 * optional post count and a click handler. An avatar generated from the tag name is used both as
 * the placeholder and as the image shown when loading fails.
 */
package net.evnotec.tools.bbs

import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import net.evnotec.tools.databinding.ItemTagsBinding
import net.evnotec.tools.network.bean.forum.Tag
import resources.StringIds
import app.ui.AvatarGenerator
import net.evnotec.tools.dpToPx

/**
 * ViewHolder for item tag
 */
class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val binding = ItemTagsBinding.bind(view)

    fun bind(tag: Tag, glide: RequestManager, clickedListener: (tag: Tag) -> Unit) {
        binding.apply {
            labelText.text = tag.name
            val resources = itemView.context.resources
            val context = itemView.context
            // Built on every bind from the name, so each tag has its own fallback image, even when
            // it has no icon.
            val avatar = AvatarGenerator.createAvatar(context, tag.name)
            val defaultDrawable = BitmapDrawable(resources, avatar)
            val requestOptions =
                RequestOptions().placeholder(defaultDrawable).error(defaultDrawable)
            val cornerSize = context.dpToPx(5)
            val options = requestOptions.transform(RoundedCorners(cornerSize))
            glide.load(tag.icon).apply(options).into(icon)
            // A negative topicCount hides the count, while zero is still shown.
            if (tag.topicCount >= 0) {
                extraText.text = context.getString(StringIds.tag_post_count, tag.topicCount)
            } else {
                extraText.isGone = true
            }
            // Set again on each bind, so a recycled row reports the tag it currently shows.
            itemView.setOnClickListener { clickedListener(tag) }
        }
    }
}
