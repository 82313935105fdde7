/*
 * Keeps a bottom-docked mini-player bar that is inflated into an activity's content FrameLayout on
 * attach and removed on detach. The bar shows the model the player is playing. If nothing is
 * playing, it shows the last play history instead, and tapping it refetches that radio or album
 * and starts playback. Bars are tracked by activity class name through weak references, and
 * showActivity marks the latest attached one. Player callbacks reach only that bar, and only after
 * registerPlayStatusListener has been called; attaching alone does not subscribe.
 */
package net.evnotec.tools.xmly

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import java.lang.ref.WeakReference
import net.evnotec.tools.R
import net.evnotec.tools.dp2px
import net.evnotec.tools.vo.XmlyPlayHistory
import net.evnotec.tools.xmly.album.TrackPlayActivity
import net.evnotec.tools.xmly.history.PlayHistoryManager
import net.evnotec.tools.xmly.radio.RadioPlayActivity

object PlayFloatingViewManager {

    /**
     * One LayoutParams instance is reused for every attach; Gravity.BOTTOM docks the bar to the
     * bottom of the content FrameLayout.
     */
    private val layoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        }

    /**
     * Keyed by Activity.localClassName, so two instances of the same activity class share one
     * entry and the later attach overwrites it. The weak references keep the map from holding
     * views alive.
     */
    private var viewMap: HashMap<String?, WeakReference<View>> = HashMap()
    /**
     * Set on attach and not cleared on detach; after detach, lookups with it find no entry and the
     * callbacks do nothing.
     */
    private var showActivity: String? = null

    /**
     * Each callback reaches only the bar of showActivity; bars in other activities are not
     * refreshed by these events.
     */
    private val playStatusListener = object : XmPlayerStatusListener() {
        // Rebinds the title, cover and click target for the new model; the play icon is left to
        // the start, pause and stop callbacks.
        override fun onSoundSwitch(old: PlayableModel?, new: PlayableModel?) {
            viewMap[showActivity]?.get()?.let {
                updateViews(it, new)
            }
        }

        override fun onSoundPlayComplete() {
            updatePlayState(false)
        }

        override fun onPlayStop() {
            updatePlayState(false)
        }

        override fun onPlayStart() {
            updatePlayState(true)
        }

        override fun onPlayPause() {
            updatePlayState(false)
        }
    }

    /**
     * showActivity and the map entry must be set before updatePlayState, because it finds the view
     * through viewMap[showActivity]; otherwise the previous activity's bar would get the icon.
     */
    fun attach(activity: Activity) {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.item_xmly_player_floating, null, false)
        updateViews(contentView, XmlyPlayManager.getPlayingModel())
        showActivity = activity.localClassName
        viewMap[activity.localClassName] = WeakReference(contentView)
        updatePlayState(XmlyPlayManager.isPlaying())
        // If the content root is not a FrameLayout, getRootInActivity returns null and the bar is
        // not shown, though it stays registered in the map.
        activity.getRootInActivity()?.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, layoutParams)
    }

    private fun updateViews(view: View, playableModel: PlayableModel?) {
        // Records whether anything was bound; it decides the enabled state of both the bar and its
        // play button.
        var hasPlayModel = false
        playableModel?.let { model ->
            hasPlayModel = true
            // The kind string chooses which fields to show; radio and schedule kinds may arrive
            // either as their own type or as a Track carrying radio fields, and other kinds bind
            // no text.
            when (model.kind) {
                "track", "paid_track" -> {
                    bindData(view, (model as Track).trackTitle, model.coverUrlMiddle)
                }
                "radio" -> {
                    if (model is Radio) {
                        bindData(view, model.radioName, model.coverUrlLarge)
                    } else if (model is Track) {
                        bindData(view, model.radioName, model.coverUrlLarge)
                    }
                }
                "schedule" -> {
                    if (model is Schedule) {
                        // A null cover makes bindData skip loading, so the ImageView keeps
                        // whatever image it showed before.
                        bindData(view, model.relatedProgram.programName, null)
                    } else if (model is Track) {
                        bindData(view, model.radioName, model.coverUrlLarge)
                    }
                }
            }
            // 播放详情
            view.setOnClickListener {
                val intent = if (model.kind == "radio" || model.kind == "schedule") {
                    Intent(it.context, RadioPlayActivity::class.java)
                } else {
                    Intent(it.context, TrackPlayActivity::class.java)
                }
                it.context.startActivity(intent)
            }
        }
        // History is read only when the player has no model.
        val lastPlayHistory = if (!hasPlayModel) PlayHistoryManager.getLastPlayHistory() else null
        if (!hasPlayModel && lastPlayHistory != null) {
            hasPlayModel = true
            // 显示上次播放记录
            bindData(view, lastPlayHistory.trackTitle ?: lastPlayHistory.radioName, lastPlayHistory.coverUrlLarge)
            // 播放详情
            view.setOnClickListener {
                playHistory(lastPlayHistory, it)
            }
        }

        // 播放
        view.findViewById<ImageView>(R.id.button_play).apply {
            setOnClickListener {
                XmlyPlayManager.playOrPause()
            }
            isEnabled = hasPlayModel
        }

        // With nothing bound, the bar is disabled and its description falls back to a generic name
        // string.
        view.isEnabled = hasPlayModel
        if (!hasPlayModel) {
            view.contentDescription = view.context.getString(R.string.xmly_music_name)
        }
    }

    /**
     * contentType 2 fetches the radio by its parsed id and plays the first result; contentType 1
     * fetches the album's tracks around the last track. Other types, and empty or null results, do
     * nothing.
     */
    private fun playHistory(lastPlayHistory: XmlyPlayHistory, view: View) {
        if (lastPlayHistory.contentType == 2) {
            CommonRequest.getRadiosByIds(hashMapOf("ids" to XmlyPlayHistory.parseDataId(lastPlayHistory.dataId).toString()),
                object : XmlyDataCallback<RadioListById>() {
                    override fun onSuccess(data: RadioListById?) {
                        data?.radios?.let { radios ->
                            if (radios.isNotEmpty()) {
                                XmlyPlayManager.playRadio(data.radios[0])
                                view.context.startActivity(Intent(view.context, RadioPlayActivity::class.java))
                            }
                        }
                    }
                })
        } else if (lastPlayHistory.contentType == 1) {
            CommonRequest.getLastPlayTracks(
                hashMapOf(
                    "album_id" to XmlyPlayHistory.parseDataId(lastPlayHistory.dataId).toString(),
                    "track_id" to lastPlayHistory.trackId.toString(),
                    "contains_paid" to "true"
                ),
                object : XmlyDataCallback<LastPlayTrackList>() {
                    override fun onSuccess(data: LastPlayTrackList?) {
                        data?.let { list ->
                            if (!list.tracks.isNullOrEmpty()) {
                                // Stays 0 when the saved trackId is not in the returned list, so
                                // playback starts at the first track; for dataIds [11, 12, 13] and
                                // trackId 12, index becomes 1.
                                var index = 0
                                for (i in list.tracks.indices) {
                                    if (lastPlayHistory.trackId == list.tracks[i].dataId) {
                                        index = i
                                        break
                                    }
                                }
                                XmlyPlayManager.playList(list.tracks, index, true)
                                view.context.startActivity(Intent(view.context, TrackPlayActivity::class.java))
                            }
                        }
                    }
                })
        }
    }

    private fun bindData(view: View, title: String?, coverUrl: String?) {
        view.findViewById<TextView>(R.id.playing_model_name).text = title
        val cover = view.findViewById<ImageView>(R.id.cover)
        coverUrl?.let { url ->
            Glide.with(view).load(url).optionalTransform(RoundedCorners(view.dp2px(5))).into(cover)
        }
        view.contentDescription = "正在播放：$title"
    }

    /**
     * Swaps both the icon and the spoken description between pause and play.
     */
    private fun updatePlayState(isPlaying: Boolean) {
        viewMap[showActivity]?.get()?.let { view ->
            view.findViewById<ImageView>(R.id.button_play).apply {
                if (isPlaying) {
                    setImageResource(R.drawable.exo_icon_pause)
                    contentDescription = view.context.getString(R.string.pause)
                } else {
                    setImageResource(R.drawable.exo_icon_play)
                    contentDescription = view.context.getString(R.string.play)
                }
            }
        }
    }

    fun detach(activity: Activity) {
        // Returns when there is no live view for this class name.
        val view = viewMap[activity.localClassName]?.get() ?: return
        activity.getRootInActivity()?.removeView(view)
        viewMap.remove(activity.localClassName)
    }

    /**
     * Any exception, including the cast failing on a content root that is not a FrameLayout,
     * becomes null.
     */
    private fun Activity.getRootInActivity(): FrameLayout? {
        return try {
            window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Pair with unregisterPlayStatusListener.
     */
    fun registerPlayStatusListener() {
        XmlyPlayManager.addPlayerStatusListener(playStatusListener)
    }

    fun unregisterPlayStatusListener() {
        XmlyPlayManager.removePlayerStatusListener(playStatusListener)
    }
}
