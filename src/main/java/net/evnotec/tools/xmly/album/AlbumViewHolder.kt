/*
 * This RecyclerView row shows one album: create inflates the item layout, and bind fills in the
 * views and opens the album detail screen on click. Views are looked up on every bind. Optional
 * fields hide their views instead of keeping old content, because rows are recycled.
 */
package net.evnotec.tools.xmly.album

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import net.evnotec.tools.R
import net.evnotec.tools.utils.NumberUtils
import app.util2.ScreenUtils
import net.evnotec.tools.vo.xmly.XmlyAlbum

class AlbumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup): AlbumViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_xmly_album, parent, false)
            return AlbumViewHolder(view);
        }
    }

    fun bind(album: XmlyAlbum, glide: RequestManager) {
        //专辑描述
        var albumDesc = itemView.findViewById<TextView>(R.id.album_desc);
        // A non-empty recommend reason is used first; otherwise the last uploaded track's title is
        // shown, or an empty string if there is no such track.
        val desc = if (TextUtils.isEmpty(album.recommendReason)) album.lastUptrack?.trackTitle
                ?: "" else album.recommendReason;
        albumDesc.text = desc;
        //专辑标题
        var albumName = (album.albumTitle ?: "");
        // Text from the last full-width opening parenthesis onward is dropped, so "Title（Extra）"
        // becomes "Title"; a title with no such parenthesis, or one that starts with it at index
        // 0, is kept whole.
        val idx = albumName.lastIndexOf("（");
        if (idx > 0) {
            albumName = albumName.substring(0, idx);
        }
        itemView.findViewById<TextView>(R.id.album_title).text = albumName;

        //专辑头像
        glide.load(album.coverUrlMiddle)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(ScreenUtils.dpToPx(itemView.context, 10))))
                .into(itemView.findViewById<ImageView>(R.id.album_image));
        //播放量
        val playCountTextView = itemView.findViewById<TextView>(R.id.play_count);
        // A count of zero or less hides the view.
        if (album.playCount > 0) {
            val playCount = NumberUtils.formatNumber(album.playCount);
            playCountTextView.text = playCount;
            // The content description spells out the play count for accessibility.
            playCountTextView.contentDescription = "${playCount}次播放";
            playCountTextView.visibility = View.VISIBLE;
        } else {
            playCountTextView.visibility = View.GONE;
        }
        //评分
        var score = itemView.findViewById<TextView>(R.id.score);
        // A null score hides the view.
        if (album.qualityScore != null) {
            score.text = "评分：${album.qualityScore.toString()}";
            score.visibility = View.VISIBLE;
        } else {
            score.visibility = View.GONE;
        }
        // The listener captures this album, so each rebind replaces it with the newly bound one.
        itemView.setOnClickListener {
            it.context.startActivity(AlbumDetailActivity.intentFor(it.context, album = album));
        }

    }
}
