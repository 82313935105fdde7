/*
 * Plays an ad video passed in the launching intent and reports whether it was watched to the end.
 * onCreate reads the Ad extra, builds the player, fills in the texts and buttons, starts playback
 * and records a click. While the player is playing, a main-thread runnable counts the remaining
 * seconds down once a second. When the count reaches zero it sets isComplete and switches to the
 * after-ad views with the close button. Closing or pressing back returns RESULT_OK only when
 * isComplete is set, and RESULT_CANCELED otherwise.
 */
package net.evnotec.tools

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import net.evnotec.tools.databinding.ActivityAdBinding
import net.evnotec.tools.network.repository.AdRepository
import net.evnotec.tools.utils.StatusBarUtils
import net.evnotec.tools.vo.Ad
import resources.IntentHelper
import app.ui.createMediaSource2

class AdActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAdBinding
    /**
     * Set only by updateDuration when the countdown reaches zero. It decides the result code sent
     * back on close or back.
     */
    private var isComplete = false
    private lateinit var player: SimpleExoPlayer
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        // The ad is stored under the "ad" extra. Passing null makes onCreate cancel and finish at
        // once.
        fun intentFor(context: Context, ad: Ad?): Intent {
            val intent = Intent(context, AdActivity::class.java)
            intent.putExtra("ad", ad)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setColor(this, resources.getColor(R.color.black))
        binding = ActivityAdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val ad = intent.getParcelableExtra<Ad>("ad")
        // This return comes before initPlayer, so player stays uninitialized. onDestroy checks
        // isInitialized for exactly this path.
        if (ad == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        initPlayer()
        bindAd(ad)
        binding.close.setOnClickListener { setResult(if (isComplete) Activity.RESULT_OK else Activity.RESULT_CANCELED) ;finish() }
        player.setMediaSource(createMediaSource2(ad.sourceUrl ?: ""))
        player.prepare()
        player.play()

        // Runs on each onCreate that gets past the null check.
        AdRepository().addClick(ad.id)
    }

    override fun onResume() {
        super.onResume()
        if (!player.isPlaying) {
            player.play()
        }
    }

    @SuppressLint("WrongConstant")
    fun initPlayer() {
        val builder = SimpleExoPlayer.Builder(applicationContext)
        // Passing true as the second argument lets the player manage audio focus itself.
        builder.setAudioAttributes(AudioAttributes.Builder().apply {
            setContentType(C.CONTENT_TYPE_MUSIC)
            setUsage(C.USAGE_MEDIA)
        }.build(), true)
        player = builder.build()
        binding.playView.player = player
        // The listener starts and stops the countdown as playback starts and stops.
        player.addListener(playListener)
    }

    fun bindAd(ad: Ad) {
        binding.title.text = ad.title
        binding.content.text = ad.content
        binding.titleAfter.text = ad.title
        binding.contentAfter.text = ad.content
        binding.buttonGo.setOnClickListener { jump(ad) }
        binding.buttonGoAfter.setOnClickListener { jump(ad) }
    }

    // 1 and 3 open a web page, 2 opens Taobao, 5 opens the given scheme
    fun jump(ad: Ad) {
        // Any other actionType makes the buttons do nothing.
        when (ad.actionType) {
            1, 3 -> IntentHelper.openUrl(this@AdActivity, ad.actionParam ?: "")
            2 -> {
                // Only the scheme of actionParam is replaced. Host, path and query are kept.
                val uri = Uri.parse(ad.actionParam).buildUpon().scheme("taobao").build()
                IntentHelper.launchAction(this@AdActivity, Intent.ACTION_VIEW, uri)
            }
            5 -> IntentHelper.launchAction(this@AdActivity, "", Uri.parse(ad.actionParam))
            else -> {}
        }
    }

    private val updateProgress = object : Runnable {
        override fun run() {
            // Integer division truncates. For example, 15000 ms duration minus 3400 ms position
            // leaves 11600 ms, shown as 11.
            val duration = (player.contentDuration - player.currentPosition) / 1000
            binding.duration.text = "${duration}秒"
            updateDuration(duration)
        }
    }

    private val playListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            setWhenPlayStateChanged(isPlaying)
        }
    }

    /**
     * The runnable is posted when playback starts and removed when it stops. Pausing in onPause
     * therefore halts the countdown, and play in onResume restarts it.
     */
    fun setWhenPlayStateChanged(isPlaying: Boolean) {
        if (isPlaying) {
            handler.post(updateProgress)
        } else {
            handler.removeCallbacks(updateProgress)
        }
    }

    fun updateDuration(duration: Long) {
        if (duration > 0) {
            // The runnable reschedules itself here, which keeps the one-second loop going.
            handler.postDelayed(updateProgress, 1000)
        } else {
            // Truncation means completion is reached up to a second before the video ends. For
            // example, 800 ms left gives 800 / 1000 = 0.
            isComplete = true
            updateViews()
        }
    }

    fun updateViews() {
        if (!isComplete) return
        binding.close.visibility = View.VISIBLE
        binding.duration.visibility = View.GONE
        binding.bottomAdView.visibility = View.GONE
        binding.adAfter.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        player.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate can finish before initPlayer when the ad is missing.
        if (!::player.isInitialized) return
        player.stop()
        player.removeListener(playListener)
        player.release()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // The result is set before super handles back and finishes the activity.
            setResult(if (isComplete) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        }
        return super.onKeyDown(keyCode, event)
    }
}
