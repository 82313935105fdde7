/*
 * Binds one ForumFollow row: the avatar goes through the caller's Glide RequestManager with a
 * circle crop, or shows a fixed drawable when missing, and the username is set as text. Tapping
 * the row opens ForumUserActivity for that username.
 */
package net.evnotec.tools.forum.evnotec.user

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import net.evnotec.tools.R
import net.evnotec.tools.utils.startActivity
import net.evnotec.tools.vo.forum.ForumFollow

class FollowViewHolder(
        view: View
) : RecyclerView.ViewHolder(view) {

    fun bind(
            follow: ForumFollow,
            glide: RequestManager
    ) {
        val avatarView = itemView.findViewById<ImageView>(R.id.avatar)

        // Null and empty both take the drawable; setting it explicitly stops a recycled view from
        // keeping the previous row's avatar.
        if (follow.avatar.isNullOrEmpty()) {
            avatarView.setImageResource(R.drawable.ic_user_login)
        } else {
            glide.load(follow.avatar)
                    .apply(RequestOptions().circleCrop())
                    .into(avatarView)
        }

        itemView.findViewById<TextView>(R.id.username).text = follow.username
        // Reassigned on every bind so the click uses this row's follow, not a recycled one.
        itemView.setOnClickListener {
            val intent = ForumUserActivity.intentFor(it.context, follow.username)
            startActivity(intent)
        }
    }
}
