/*
 * Picks a cover source for a song, then lets Glide decode it at the scene's size and show the
 * placeholder while loading or on failure.
 */
package app.music

import android.media.MediaMetadataRetriever
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import app.model.Song2
import com.bumptech.glide.Glide
import net.evnotec.tools.R

/**
 * Loads a song's cover into an image view: the picture embedded in the audio file (or the cover
 * file beside it), else the music placeholder. [ImageLoaderScene] picks the size.
 */
object ImageLoader {
    enum class ImageLoaderScene(val sizePx: Int) { LIST(128), PLAYER(512) }

    fun load(view: ImageView, song: Song2, scene: ImageLoaderScene, owner: LifecycleOwner? = null) {
        // A cover path starting with content: is passed over, so only a file path or the embedded
        // picture bytes reach Glide.
        val cover: Any? = song.coverPath?.takeIf { !it.startsWith("content:") } ?: embeddedPicture(song.path)
        Glide.with(view)
            .load(cover)
            .override(scene.sizePx)
            .placeholder(R.drawable.music_cover_placeholder)
            .error(R.drawable.music_cover_placeholder)
            .into(view)
    }

    /**
     * Reads embedded art synchronously on the calling thread; any failure to open or read yields
     * null, and release runs either way.
     */
    private fun embeddedPicture(path: String): ByteArray? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.embeddedPicture
        } catch (e: Exception) {
            null
        } finally {
            runCatching { retriever.release() }
        }
    }
}
