/*
 * Shows a full-screen player for the track XmlyPlayManager reports as playing, and closes at once
 * if there is none. onCreate fills the screen from that track, wires each button to the manager,
 * and registers a status listener and a timer callback; onDestroy removes both. Those callbacks
 * keep the play icon, progress bar, countdown label and track details in step with the player.
 * Speed and sleep-timer choices go through bottom sheets, and the speed is saved in shared
 * preferences. A popup pager shows the current play list and the local history, and cover art is
 * handed to Glide with rounded corners.
 */
package net.evnotec.tools.xmly.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException

import net.evnotec.tools.DefaultStatusActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityXmlyPlayBinding
import net.evnotec.tools.databinding.ViewXmlyPlayListBinding
import net.evnotec.tools.read.view.SingleChoiceAdapter
import net.evnotec.tools.utils.NumberUtils
import app.util2.ScreenUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.xmly.XmlyPlayManager
import net.evnotec.tools.xmly.history.LocalPlayHistoryFragment

class TrackPlayActivity : DefaultStatusActivity() {
    companion object {
        /**
         * Starts the player screen from any context; nothing is passed in the intent because the
         * screen reads its track from XmlyPlayManager.
         */
        fun startActivityWithAnim(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    TrackPlayActivity::class.java
                )
            )
            if (context is Activity) {
            }
        }
    }

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate; every
     * callback below goes through this same instance.
     */
    val binding: ActivityXmlyPlayBinding by lazy {
        ActivityXmlyPlayBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Mirrors the last state pushed through notifyPlayStateChanged, so the play button can choose
     * between pause and play without asking the manager.
     */
    var isPlaying = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // updateCurrentPlay both fills the views and returns the track; a null result means there
        // is nothing to show, so the screen ends before any listener is registered.
        if (updateCurrentPlay() == null) {
            ToastUtils.showShortToast(applicationContext, "当前没有正在播放的资源")
            finish()
            return
        }
        // The listener only reports later changes, so the button icon is first set from the
        // manager's current state.
        notifyPlayStateChanged(XmlyPlayManager.isPlaying())
        binding.play.setOnClickListener {
            if (isPlaying) XmlyPlayManager.pause() else XmlyPlayManager.play()
        }
        binding.previous.run {
            setOnClickListener(TrackPlayActivityOnCreateClosure2)
        }
        binding.next.run {
            setOnClickListener(TrackPlayActivityOnCreateClosure3)
        }
        binding.rewind.run {
            setOnClickListener(TrackPlayActivityOnCreateClosure4)
        }
        binding.forward.run {
            setOnClickListener(TrackPlayActivityOnCreateClosure5)
        }
        binding.close.run {
            setOnClickListener {
                finish()
            }
        }
        binding.speed.run {
            setOnClickListener { showSpeedSelectDialog() }
        }
        binding.timer.run {
            setOnClickListener { showTimeOffDialog() }
        }
        binding.catalogue.run {
            setOnClickListener { showPlayingList() }
        }
        binding.progress.run {
            setProgressListener(TrackPlayActivityOnCreateClosure10())
        }

        // The speed is stored as the string that setAndSaveSpeed writes, with "1.0" as the
        // default. Here it only sets the label, for example "1.0" gives "语速1.0倍"; the speed dialog
        // later finds its selected row by matching this label text.
        val speed = SharedPreferencesUtils.getSharedPreferences(this)
            .getString(getString(R.string.pref_xmly_speed_key), "1.0")?.toFloat() ?: 1.0f
        binding.speed.text = "语速${speed}倍"

        // Both objects are fields, so onDestroy can remove the same instances that are added here.
        XmlyPlayManager.addPlayerStatusListener(playStatusListener)
        XmlyPlayManager.addTimerCallback(timerCallback)
    }

    /**
     * A positive remaining time is shown as a countdown; zero or less puts back the plain "定时关闭"
     * label.
     */
    val timerCallback = object : XmlyPlayManager.TimerCallback {
        override fun onTick(millisUntilFinished: Long) {
            if (millisUntilFinished > 0) {
                binding.timer.text = NumberUtils.getCountdownTimeString(millisUntilFinished)
            } else {
                binding.timer.text = "定时关闭"
            }
        }

    }

    val playStatusListener = object : IXmPlayerStatusListener {
        override fun onPlayStart() {
            notifyPlayStateChanged(true)
        }

        override fun onPlayPause() {
            notifyPlayStateChanged(false)
        }

        override fun onPlayStop() {
            notifyPlayStateChanged(false)
        }

        override fun onSoundPlayComplete() {
            notifyPlayStateChanged(false)
        }

        // The views are refreshed on every switch. A null new model after an audition Track, while
        // the player state is 0, counts as the end of a sample. Schedule and radio models close
        // the screen.
        override fun onSoundSwitch(lastModel: PlayableModel?, curModel: PlayableModel?) {
            updateCurrentPlay()
            if (curModel == null && lastModel is Track) {
                //试听资源播放结束
                if (lastModel.isAudition && XmlyPlayManager.getPlayerState() == 0) {
                    notifyAuditionEnd()
                }
            } else if (curModel?.kind == "schedule" || curModel?.kind == "radio") {
                finish()
            }
        }

        override fun onBufferProgress(progress: Int) {
            // The buffer percentage is passed on raised by 4, so 50 becomes 54.
            binding.progress.cacheProgressPercent(progress + 4)
        }

        override fun onPlayProgress(currPos: Int, duration: Int) {
            // Milliseconds become whole seconds, for example 65432 becomes 65, matching how
            // bindTrack sets the starting position.
            binding.progress.progress(currPos / 1000)
        }

        override fun onBufferingStart() {
        }

        override fun onBufferingStop() {
        }

        override fun onError(exception: XmPlayerException): Boolean {
            return false
        }

        override fun onSoundPrepared() {
        }

    }

    /**
     * Returns the manager's current track after copying it into the title, cover and views. It
     * returns null without touching the views when nothing is loaded.
     */
    fun updateCurrentPlay(): Track? {
        val currSound = XmlyPlayManager.getPlayingTrack()
        if (currSound != null) {
            title = currSound.getTrackTitle()
            loadBitmap(currSound)
            bindTrack(currSound)
        }
        return currSound
    }

    fun bindTrack(track: Track) {
        binding.trackTitle.text = track.getTrackTitle()
        binding.trackIntro.text = track.getTrackIntro()
        binding.announcer.text = track.album?.albumTitle
        binding.progress.setMaxProgress(track.duration)
        // The position is divided by 1000 in the same way as onPlayProgress, so a freshly bound
        // track starts at the player's real position.
        binding.progress.progress(XmlyPlayManager.getCurrentPosition() / 1000)
        // Previous and next are enabled from the manager's queue each time a track is bound, so
        // they follow track switches.
        binding.next.isEnabled = XmlyPlayManager.hasNext()
        binding.previous.isEnabled = XmlyPlayManager.hasPrevious()
        // The sample hint appears only for tracks that are not free, not authorized and have a
        // positive sample length; a 30-second sample shows "当前试听前30秒中".
        if (track.sampleDuration > 0 && !track.isFree && !track.isAuthorized) {
            binding.sampleHint.text = "当前试听前${track.sampleDuration}秒中"
            binding.sampleHint.visibility = View.VISIBLE
        } else {
            binding.sampleHint.visibility = View.GONE
        }
    }

    /**
     * Loads the large cover as a bitmap with corners rounded by 10 dp and hands it to a closure
     * target that holds this activity.
     */
    fun loadBitmap(track: Track) {
        Glide.with(this).asBitmap()
            .load(track.coverUrlLarge)
            .optionalTransform(RoundedCorners(ScreenUtils.dpToPx(this, 10)))
            .into(TrackPlayActivityLoadBitmapClosure(this))
    }

    fun switchPlayState(isPlaying: Boolean) {
        if (isPlaying) {
            binding.play.setImageResource(R.drawable.exo_icon_pause)
            binding.play.contentDescription = "暂停"
        } else {
            binding.play.setImageResource(R.drawable.exo_icon_play)
            binding.play.contentDescription = "播放"
        }
    }

    /**
     * Keeps the isPlaying field and the icon together; calling switchPlayState alone would leave
     * the play button's toggle logic stale.
     */
    fun notifyPlayStateChanged(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        switchPlayState(isPlaying)
    }

    /**
     * Builds a bottom sheet from the sleep-timer entries with the current choice preselected;
     * choosing a row is handled by the adapter closure, and cancel only dismisses the sheet.
     */
    fun showTimeOffDialog() {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setTitle(R.string.time_off)
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val selectedTimeOff = XmlyPlayManager.timeOff
        val summaries = resources.getStringArray(R.array.time_off_xmly_entries)
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_tts_speed_selector, null, false)
        dialogView.findViewById<TextView>(R.id.title).text =
            if (selectedTimeOff > 0) "${binding.timer.text}后关闭" else binding.timer.text
        val speedList = dialogView.findViewById<RecyclerView>(R.id.speedList)
        val adapter = SingleChoiceAdapter(
            summaries,
            if (selectedTimeOff == -1) 1 else {
                // Maps the manager's timeOff to a row: -1 selects row 1, 0 selects row 0, and any
                // other value selects value/15 + 1, so 30 selects row 3.
                if (selectedTimeOff == 0) 0 else (selectedTimeOff / 15) + 1
            },
            TrackPlayActivityShowTimeOffDialogAdapterClosure(bottomSheetDialog)
        )
        speedList.adapter = adapter
        speedList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        dialogView.findViewById<View>(R.id.button_cancel)
            .setOnClickListener(TrackPlayActivityShowTimeOffDialogClosure(bottomSheetDialog))
        bottomSheetDialog.setContentView(dialogView)
        bottomSheetDialog.show()
    }

    /**
     * The labels and values are parallel arrays: a row index picks the label shown and the value
     * saved. The current row is found by matching the speed label; with no match it falls back to
     * row 0.
     */
    fun showSpeedSelectDialog() {
        val summaries = resources.getStringArray(R.array.entries_speed_rate)
        val entries = resources.getStringArray(R.array.values_speed_rate)
        val selectedIndex =
            summaries.indexOfFirst { TextUtils.equals(it, binding.speed.text) }
                .coerceAtLeast(0)
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setTitle(R.string.title_dialog_speed_choice)
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_tts_speed_selector, null, false)
        dialogView.findViewById<TextView>(R.id.title).setText(R.string.title_dialog_speed_choice)
        val speedList = dialogView.findViewById<RecyclerView>(R.id.speedList)
        val adapter = SingleChoiceAdapter(
            summaries,
            selectedIndex
        ) { which ->
            setAndSaveSpeed(entries[which])
            bottomSheetDialog.dismiss()
        }
        speedList.adapter = adapter
        speedList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        dialogView.findViewById<View>(R.id.button_cancel)
            .setOnClickListener(TrackPlayActivityShowSpeedSelectDialogClosure(bottomSheetDialog))
        bottomSheetDialog.setContentView(dialogView)
        bottomSheetDialog.show()
    }

    /**
     * Saves the chosen value first, then applies it to the player and relabels the button, so the
     * next screen open reads the same speed.
     */
    fun setAndSaveSpeed(speed: String) {
        SharedPreferencesUtils.getSharedPreferences(this).edit()
            .putString(getString(R.string.pref_xmly_speed_key), speed).apply()
        XmlyPlayManager.setSpeed(speed.toFloat())
        binding.speed.text = "语速${speed}倍"
    }

    fun showPlayingList() {
        PopupWindow(this).run popup@{
            isFocusable = true
            width = LinearLayout.LayoutParams.MATCH_PARENT
            // The popup covers 70% of the root's measured height, so a 2000 px root gives a 1400
            // px list.
            height = (binding.root.height * 0.7).toInt()
            animationStyle = R.style.AnimBottom
            setBackgroundDrawable(getDrawable(R.drawable.apple_theme_dialog_bg))
            val viewPlayListBinding = ViewXmlyPlayListBinding.inflate(layoutInflater)
            viewPlayListBinding.run {
                viewPager.adapter = PlayListPageAdapter(this@TrackPlayActivity)
                val tabTitles = arrayOf("当前播放", "播放记录")
                val mediator =
                    TabLayoutMediator(tabs, viewPager, TrackPlayActivityShowPlayingListClosure(tabTitles))
                // The mediator names the tabs by position from tabTitles, and attach links the
                // tabs to the pager before the popup is shown.
                mediator.attach()
                close.setOnClickListener(TrackPlayActivityShowPlayingListClosure2(this@popup))
            }
            contentView = viewPlayListBinding.root
            showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Supplies exactly two pages, with the play list at 0 and the history at 1, matching the tab
     * titles; any other position throws.
     */
    class PlayListPageAdapter(fm: FragmentActivity) :
        FragmentStateAdapter(fm) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    PlayListFragment()
                }
                1 -> {
                    LocalPlayHistoryFragment()
                }
                else -> throw IndexOutOfBoundsException("total count is $itemCount,position is $position")
            }
        }
    }

    /**
     * Hides the sample hint, since the sample is over, and tells the user with an alert.
     */
    fun notifyAuditionEnd() {
        binding.sampleHint.visibility = View.GONE
        alertMessage(this, getString(R.string.audition_end))
    }

    /**
     * Unregisters the same listener and timer callback that onCreate added, so the manager stops
     * calling into the views of a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        XmlyPlayManager.removePlayerStatusListener(playStatusListener)
        XmlyPlayManager.removeTimerCallback(timerCallback)
    }

}
