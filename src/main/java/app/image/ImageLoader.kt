/*
 * Wraps Glide so callers get an unfinished request builder for a Uri, byte array or string source
 * and complete the request themselves, for example with into on a view.
 */
package app.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import java.io.File
import utils.ComparisonHelper

object ImageLoader {
    fun loadUri(context: Context, uri: Uri?): RequestBuilder<Drawable> {
        return Glide.with(context)
            .load(uri)
    }

    fun loadBytes(context: Context, bytes: ByteArray?): RequestBuilder<Drawable> {
        return Glide.with(context)
            .load(bytes)
    }
    @SuppressLint("CheckResult")
    fun loadString(context: Context, data: String?): RequestBuilder<*> {
        return when {
            data.isNullOrEmpty() -> Glide.with(context)
                .asBitmap()
                .load(data)

            ComparisonHelper.isHttpUrl(data) -> Glide.with(context)
                .asBitmap()
                .load(data)

            ComparisonHelper.isDataUrl(data) -> Glide.with(context)
                .asBitmap()
                .load(data)

            ComparisonHelper.isContentUri(data) -> Glide.with(context)
                .asBitmap()
                .load(Uri.parse(data))

            else -> {
                runCatching {
                    Glide.with(context)
                        .asBitmap()
                        .load(File(data))
                }.getOrElse {
                    Glide.with(context)
                        .asBitmap()
                        .load(data)
                }
            }
        }
    }

}
