/*
 * Turns an ExoPlayer playback exception into a message for the player's error display. A decoder
 * initialization failure gets a specific decoder message, and any other cause gets a generic
 * playback error.
 */
package app.ui

import android.content.Context
import android.util.Pair
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.util.ErrorMessageProvider
import resources.StringIds

class PlaybackErrorMessageProvider(private val context: Context) :
    ErrorMessageProvider<PlaybackException> {

    override fun getErrorMessage(e: PlaybackException): Pair<Int, String> {
        var errorString = getString2(StringIds.playbackError)
        // An exception with no cause returns an empty message instead of the generic one, and its
        // stack trace is not printed.
        val cause = e.cause ?: return Pair(0, "")
        e.printStackTrace()
        if (cause is MediaCodecRenderer.DecoderInitializationException) {
            // Special case for decoder initialization failures.
            errorString = if (cause.codecInfo != null) {
                context.getString(StringIds.decoderInitFailed, cause.codecInfo!!.name)
            } else if (cause.cause is MediaCodecUtil.DecoderQueryException) {
                getString2(StringIds.decoderQueryError)
            } else if (cause.secureDecoderRequired) {
                context.getString(StringIds.noSecureDecoder, cause.mimeType)
            } else {
                context.getString(StringIds.noDecoder, cause.mimeType)
            }
        }
        // The first element is 0 on both return paths, so only the string carries information.
        return Pair.create(0, errorString)
    }

    fun getString2(resId: Int): String = context.getString(resId)
}
