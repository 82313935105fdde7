/*
 * Receives each emitted playback state and shows or hides the music record bar in the fragment's
 * binding. The bar appears only when the dismissed flag in preferences is false and the state has
 * a song id and a non-blank title. When shown, a close button sets that flag and stops the
 * playback service, and a tap opens the player to resume. Section visibility is refreshed after
 * every emission.
 */
package net.evnotec.tools.ui

import android.content.Intent
import android.content.SharedPreferences
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.flow.FlowCollector
import net.evnotec.tools.databinding.ActivityMainBinding
import net.evnotec.tools.music.playback.MusicPlaybackService
import net.evnotec.tools.music.ui.MusicActivity
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.read.utils.show
import app.db.entity.PlaybackStateEntity
import app.util2.DurationFormatter

/**
 * 音乐播放记录收集器
 */
class MusicRecordCollector(
    private val fragment: HomeFragment,
    private val preferences: SharedPreferences
) : FlowCollector<PlaybackStateEntity?> {
    
    override suspend fun emit(value: PlaybackStateEntity?) {
        showMusicRecord(value)
    }

    /**
     * 显示音乐播放记录
     */
    private suspend fun showMusicRecord(playbackState: PlaybackStateEntity?) {
        // If the view binding is gone, the emission is dropped with no UI change and no visibility
        // refresh.
        val binding: ActivityMainBinding = fragment.binding ?: return
        
        // 采用偏好标记控制是否显示
        val isDismissed = preferences.getBoolean("pref_music_record_dismissed", false)
        val currentSongId = playbackState?.currentSongId
        val currentSongTitle = playbackState?.currentSongTitle
        
        Log.i("HomeFragment", "检查音乐记录条: dismissed=$isDismissed, songId=$currentSongId, title=$currentSongTitle")
        
        // A null state gives a null id and title, so it takes the hide branch; a title of only
        // spaces also hides the bar.
        if (isDismissed || currentSongId == null || currentSongTitle == null || currentSongTitle.isBlank()) {
            // 隐藏音乐记录条
            binding.thirdConstraintLayout.hide()
        } else {
            // 显示音乐记录条
            binding.thirdConstraintLayout.show()
            
            // 设置歌曲信息
            binding.sixthTextView.text = currentSongTitle
            
            // 设置播放位置信息
            val position = playbackState!!.position
            // The !! on the position read above cannot throw, because a null state would have
            // taken the hide branch.
            val formattedPosition = DurationFormatter.formatDuration(position)
            binding.fifthTextView.text = "上次播放：$formattedPosition"
            
            // 设置点击关闭事件
            binding.secondImageView.setOnClickListener {
                // 本地标记隐藏，并停止音频播放
                binding.thirdConstraintLayout.hide()
                // Once set, the flag keeps the bar hidden on every later emission, since nothing
                // in this class clears it.
                preferences.edit().putBoolean("pref_music_record_dismissed", true).apply()
                // 停止音乐播放服务
                val stopIntent = Intent(fragment.requireContext(), MusicPlaybackService::class.java)
                fragment.requireContext().stopService(stopIntent)
                fragment.updateSectionVisibility()
            }
            
            // 设置点击播放事件：打开播放器并自动续播
            binding.thirdConstraintLayout.setOnClickListener {
                Log.i("HomeFragment", "点击音乐记录条，跳转到播放器页面并自动播放")
                val intent = Intent(fragment.requireContext(), MusicActivity::class.java)
                intent.putExtra("extra_open_player", true)
                intent.putExtra("extra_auto_resume", true)
                fragment.startActivity(intent)
            }
        }

        // 更新区块可见性
        fragment.updateSectionVisibility()
    }
}
