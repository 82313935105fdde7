/*
 * Renders one play-history row for a RecyclerView, taking either a locally stored XmlyPlayHistory
 * or an SDK PlayHistory under one type parameter. create inflates the row and wraps it with three
 * callbacks. bind picks the local or cloud renderer by runtime type, then applies selection-mode
 * state and click handling. Both renderers split on contentType 2: a radio shows its name, last
 * program and end time; anything else shows album title, track title, duration and percent played.
 * Covers load through the caller's Glide RequestManager.
 */
package net.evnotec.tools.xmly.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ximalaya.ting.android.opensdk.model.history.PlayHistory
import net.evnotec.tools.dp2px
import net.evnotec.tools.databinding.ItemXmlyPlayHistioryBinding
import utils.TimeUtils
import net.evnotec.tools.vo.XmlyPlayHistory

/**
 * The three callbacks receive the bound item itself, so callers get back whatever T they passed to
 * bind.
 */
class PlayHistoryViewHolder<T>(
    val binding: ItemXmlyPlayHistioryBinding,
    val clickedListener: (T) -> Unit,
    val longClickedListener: (T) -> Unit,
    val onCheckedChangedListener: (T, Boolean) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        history: T,
        requestManager: RequestManager,
        isManagerState: Boolean,
        isCheck: Boolean
    ) {
        // Items of neither type fill no text or image fields, yet still get the checkbox and
        // listener setup below.
        when (history) {
            is XmlyPlayHistory -> {
                bindLocalHistory(history, requestManager)
            }
            is PlayHistory -> {
                bindCloudHistory(history, requestManager)
            }
        }

        with(binding) {
            if (isManagerState) {
                checkbox.isChecked = isCheck
                checkbox.visibility = View.VISIBLE
            } else {
                checkbox.visibility = View.GONE
            }
        }
        itemView.isLongClickable = !isManagerState
        // Listeners are replaced on every bind, so the closures capture this row's current item
        // and isManagerState.
        itemView.setOnClickListener {
            if (isManagerState) {
                // The new state is computed from the checkbox, reported to the callback, and only
                // then shown; an unchecked box reports true, then becomes checked.
                val check = !binding.checkbox.isChecked
                onCheckedChangedListener(history, check)
                binding.checkbox.isChecked = check
            } else {
                clickedListener.invoke(history)
            }
        }
        itemView.setOnLongClickListener {
            longClickedListener.invoke(history)
            // Returning true consumes the long press, so no normal click follows it.
            true
        }
    }

    fun bindLocalHistory(
        history: XmlyPlayHistory,
        requestManager: RequestManager
    ) {

        // content type 2 is a radio
        if (history.contentType == 2) {
            binding.albumTitle.text = history.radioName
            if (!history.programName.isNullOrEmpty()) {
                binding.lastPlayItem.text = "上次收听的节目:" + history.programName
            }
            binding.lastPlayDate.visibility = View.VISIBLE
            binding.lastPlayDate.text =
                "上次收听时间:" + TimeUtils.getTimeStringDefault(history.playEndAt)
            binding.duration.visibility = View.GONE
            binding.playProgress.visibility = View.GONE
        } else {
            var albumName = history.albumTitle ?: ""
            // Cuts the title at the last full-width opening parenthesis, so "Title（Part）" becomes
            // "Title"; an index of 0 or -1 keeps the whole title, so a title that starts with that
            // character is not emptied.
            val index = albumName.lastIndexOf("（")
            if (index > 0) {
                albumName = albumName.substring(0, index)
            }
            binding.albumTitle.text = albumName
            binding.lastPlayItem.text = history.trackTitle
            binding.lastPlayDate.visibility = View.GONE
            if (history.trackDuration > 0) {
                // trackDuration is multiplied by 1000 and passed with an mm:ss pattern, so 150
                // becomes 150000.
                val duration = TimeUtils.getTimeString(history.trackDuration * 1000L, "mm:ss")
                binding.duration.visibility = View.VISIBLE
                binding.duration.text = duration
                binding.duration.contentDescription = "时长:" + duration
                binding.playProgress.visibility = View.VISIBLE
                // Integer percentage, truncated: breakSecond 90 of trackDuration 360 gives 25. The
                // trackDuration > 0 guard above keeps this from dividing by zero.
                binding.playProgress.text =
                    "已播:" + history.breakSecond * 100 / history.trackDuration + "%"
            }
        }
        // The cover loads for both radio and album items, with corners rounded by 5 dp converted
        // to pixels.
        requestManager
            .load(history.coverUrlMiddle)
            .optionalTransform(RoundedCorners(itemView.dp2px(5)))
            .into(binding.albumImage)

    }


    fun bindCloudHistory(
        history: PlayHistory,
        requestManager: RequestManager
    ) {

        // content type 2 is a radio
        if (history.contentType == 2) {
            // A radio entry without historyRadio returns early, leaving the row's texts and image
            // as they were.
            val radio = history.historyRadio ?: return
            binding.albumTitle.text = radio.radioName
            if (!radio.programName.isNullOrEmpty()) {
                binding.lastPlayItem.text = "上次收听的节目:" + radio.programName
            }
            binding.lastPlayDate.visibility = View.VISIBLE
            binding.lastPlayDate.text =
                "上次收听时间:" + TimeUtils.getTimeStringDefault(history.playEndAt)
            binding.duration.visibility = View.GONE
            binding.playProgress.visibility = View.GONE
            requestManager
                .load(radio.radioCoverUrlLarge)
                .optionalTransform(RoundedCorners(itemView.dp2px(5)))
                .into(binding.albumImage)
        } else {
            // Likewise, an album entry without historyAlbum returns before touching any view.
            val album = history.historyAlbum ?: return
            var albumName = album.albumTitle ?: ""
            val index = albumName.lastIndexOf("（")
            if (index > 0) {
                albumName = albumName.substring(0, index)
            }
            binding.albumTitle.text = albumName
            binding.lastPlayItem.text = album.trackTitle
            binding.lastPlayDate.visibility = View.GONE
            if (album.trackDuration > 0L) {
                // The percent below divides the PlayHistory's breakSecond by the album's
                // trackDuration.
                val duration = TimeUtils.getTimeString(album.trackDuration * 1000, "mm:ss")
                binding.duration.visibility = View.VISIBLE
                binding.duration.text = duration
                binding.duration.contentDescription = "时长:" + duration
                binding.playProgress.visibility = View.VISIBLE
                binding.playProgress.text =
                    "已播:" + history.breakSecond * 100 / album.trackDuration + "%"
                // In this branch the cover loads from trackCoverUrlLarge only when trackDuration
                // is positive.
                requestManager
                    .load(album.trackCoverUrlLarge)
                    .optionalTransform(RoundedCorners(itemView.dp2px(5)))
                    .into(binding.albumImage)
            }
        }


    }

    companion object {
        fun <T> create(
            parent: ViewGroup,
            clickedListener: (T) -> Unit,
            longClickedListener: (T) -> Unit,
            onCheckedChangedListener: (T, Boolean) -> Unit
        ): PlayHistoryViewHolder<T> {
            // attachToRoot is false because the RecyclerView attaches the holder's view itself.
            val binding = ItemXmlyPlayHistioryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return PlayHistoryViewHolder(
                binding,
                clickedListener,
                longClickedListener,
                onCheckedChangedListener
            )
        }
    }
}
