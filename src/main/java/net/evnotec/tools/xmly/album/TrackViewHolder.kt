/*
 * RecyclerView holder for one track row. create inflates the row layout. bind fills in the title,
 * the number or playing icon, play count, duration, update date and sample badge. It then joins
 * those same strings into the row's content description and sends clicks to the listener with the
 * position at the time of the click.
 */
package net.evnotec.tools.xmly.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.opensdk.model.track.Track
import net.evnotec.tools.R
import net.evnotec.tools.utils.NumberUtils
import utils.TimeUtils
import net.evnotec.tools.xmly.XmlyPlayManager

class TrackViewHolder(
    view: View,
    private val clickedListener: (Track, Int) -> Unit
) : RecyclerView.ViewHolder(view) {

    /**
     * Read once from the freshly inflated layout, before bind can overwrite the badge text. A
     * reused row that showed the member-only text can then get the layout's own text back.
     */
    private val layoutSampleText: CharSequence =
        view.findViewById<TextView>(R.id.hasSample).text

    fun bind(track: Track, index: Int) {
        val trackTitleView = itemView.findViewById<TextView>(R.id.track_title)
        trackTitleView.text = track.trackTitle
        val numberTextView = itemView.findViewById<TextView>(R.id.number)
        val playingImageView = itemView.findViewById<ImageView>(R.id.playing_icon)
        // The row whose dataId matches the playing item shows the icon and a blank number. The
        // flag string returned here starts the content description.
        val flag: String = if (XmlyPlayManager.playingDataId == track.dataId) {
            playingImageView.visibility = View.VISIBLE
            numberTextView.text = ""
            "正在播放"
        } else {
            // With a positive index the numbering counts down from it
            val number = if (index > 0) index - track.orderNum else track.orderNum + 1
            // Both text sizes are set on every bind because views are recycled. For example, index
            // 1200 with orderNum 5 gives 1195 at 15f, and index 0 with orderNum 5 gives 6 at 20f.
            if (number >= 1000) {
                numberTextView.textSize = 15f
            } else {
                numberTextView.textSize = 20f
            }
            playingImageView.visibility = View.GONE
            numberTextView.text = number.toString()
            number.toString()
        }
        val playCount = NumberUtils.formatNumber(track.playCount)
        val playCountView = itemView.findViewById<TextView>(R.id.play_count)
        playCountView.text = playCount
        // Multiplying by 1000L makes the product a Long before formatting.
        val duration = TimeUtils.getTimeString(track.duration * 1000L, "mm:ss")
        val durationView = itemView.findViewById<TextView>(R.id.duration)
        durationView.text = duration
        val createdAt = TimeUtils.getTimeFormatText(track.createdAt.toString(), "yyyy-MM-dd")
        val createdAtView = itemView.findViewById<TextView>(R.id.update_date)
        createdAtView.text = createdAt
        val hasSampleView = itemView.findViewById<TextView>(R.id.hasSample)
        // The badge appears only for tracks that are paid, not free and not authorized. Every
        // other track hides it and adds nothing to the description.
        val hasSampleText = if (track.isPaid
            && !track.isFree
            && !track.isAuthorized
        ) {
            hasSampleView.visibility = View.VISIBLE
            // If there is a sample, the text from the layout is shown.
            if (track.sampleDuration <= 0) {
                // A sample duration of zero or less means there is no sample, so the member-only
                // text is shown instead.
                hasSampleView.text = "会员收听"
            } else {
                hasSampleView.text = layoutSampleText
            }
            "${hasSampleView.text},"
        } else {
            hasSampleView.visibility = View.GONE
            ""
        }
        // The badge text carries its own trailing comma, so it drops out cleanly when empty.
        itemView.contentDescription = flag + "," + track.trackTitle + "," + hasSampleText + playCount +
            "次播放,时长" + duration + "," + createdAt + "更新"
        itemView.setOnClickListener {
            // adapterPosition is read when the click happens, not at bind time, and can be
            // RecyclerView.NO_POSITION (-1) if the holder was removed.
            clickedListener.invoke(track, adapterPosition)
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            clickedListener: (Track, Int) -> Unit
        ): TrackViewHolder {
            // The parent is passed so its layout params apply, and attachToRoot is false because
            // RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_xmly_track, parent, false)
            return TrackViewHolder(view, clickedListener)
        }
    }
}
