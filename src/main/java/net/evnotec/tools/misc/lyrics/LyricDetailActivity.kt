/*
 * Opens the lyrics of one song passed in as JSON. It records the song in storage through
 * LyricsViewModel and shows its lyric text in LyricsDetailFragment, which fills the whole window.
 */
package net.evnotec.tools.misc.lyrics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import net.evnotec.tools.db.entities.Song
import net.evnotec.tools.utils.JsonUtils

@AndroidEntryPoint
class LyricDetailActivity : Hilt_LyricDetailActivity() {
    private val viewModel by viewModels<LyricsViewModel>()

    companion object {
        // The extra key here must match the one read in onCreate.
        fun createIntent(context: Context, songJson: String) = Intent(
            context, LyricDetailActivity::class.java
        ).apply {
            putExtra("song_lyrics", songJson)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the JSON yields no Song, the activity closes before any storage or UI work.
        val song = JsonUtils.fromJson(intent.getStringExtra("song_lyrics"), Song::class.java) ?: run {
            this.finish()
            return
        }
        lifecycleScope.launch {
            // apply returns the found song, so insertSong runs only when findSong returns null. A
            // found song has durTime set to the current time and is then passed to deleteSong.
            viewModel.findSong(song.songmid ?: "")?.apply {
                durTime = System.currentTimeMillis()
                viewModel.deleteSong(this)
            } ?: viewModel.insertSong(song)
        }
        val lyricsDetailFragment = LyricsDetailFragment().apply {
            this.arguments = bundleOf(
                "lyrics" to song.lyric
            )
        }
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, lyricsDetailFragment)
            .commit()

    }
}
