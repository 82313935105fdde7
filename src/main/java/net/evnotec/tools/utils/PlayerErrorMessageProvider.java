/*
 * Turns an ExoPlayer playback exception into a message for the user, always paired with 0. It
 * starts from a generic string and replaces it only when the cause is a decoder start-up failure.
 * In that case it picks a decoder query error, a missing secure decoder, a missing decoder for the
 * MIME type, or a named decoder that could not be created. All text comes from the context's
 * string resources.
 */
package net.evnotec.tools.utils;

import android.content.Context;
import android.util.Pair;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

import net.evnotec.tools.R;

/**
 * 提供播放中的错误提示信息
 */
public class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {
    /**
     * Used only to look up string resources.
     */
    public final Context context;

    public PlayerErrorMessageProvider(Context context) {
        this.context = context;
    }

    @Override
    public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
        String errorString = getString(R.string.error_generic);
        Throwable cause = e.getCause();
        if (e != null) {
            // The stack trace is printed every time a message is requested.
            e.printStackTrace();
        }
        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
            // Special case for decoder initialization failures.
            MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                    (MediaCodecRenderer.DecoderInitializationException) cause;
            MediaCodecInfo codecInfo = decoderInitializationException.codecInfo;
            // No codecInfo means no decoder was picked. The checks run in order, so a query
            // failure wins over the secure-decoder flag, and the MIME type fills the placeholder
            // in both later cases.
            if (codecInfo == null) {
                if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                    errorString = getString(R.string.error_querying_decoders);
                } else if (decoderInitializationException.secureDecoderRequired) {
                    errorString =
                            getString(
                                    R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                } else {
                    errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                }
            } else {
                // A decoder was found but could not be created, and its name fills the
                // placeholder.
                errorString =
                        getString(
                                R.string.error_instantiating_decoder,
                                codecInfo.name);
            }
        }
        // The first element is 0 on every path, and only the string differs.
        return Pair.create(0, errorString);
    }

    /**
     * The varargs are passed on as format arguments for the resource's placeholders.
     */
    public final String getString(int id, Object... args) {
        return context.getString(id, args);
    }

    public final String getString(int id) {
        return context.getString(id);
    }
}
