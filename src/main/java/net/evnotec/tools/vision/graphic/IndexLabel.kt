/*
 * Draws a light-level description followed by the index number as white 54 px text over a
 * translucent black rounded box. It uses the same layout steps as CurrencyLabel. The overlay size
 * is captured once at construction, while the text and its bounds are rebuilt on each draw.
 */
package net.evnotec.tools.vision.graphic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import app.util2.ToastUtils
import app.vision.LightLevelReporter

class IndexLabel(overlay: GraphicOverlay, private val index: Int) : GraphicOverlay.Graphic(overlay) {

  private val backgroundPaint: Paint
  private val textPaint: Paint
  private val overlaySize: Point
  // 默认圆角半径为 2 dp
  private val cornerRadius: Float

  init {
    val context: Context = overlay.context
    cornerRadius = ToastUtils.dpToPx(context, 2)
    // Paint
    backgroundPaint = Paint()
    backgroundPaint.color = Color.BLACK
    // Only the alpha channel changes here: 0x42 is 66 of 255, about 26% opacity over the black
    // color.
    backgroundPaint.alpha = 0x42
    // 白色字体，54px
    textPaint = Paint()
    textPaint.color = Color.WHITE
    textPaint.textSize = 54f
    // Captured once, so later overlay resizes do not move this label.
    overlaySize = Point(overlay.width, overlay.height)
    setup()
  }

  override fun draw(canvas: Canvas?) {
    // The text is rebuilt on every draw, so its width, and with it the box size, follow the
    // description returned for this index.
    val text = LightLevelReporter.describeLight(index) + " $index"
    val textBounds = Rect()
    textPaint.getTextBounds(text, 0, text.length, textBounds)
    // 文字居中
    textBounds.offset((overlaySize.x - textBounds.width()) / 2,
        (overlaySize.y - textBounds.height()) / 2)
    // 背景
    val backgroundBounds = Rect(
        0,
        0,
        textBounds.width() * 2,
        textBounds.height() * 2
    )
    // 自身居中
    backgroundBounds.offset((overlaySize.x - backgroundBounds.width()) / 2,
        (overlaySize.y - backgroundBounds.height()) / 2)
    // 再跟文字中心的元素重合
    backgroundBounds.offset(
        2 * (textBounds.centerX() - backgroundBounds.centerX()),
        2 * (textBounds.centerY() - backgroundBounds.centerY()))
    // Background first, then text, so the text stays visible; the 2 dp radius is converted to
    // pixels, while the 54 text size is raw pixels.
    canvas?.drawRoundRect(RectF(backgroundBounds), cornerRadius, cornerRadius, backgroundPaint)
    canvas?.drawText(text, textBounds.left.toFloat(), textBounds.top.toFloat(), textPaint)
  }
}
