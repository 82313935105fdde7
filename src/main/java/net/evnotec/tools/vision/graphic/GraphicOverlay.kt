/*
 * Paints its graphics in list order in onDraw. add, clear and setImageSourceInfo share one lock
 * with onDraw, and redraws go through postInvalidate, which works from any thread.
 */
package net.evnotec.tools.vision.graphic

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * Transparent view over the camera preview that draws recognition results. The image source size is
 * given by setImageSourceInfo, so graphics can map image coordinates onto the view.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Guards graphics and the image size fields, so onDraw never iterates the list while another
     * thread changes it.
     */
    private val lock = Any()
    private val graphics = mutableListOf<Graphic>()
    var imageWidth = 0
        private set
    var imageHeight = 0
        private set
    var isImageFlipped = false
        private set

    /**
     * One drawable item of the overlay; the constructor does not add it, callers add it with [add].
     */
    abstract class Graphic(private val overlay: GraphicOverlay?) {
        abstract fun draw(canvas: Canvas?)

        /** Asks the overlay to draw again once this graphic is ready. */
        protected fun setup() {
            overlay?.postInvalidate()
        }

        /** Scale from image pixels to view pixels. */
        fun scale(imagePixels: Float): Float {
            val o = overlay ?: return imagePixels
            // Before the image size is known, values pass through unscaled.
            if (o.imageWidth == 0 || o.imageHeight == 0) return imagePixels
            // Uses the larger of the two ratios, so the image fills the view. For example, a
            // 480x640 image on a 1080x1920 view gives max(2.25, 3.0) = 3.0, so 10 image pixels
            // become 30 view pixels.
            return imagePixels * maxOf(o.width.toFloat() / o.imageWidth, o.height.toFloat() / o.imageHeight)
        }
    }

    /**
     * Adding does not redraw by itself; the graphic's setup call, clear or setImageSourceInfo
     * requests the redraw.
     */
    fun add(graphic: Graphic) {
        synchronized(lock) { graphics.add(graphic) }
    }

    fun clear() {
        synchronized(lock) { graphics.clear() }
        postInvalidate()
    }

    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {
        synchronized(lock) {
            this.imageWidth = imageWidth
            this.imageHeight = imageHeight
            this.isImageFlipped = isFlipped
        }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            for (graphic in graphics) {
                graphic.draw(canvas)
            }
        }
    }
}
