/*
 * Plays short raw-resource sounds through one lazily created SoundPool and remembers each
 * resource's sample ID so it is loaded once. The first play of a resource loads it and plays it
 * from the load-complete callback, and later plays start it directly.
 */
package feedback

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import androidx.annotation.RawRes

class EarconPlayer(private val context: Context) {
    private val pool: SoundPool by lazy {
        createPool(AudioAttributes.USAGE_MEDIA)
    }
    private val loadedIds = mutableMapOf<Int, Int>()
    private var lastStreamId = -1

    fun createPool(usage: Int, maxStreams: Int = 10): SoundPool {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(usage).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
        return SoundPool.Builder().setMaxStreams(maxStreams).setAudioAttributes(audioAttributes)
            .build()
    }

    fun play(@RawRes id: Int, volume: Float = 1.0f, rate: Float = 1f) {
        val soundId = loadedIds[id]
        if (soundId != null) {
            // A stored ID of 0 is skipped, so nothing plays for that resource.
            if (soundId != 0) {
                lastStreamId = pool.play(soundId, volume, volume, 0, 0, rate)
            }
        } else {
            // The pool holds a single listener, replaced on each new load, so whichever sample
            // finishes loading next plays with the volume and rate of the latest first-time call.
            pool.setOnLoadCompleteListener { p, sampleId, status ->
                playWhenLoaded(volume, rate, p, sampleId, status)
            }
            loadedIds[id] = pool.load(context, id, 1)
        }
    }

    // 声音加载完成后播放
    private fun playWhenLoaded(
        volume: Float, rate: Float, pool: SoundPool, soundId: Int,
        status: Int,
    ) {
        lastStreamId = this.pool.play(soundId, volume, volume, 0, 0, rate)
    }

    fun release() {
        pool.release()
    }
}
