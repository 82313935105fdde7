/*
 * Glide target that puts a loaded bitmap into the activity's cover view, then hands the same
 * bitmap to Palette.
 */
package net.evnotec.tools.xmly.album

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.palette.graphics.Palette
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class TrackPlayActivityLoadBitmapClosure(val activity: TrackPlayActivity) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        activity.binding.cover.setImageBitmap(resource)
        // Palette generation with a listener runs in the background. The cover is set first, and
        // the closure built with this target receives the swatches later.
        Palette.from(resource).generate(TrackPlayActivityLoadBitmapOnResourceReadyClosure1x1(this))
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
