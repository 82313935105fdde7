/*
 * Draws one rectangle outline onto a GraphicOverlay in a fixed light blue with a 4 px stroke;
 * nothing is drawn when the canvas is null.
 */
package net.evnotec.tools.vision.graphic

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

class BoundingBox(
    overlay: GraphicOverlay?,
    private val bounds: Rect
) : GraphicOverlay.Graphic(overlay) {

  private val strokePaint: Paint = Paint()

  init {
    strokePaint.color = 0xFF9BCBFB.toInt()
    strokePaint.style = Paint.Style.STROKE
    strokePaint.strokeWidth = 4f
  }

  override fun draw(canvas: Canvas?) {
    canvas?.drawRect(bounds, strokePaint)
  }

  companion object {

    const val MAX_COUNT = 8
  }
}
