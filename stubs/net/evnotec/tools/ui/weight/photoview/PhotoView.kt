/*
 * Stand-in for the PhotoView library (com.github.chrisbanes.photoview, served only by JitPack), which
 * the app carries in this package: an image view for one picture of the image viewer; pinch zoom is
 * not part of the stand-in.
 */
package net.evnotec.tools.ui.weight.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle)
