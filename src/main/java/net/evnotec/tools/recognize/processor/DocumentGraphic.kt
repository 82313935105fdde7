/*
 * Draws the four edges of a document quadrilateral from Huawei ML skew detection onto a
 * GraphicOverlay. draw copies the four corner points and maps them to overlay coordinates with
 * transform. It then strokes the top, left, right and bottom edges with the dark gray 4-pixel
 * paint set up in init.
 */
package net.evnotec.tools.recognize.processor

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF

import com.huawei.hms.mlsdk.dsc.MLDocumentSkewDetectResult

import net.evnotec.tools.view.GraphicOverlay

class DocumentGraphic(overlay: GraphicOverlay,
                      private val result: MLDocumentSkewDetectResult) : GraphicOverlay.Graphic(overlay) {

    /**
     * Set up by the init block below. Declaring it first means it already exists when init runs.
     */
    private val linePaint: Paint = Paint()

    override fun draw(canvas: Canvas?) {
        // With a null canvas, nothing is drawn.
        if (null != canvas) {
            // Corners are copied into new PointF objects, so transform changes only the copies.
            val leftTop = PointF(result.leftTopPosition)
            val rightTop = PointF(result.rightTopPosition)
            val leftBottom = PointF(result.leftBottomPosition)
            val rightBottom = PointF(result.rightBottomPosition)
            transform(leftTop, rightTop, leftBottom, rightBottom)
            // Edges are drawn as top, left, right and then bottom, joining adjacent corners only.
            canvas.drawLine(leftTop.x, leftTop.y, rightTop.x, rightTop.y, linePaint)
            canvas.drawLine(leftTop.x, leftTop.y, leftBottom.x, leftBottom.y, linePaint)
            canvas.drawLine(
                rightTop.x,
                rightTop.y,
                rightBottom.x,
                rightBottom.y,
                linePaint
            )
            canvas.drawLine(
                leftBottom.x,
                leftBottom.y,
                rightBottom.x,
                rightBottom.y,
                linePaint
            )
        }
    }

    /**
     * Changes each given point in place using the overlay's translateX and translateY. Called with
     * no arguments, it does nothing.
     */
    fun transform(vararg p: PointF) {
        for (each in p) {
            each.x = translateX(each.x)
            each.y = translateY(each.y)
        }
    }

    init {
        linePaint.color = Color.DKGRAY
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = 4.0f
    }
}
