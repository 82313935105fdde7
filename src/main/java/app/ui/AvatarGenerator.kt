/*
 * Draws a 200 by 200 bitmap with a filled circle in the avatar background colour and the name's
 * first character on it in bold avatar text colour. A null or empty name falls back to a fixed
 * character.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import resources.ColorIds

object AvatarGenerator {

    //根据文件名创建头像
    @SuppressLint("ResourceType")
    @JvmStatic
    fun createAvatar(context: Context, fileName: String?): Bitmap {
        //获取fileName的第一个字符
        val text = if (fileName.isNullOrEmpty()) "天" else fileName.substring(0, 1)
        //创建一个图标
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        //创建一个画布
        val canvas = Canvas(bitmap)
        //创建一个画笔
        val paint = Paint().apply {
            color = context.getColor(ColorIds.avatarBackground)
        }
        // The centre and radius are both half of this size, so the circle touches all four edges
        // and the corners stay transparent.
        val widthAndHeight = 200f
        //画一个圆
        canvas.drawCircle(widthAndHeight / 2, widthAndHeight / 2, widthAndHeight / 2, paint)
        //设置画笔的颜色
        paint.color = context.getColor(ColorIds.avatarText)
        //设置画笔的字体大小
        paint.typeface = Typeface.DEFAULT_BOLD
        // The x position centres the measured text width. The y baseline comes from the font's
        // top-to-bottom height and descent, not from exact glyph bounds.
        paint.textSize = 66f
        //获取字体度量
        val textMetrics = paint.fontMetricsInt
        //计算文字的高度
        val textHeight = textMetrics.bottom - textMetrics.top
        //计算文字的宽度
        val textWidth = paint.measureText(text)
        //计算文字的位置
        val x = ((widthAndHeight.toInt() - textWidth) / 2).toInt()
        //计算文字的位置
        val y = widthAndHeight / 2 - textMetrics.descent + textHeight * 0.4f
        //画文字
        canvas.drawText(text, x.toFloat(), y, paint)
        return bitmap
    }
}
