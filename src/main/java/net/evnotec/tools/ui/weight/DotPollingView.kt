/*
 * Draws three dots and, while attached to a window, lights the next one every 300 ms through a
 * runnable that reposts itself on the view.
 */
package net.evnotec.tools.ui.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The loading indicator of the refresh row: three dots, one lit in turn while the view is shown.
 */
class DotPollingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lit = 0
    private val poll = object : Runnable {
        override fun run() {
            // Steps 0, 1, 2, 0 and so on; invalidate makes onDraw repaint with the new lit dot.
            lit = (lit + 1) % DOTS
            invalidate()
            postDelayed(this, INTERVAL)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(poll, INTERVAL)
    }

    override fun onDetachedFromWindow() {
        // Removing the callback ends the loop that run keeps reposting.
        removeCallbacks(poll)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // Fits three dots set three radii apart into both the width and the height. Width 90 and
        // height 40 give radius 10 and centres at x 15, 45 and 75.
        val radius = minOf(width / (DOTS * 3f), height / 2f)
        for (i in 0 until DOTS) {
            paint.color = if (i == lit) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(width / 2f + (i - 1) * radius * 3, height / 2f, radius, paint)
        }
    }

    private companion object {
        const val DOTS = 3
        const val INTERVAL = 300L
    }
}
