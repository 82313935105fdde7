/*
 * Draws the latency and frame-rate figures given at construction as three lines of white,
 * black-shadowed text. New figures need a new instance, since the graphic keeps no other state.
 */
package net.evnotec.tools.vision.graphic

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * Debug text in the overlay's top left corner: frame latency, latency until shown, and frames per
 * second.
 */
class LatencyGraphic(
    overlay: GraphicOverlay,
    private val frameLatency: Long,
    private val displayLatency: Long,
    private val framesPerSecond: Int,
) : GraphicOverlay.Graphic(overlay) {
    private val textPaint = Paint().apply {
        color = Color.WHITE
        textSize = 40f
        setShadowLayer(5f, 0f, 0f, Color.BLACK)
    }

    init {
        setup()
    }

    override fun draw(canvas: Canvas?) {
        val x = 20f
        // Baselines sit at y 60, 110 and 160, stepping down 50 px per line.
        var y = 60f
        canvas?.drawText("Frame latency: $frameLatency ms", x, y, textPaint)
        y += 50f
        canvas?.drawText("Display latency: $displayLatency ms", x, y, textPaint)
        y += 50f
        canvas?.drawText("FPS: $framesPerSecond", x, y, textPaint)
    }
}
